/*
 * Builds a live room's pages from the room and origin in the intent, then fetches the room's live
 * info over HTTP. Public methods let other code read the room and its origin, move between pages,
 * show whether the video is live and mark the strategy tab. The tab mark relies on the strategy
 * page being index 0 of four.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.fragment.PriveteVideoLiveFragment;
import com.priretor.qizhi.ui.fragment.StrategyLiveFragment;
import com.priretor.qizhi.ui.fragment.StudioLiveFragment;
import com.priretor.qizhi.ui.fragment.TradeStarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room. A public room ("frompage" from_public_live_room) has one page, its video; a private
 * room has four: strategies, chat, video and trade stars. The room comes as the "data" extra. The
 * room's live info (quiz box tries and cost) is read once when the screen opens.
 */
public class PrivateLiveRoomActivity extends BaseFragmentActivity {

    /**
     * Values for the frompage extra; any value other than from_public_live_room builds the four
     * private pages, and a missing extra counts as private.
     */
    public static final int from_public_live_room = 1;
    public static final int from_private_live_room = 2;

    /**
     * Tab titles in page order; the first is also the base text for the new-strategy mark.
     */
    static final String[] TITLES = {"策略直播", "互动", "专属直播", "交易之星"};

    PrivateLiveRoom privateLiveRoom;
    int fromPage;
    /**
     * Starts as an empty LiveInfo so readers never get null before the request returns; a
     * successful reply replaces it.
     */
    public LiveInfo liveInfo = new LiveInfo();
    List<Fragment> fragments = new ArrayList<>();
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView liveTv;
    /**
     * Set only in a private room, so the live-info reply can tell the chat page whether to show
     * the quiz box; it stays null in a public room.
     */
    StudioLiveFragment studioLiveFragment;

    public static void startActivity(Context context, PrivateLiveRoom room, int fromPage) {
        Intent intent = new Intent(context, PrivateLiveRoomActivity.class);
        intent.putExtra("data", room);
        intent.putExtra("frompage", fromPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qz_private_live_room);
        // The room extra must be present, since its name and id are read right away.
        privateLiveRoom = (PrivateLiveRoom) getIntent().getSerializableExtra("data");
        fromPage = getIntent().getIntExtra("frompage", from_private_live_room);
        liveTv = (TextView) findViewById(R.id.live_tv);
        liveTv.setText(privateLiveRoom.roomName);
        findViewById(R.id.back_layout).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        if (fromPage == from_public_live_room) {
            fragments.add(PriveteVideoLiveFragment.newInstance(privateLiveRoom));
            tabLayout.setVisibility(View.GONE);
        } else {
            // The strategy and chat pages share one summary built from the room's id and name,
            // with isAllow set to 1.
            StudioSummary summary = new StudioSummary();
            summary.setRoomId(privateLiveRoom.roomId);
            summary.setRoomName(privateLiveRoom.roomName);
            summary.setIsAllow(1);
            studioLiveFragment = StudioLiveFragment.newInstance(summary);
            // Page order is strategy 0, chat 1, video 2, trade stars 3; updateState and the page
            // listener depend on index 0 being the strategy page.
            fragments.add(StrategyLiveFragment.newInstance(summary));
            fragments.add(studioLiveFragment);
            fragments.add(PriveteVideoLiveFragment.newInstance(privateLiveRoom));
            fragments.add(TradeStarFragment.newInstance(privateLiveRoom));
        }
        // The offscreen limit equals the page count, so every page keeps its views and state while
        // another is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A public room has one page, so only TITLES[0] is asked for, and its tab bar is
                // hidden anyway.
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Opening the strategy page in a private room clears the mark set by updateState
                // by restoring the plain title.
                if (position == 0 && countPage() == 4) {
                    tabLayout.getTabAt(0).setText(TITLES[0]);
                }
            }
        });
        loadLiveInfo();
    }

    /**
     * Reads the room's live info; the chat page shows the quiz box while tries are left.
     */
    void loadLiveInfo() {
        // The Handler is made on the main thread in onCreate, so its reply handling can touch
        // views and fragments directly.
        new CustomAsyncTask(CustomAsyncTask.GET, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only GET replies count, and a reply arriving once the screen is finishing
                // changes nothing.
                if (msg.what != CustomAsyncTask.GET || isFinishing()) {
                    return;
                }
                ResponsePackage<LiveInfo> responsePackage = Util.gson.fromJson(((HttpUtil.OkHttpResponse) msg.obj).getBody(),
                        new TypeToken<ResponsePackage<LiveInfo>>() {
                        }.getType());
                // Anything other than code 200 with data leaves liveInfo as it was; a qbox of 3
                // shows the quiz box, 0 hides it.
                if (responsePackage.getCode() == 200 && responsePackage.getData() != null) {
                    liveInfo = responsePackage.getData();
                    if (studioLiveFragment != null) {
                        studioLiveFragment.isShow(liveInfo.qbox > 0);
                    }
                }
            }
        }).execute("http://www1.live-studio.example/api/v3/room/communal-detail?roomId=" + privateLiveRoom.roomId);
    }

    public int getFromPage() {
        return fromPage;
    }

    public PrivateLiveRoom getPrivateLiveRoom() {
        return privateLiveRoom;
    }

    public int currentIndex() {
        return viewPager.getCurrentItem();
    }

    public int countPage() {
        return fragments.size();
    }

    public void setIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * The header names the room and says whether its video is live.
     */
    public void setLiveState(boolean live) {
        // With live true the room name gets a live suffix after a dot; false restores the bare
        // name.
        liveTv.setText(live ? privateLiveRoom.roomName + " · 直播中" : privateLiveRoom.roomName);
    }

    /**
     * A new strategy arrived: the strategy tab is marked until it is opened.
     */
    public void updateState(StrategyLiveFragment fragment) {
        // The mark is added only in a private room and only while another page is shown, since
        // opening page 0 clears it.
        if (countPage() == 4 && currentIndex() != 0) {
            tabLayout.getTabAt(0).setText(TITLES[0] + " ●");
        }
    }

    /**
     * A room opened from a push ("isPush") hands over to the host's start when it is left.
     */
    @Override
    public void onBackPressed() {
        // The screen closes first; then, for a push-opened room with a listener set, the listener
        // is handed this activity to open the host's start screen.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("isPush", false) && QzcManager.getLiveListener() != null) {
            QzcManager.getLiveListener().openSplashActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The back area goes through onBackPressed so the push hand-over runs too.
        if (v.getId() == R.id.back_layout) {
            onBackPressed();
        }
    }
}
