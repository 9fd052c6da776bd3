/*
 * Hosts a live room: a video area on top and a tab pager below, with the room ID, starting tab,
 * marketing flag and launch flag carried in the intent. initView builds the tabs, then requests
 * room info. onRoomData either shows the slogan text or, for a video room, places a player
 * fragment and then requests the online count, which onLineCount passes to that player. An
 * event-bus message stops playback and shows a password dialog, and a successful login restarts
 * the player. Rotation resizes the video area and toggles the full-screen window flags.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priretor.qizhi.ActivityManager;
import com.talrevel.stock.live.model.entity.Room;
import com.talrevel.stock.live.ui.text_live.LivePlayFragment2;
import com.talrevel.stock.live.ui.text_live.LiveTabFragment2;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.LiveBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.bean.LiveRoomBeen;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.adapter.LiveRoomTadPageAdapter;
import com.zentalia.futures.model.strategy.fragment.LiveEncryptDialogFragment;
import com.zentalia.futures.model.strategy.fragment.LiveIntroductionFagment;
import com.zentalia.futures.model.strategy.fragment.LiveSignalFragment;
import com.zentalia.futures.model.strategy.fragment.LiveStrategyFragment;
import com.zentalia.futures.model.strategy.presenter.LiveRoomPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

@RequiresPresenter(LiveRoomPresenter.class)
public class LiveRoomActivity extends BaseToolbarActivity<LiveRoomPresenter> {

    @BindView(R.id.fragmentContentVideo)    FrameLayout     fragmentContentVideo;
    @BindView(R.id.tv_live_introduce)       TextView        tvLiveIntroduce;
    @BindView(R.id.tab_layout)             CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)              ViewPager           viewPager;

    private LiveRoomTadPageAdapter viewPageFragmentAdapter;
    private String roomId;

    /**
     * Only the exact value "0" adds the signal and strategy tabs.
     */
    private String isMarketing;

    /**
     * Static and shared across instances; onBackPressed reads the flag from the instance's own
     * intent for the splash fallback.
     */
    private static boolean setLocalFlag;

    public static void start(Context context, String roomId, int index, String isMarketing) {
        start(context, roomId, index, isMarketing, false);
    }

    public static void start(Context context, String roomId, int index, String isMarketing, boolean flag) {
        setLocalFlag = flag;
        // The room ID is saved through LiveManager before the activity is started.
        LiveManager.saveRoomID(roomId);
        Intent intent = new Intent(context, LiveRoomActivity.class);
        // NEW_TASK is added only for flagged launches; Android needs it when the context is not an
        // Activity.
        if (setLocalFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("roomId", roomId);
        intent.putExtra("index", index);
        intent.putExtra("isMarketing", isMarketing);
        intent.putExtra("setLocalFlag", flag);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With the launch flag set and no MainActivity registered, the splash screen is started
        // before the default back handling finishes this activity.
        if (getIntent().getBooleanExtra("setLocalFlag", false)&&ActivityManager.getAppManager().getActivity(MainActivity.class) == null){
            SplashActivity.start(this);
        }
        super.onBackPressed();
    }

    /**
     * Left empty, so this screen skips the base class's skin bar step.
     */
    @Override
    protected void applySkinBar() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_live_room;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in onBackPressed, read the new
        // extras. Only the tab selection is refreshed, without animation.
        setIntent(intent);
        viewPager.setCurrentItem(getIntent().getIntExtra("index",0),false);
    }

    @Subscribe
    public void onRxBusEvent(String str){
        // Any other string on the bus is ignored.
        if (str.equals("com.zentalia.futures.SHOW_PASSWORD_DIALOG")) {
            // The player exists only after a video room has loaded, so it may still be null here.
            if (livePlayFragment2 !=null){
                livePlayFragment2.stopPlay();
            }
            showPasswordDialog();
        }
    }

    private void showPasswordDialog() {
        LiveBean bean = new LiveBean();
        bean.roomId = roomId;
        // The dialog gets a bean holding only the room ID; on a successful login the player's
        // doBusiness is called to restart it.
        LiveEncryptDialogFragment.show(getSupportFragmentManager(), bean, false, new LiveEncryptDialogFragment.OnLiveLoginListener() {
            @Override
            public void loginSuccess() {
                if (livePlayFragment2 !=null){
                    livePlayFragment2.doBusiness();
                }
            }
        });
    }

    @Override
    protected void initView() {
        roomId = getIntent().getStringExtra("roomId");
        isMarketing = getIntent().getStringExtra("isMarketing");

        setTipView(fragmentContentVideo);
        viewPageFragmentAdapter = new LiveRoomTadPageAdapter(getSupportFragmentManager(), this,tabLayout);
        String tabArray[] = getResources().getStringArray(R.array.live_viewpage_arrays);
        Bundle bundle = new Bundle();

        // This Room for the first tab carries the chat room ID from the intent and fixed values
        // for the other fields; the video player's Room is built separately in onRoomData.
        Room roomEntity = new Room();
        roomEntity.setVipRoom(false);
        roomEntity.setLiveId("liveId");
        roomEntity.setChatRoomId(roomId);
        roomEntity.setMasterId("播主Id");

        bundle.putSerializable("roomEntity",roomEntity);

        viewPageFragmentAdapter.addTab(tabArray[0], LiveTabFragment2.class, bundle);
        // By default only two tabs are added, the first and the introduction tab, so limit stays
        // 2. When isMarketing is "0", four tabs are added and limit becomes the array length.
        int limit = 2;
        if ("0".equals(isMarketing)) {
            viewPageFragmentAdapter.addTab(tabArray[1], LiveSignalFragment.class, null);
            viewPageFragmentAdapter.addTab(tabArray[2], LiveStrategyFragment.class, null);
            limit = tabArray.length;
        }
        viewPageFragmentAdapter.addTab(tabArray[3], LiveIntroductionFagment.class, null);

        viewPager.setAdapter(viewPageFragmentAdapter);
        // limit also bounds the tab-view loop below; getTabAt returns null past the last tab, and
        // the null check skips those positions.
        viewPager.setOffscreenPageLimit(limit);

        // The index extra counts positions in the built pager, so in a two-tab room index 1
        // selects the introduction tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("index",0),false);
        tabLayout.setupWithViewPager(viewPager);

        // Each custom view is detached from any current parent before setTabView is called for its
        // tab.
        for (int i = 0; i < limit; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView!= null) {
                    ViewParent viewParent = tabView.getParent();
                    if (viewParent != null) {
                        ViewGroup parentView = (ViewGroup) viewParent;
                        parentView.removeView(tabView);
                    }
                }
                viewPageFragmentAdapter.setTabView(tab, i);
            }
        }

        // Puts the initially selected tab's custom view into the selected state.
        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);

        requestData();
    }

    @Override
    protected void requestData() {
        getTipsHelper().showLoading(true);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_LIVE_ROOM_INFO);
        context.setRoomId(roomId);
        getPresenter().request(context);
    }

    LivePlayFragment2 livePlayFragment2;
    public void onRoomData(LiveRoomBeen been) {
        setTitle(been.userName);
        // liveType 1 shows only the slogan, and 2 swaps in the player; any other value leaves the
        // views as they are.
        if (been.livePulic.liveType == 1) {
            fragmentContentVideo.setVisibility(View.GONE);
            tvLiveIntroduce.setVisibility(View.VISIBLE);
            tvLiveIntroduce.setText(been.slogan);
        } else if (been.livePulic.liveType == 2) {
            fragmentContentVideo.setVisibility(View.VISIBLE);
            tvLiveIntroduce.setVisibility(View.GONE);

            Room roomEntity = new Room();

            roomEntity.setLiveId(been.livePulic.liveId);
            roomEntity.setChatRoomId(been.livePulic.chatRoomId);
            roomEntity.setLiveChannel(been.livePulic.liveChannel);
            roomEntity.setStreamId(been.livePulic.streamId);

            livePlayFragment2 = LivePlayFragment2.getInstance(roomEntity);
            // commitNowAllowingStateLoss runs the replace at once, so the fragment is attached
            // before the count request is sent, and it does not throw if state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContentVideo,livePlayFragment2).commitNowAllowingStateLoss();
            // The online count is requested only for video rooms, after livePlayFragment2 has been
            // set, which onLineCount relies on.
            RequestContext context = new RequestContext(RequestCommand.REQUEST_LIVE_ROOM_ON_LINE_COUNT);
            context.setRoomId(roomId);
            getPresenter().request(context);
        }
    }

    public void onLineCount(LiveLoginBean bean) {
        livePlayFragment2.setOnLineCount(R.mipmap.live_people, bean.onlineUserCount);
    }

    public boolean isStrategyTab() {
        // True when the pager's current fragment is the signal tab, which exists only when
        // isMarketing is "0".
        return viewPageFragmentAdapter.getCurrentFragment() instanceof LiveSignalFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped when the video view is not bound.
        if (fragmentContentVideo != null) {
            rotateView(fragmentContentVideo);
        }
    }

    public void rotateView(View rotateView) {
        // Portrait: the video area is 230dp tall, for example 690px at density 3, and the
        // full-screen and no-limits flags are cleared. Landscape: it takes the full display
        // height, and both flags are set.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置成竖屏模式
            rotateView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (230 * getResources().getDisplayMetrics().density)));
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            //设置成横屏模式
            rotateView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().heightPixels));
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
