/*
 * Hosts one live room screen and is driven by a ChatPresenter through the ChatView callbacks. It
 * looks up the header, toolbar, overlay, tab strip and pager views; several of these come from the
 * activity layout rather than the fragment's own layout. setupViewPager builds the tab adapter,
 * gives each tab the presenter, and keeps the RadioGroup and the ViewPager in sync in both
 * directions. When a page is selected, that tab's room entity goes to the presenter. setVideoUI
 * adds a LivePlayFragment on first use. setPresenter must be called before setupViewPager, and
 * findViews must run before any UI method can act; until then those methods return early on null
 * fields.
 */
package com.talrevel.stock.live.ui.text_live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.live.BaseView;
import com.talrevel.stock.live.ChatRoomManager;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.config.NimPreferences;
import com.talrevel.stock.live.helper.NimLogoutHelper;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.talrevel.stock.live.model.entity.IRoom;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.window.LiveWindowManager;

import java.util.List;

/**
 * Implements ChatView so the presenter can drive the screen, OnPageChangeListener for the pager it
 * configures itself, and LiveTabListener so live tabs can report back; the two LiveTabListener
 * callbacks do nothing here.
 */
public class RoomFragment extends RoomTabFragment implements ViewPager.OnPageChangeListener, ChatView, LiveTabFragment.LiveTabListener {

    public static final String TAG = "RoomFragment";

    /**
     * Found through the activity, not the fragment view; setVideoBarVisibility switches its
     * background between translucent black and transparent, and showHeaderUI can override that.
     */
    private View topToolbar;
    private TextView licensedTV;
    private ImageView toolbarBackImg, shareImg;
    /**
     * addButton is found through the activity; setWatchButton stores its latest show flag as the
     * view tag.
     */
    private Button directMsgBtn,addButton;
    private ImageView chat_header_divider;
    private ImageView teacherImg, guideImg;
    private TextView desc, title, subTitle1, subTitle2, subTitle3;
    private View headerParent,titleLayout;

    /**
     * loadLayout serves both the loading state and the room-unavailable state, told apart only by
     * loadText; netErrorLayout is kept mutually exclusive with it.
     */
    private View loadLayout, netErrorLayout, reload_btn;
    private TextView loadText;

    private ViewPager viewPager;
    /**
     * Null until setupViewPager builds it, so every method that walks the tabs checks it first.
     */
    private TabDynPagerAdapter adapter;
    private ChatPresenter mChatPresenter;
    private RadioGroup tabGroup;
    private HorizontalScrollView tabParent;
    private View tabContent;

    private View videoContent;
    /**
     * Created once by setVideoUI and reused; later room changes go through setRoom.
     */
    private LivePlayFragment mPlayFragment;
    /**
     * Holds at most one dialog at a time: each show method dismisses the current dialog before it
     * builds a new one.
     */
    private AlertDialog mDialog;

    private PopupWindow p,p1;

    /** handle the scroll onPageSelected event */
    private int scrollState;

    /** 当前是否被关注 */
    private boolean isWatch = false;
    /** 当前是否弹出关注与订阅信息 */
    private boolean isShowWatchingButton = true;

    /**
     * Live id of the last selected tab that carried a room entity; it stays empty until such a tab
     * is selected, and showFloatWindow reads it.
     */
    private String currentLiveId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("activities", "RoomFragment # onCreate() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.d("activities", "RoomFragment # onCreateView()");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.text_chat_room, container, false);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("activities", "RoomFragment # onActivityCreated() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));
        loadLayout = findView(R.id.loadLayout);
        loadText = (TextView) findView(R.id.loadText);
        // Runs here because many views come from getActivity().findViewById, so the activity's
        // content must already exist; UI calls that arrive earlier see null fields and return.
        findViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("activities", "RoomFragment # onViewCreated()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("activities", "RoomFragment # onResume()");
        // start is called on every resume, not only the first, and it is skipped until
        // setPresenter has run.
        if (mChatPresenter != null) {
            mChatPresenter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("activities", "RoomFragment # onPause()");
        if (mChatPresenter != null) {
            mChatPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("activities", "RoomFragment # onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("activities", "RoomFragment # onDestroyView()");
        // The dialog is dismissed with the view so its window does not outlive the fragment;
        // clearing the field makes the next show method build a fresh one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("activities", "RoomFragment # onDestroy()");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("activities", "RoomFragment # onSaveInstanceState()");
    }

    @Override
    public void showRoomState(boolean isShowHistory,String post) {

    }

    @Override
    public void setWatchButton(boolean isShow, String text, boolean isDisable) {
        // Presenter callbacks can arrive while the fragment is detached, and getResources() would
        // then throw, so such calls are ignored.
        if (!isAdded()) {
            return;
        }

        // The flag is stored before the null check, so the latest request is kept even if the
        // button has not been found yet.
        isShowWatchingButton = isShow;
        if (addButton == null) {
            return;
        }

        addButton.setTag(isShow);
        if (isShowWatchingButton) {
            // The disabled look also marks the followed state: isWatch follows isDisable, but only
            // while the button is shown; hiding the button leaves isWatch unchanged.
            isWatch = isDisable;
            addButton.setVisibility(View.VISIBLE);
            addButton.setText(text);
            if (isDisable) {
                addButton.setTextColor(getResources().getColor(R.color.white_50));
                addButton.setBackgroundResource(R.drawable.shape_chat_room_trans_black_60_bg);
            } else {
                addButton.setTextColor(getResources().getColor(R.color.chat_yellow));
                addButton.setBackgroundResource(R.drawable.shape_chat_room_trans_yellow_bg);
            }
        } else {
            // INVISIBLE keeps the button's space in the layout. The show branch sets the button
            // back to VISIBLE.
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setupViewPager(ILiveRoom2 liveRoom, List<RoomTab> tabs, int currentPageIndex) {
        if (!isAdded()) {
            return;
        }

        // Tabs need the presenter to be handed to them below, so no adapter is built without one.
        if (mChatPresenter == null) {
            return;
        }

        // Once this adapter is installed, later calls return here, so a second tab list is ignored
        // and the page-change listener is not added twice.
        if (adapter != null && viewPager.getAdapter() == adapter) {
            return;
        }

        // Uses getFragmentManager(), the host activity's manager, so the tab fragments are managed
        // alongside this fragment rather than as its children.
        adapter = new TabDynPagerAdapter(getFragmentManager(), getActivity(), viewPager, tabs);

        // hand the presenter and tab listener to each tab fragment
        for (int index = 0; index < adapter.getCount(); index++) {
            // Every adapter item must be a RoomTabFragment or this cast throws; null items are
            // skipped.
            RoomTabFragment fragment = (RoomTabFragment) adapter.getItem(index);
            if (fragment != null) {
                if (fragment instanceof BaseView) {
                    ((BaseView)fragment).setPresenter(mChatPresenter);
                }
                if (fragment instanceof LiveTabFragment) {
                    ((LiveTabFragment)fragment).setLiveTabListener(this);
                }
            }
        }

        // setup view pager
        viewPager.setOffscreenPageLimit(adapter.getCacheCount());
        // The offscreen limit comes from adapter.getCacheCount(), so that many pages on each side
        // of the current one stay alive.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.min_space_width));

        // The adapter learns the start page before any tab is styled; the onPageSelected call at
        // the end then syncs the radio buttons and the presenter.
        adapter.onPageSelected(currentPageIndex);

        // setup tab group
        CompoundButton.OnCheckedChangeListener tabCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            // A checked tab scrolls into view and is drawn at 16sp bold with the indicator
            // drawable under it; an unchecked tab goes back to 14sp normal with no drawable.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Aligns the tab's left edge with the start of the strip; for example, a tab
                    // at left 300px with 20px group padding scrolls the strip to x = 280.
                    tabParent.smoothScrollTo(buttonView.getLeft() - tabGroup.getPaddingLeft(), 0);
                    buttonView.setTextSize(16);
                    buttonView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.live_tab_ind);
                } else {
                    buttonView.setTextSize(14);
                    buttonView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            }
        };

        // Only pages that have a matching RadioGroup child get a visible, titled tab; pages beyond
        // the child count have no tab, and extra children keep their layout visibility.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i < tabGroup.getChildCount()) {
                View view = tabGroup.getChildAt(i);
                view.setVisibility(View.VISIBLE);

                // Every tab child must be a CompoundButton, since it is cast here.
                CompoundButton button = (CompoundButton) view;
                button.setOnCheckedChangeListener(tabCheckedListener);
                button.setText(adapter.getPageTitle(i));

            }
        }


        // Maps the ids tab1 to tab5 onto pages 0 to 4; any other id is ignored, so at most five
        // tabs can drive the pager.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab1) {
                    // onPageSelected then checks this button again, but the pager is already on
                    // that page, so the repeated setCurrentItem does not move it and the two
                    // listeners do not loop.
                    viewPager.setCurrentItem(0, true);
                } else if (checkedId == R.id.tab2) {
                    viewPager.setCurrentItem(1, true);
                } else if (checkedId == R.id.tab3) {
                    viewPager.setCurrentItem(2, true);
                } else if (checkedId == R.id.tab4) {
                    viewPager.setCurrentItem(3, true);
                } else if (checkedId == R.id.tab5) {
                    viewPager.setCurrentItem(4, true);
                }
            }
        });

        // Calls the listener method directly because installing an adapter does not report the
        // first page; this checks the start tab and passes its room to the presenter.
        onPageSelected(currentPageIndex);
    }

    @Override
    public void setUserUI(@NonNull ILiveRoom2 liveRoom) {
        if (liveRoom == null) {
            return;
        }

        title.setText(liveRoom.getMasterName());
        desc.setText(liveRoom.getSlogan());
        licensedTV.setText(liveRoom.getPractisCert());
        // With no certificate text the title grows to 20sp and the certificate line is removed;
        // otherwise the title shrinks to 16sp to make room for it.
        if(TextUtils.isEmpty(liveRoom.getPractisCert())){
            title.setTextSize(20);
            licensedTV.setVisibility(View.GONE);
        }else{
            title.setTextSize(16);
            licensedTV.setVisibility(View.VISIBLE);
        }

        // The share icon shows only when a presenter exists and reports sharing as enabled.
        if (null != mChatPresenter && mChatPresenter.isShare()) {
            shareImg.setVisibility(View.VISIBLE);
        }else{
            shareImg.setVisibility(View.GONE);
        }

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The guide image hides itself on the first tap; nothing in this class shows it again.
        guideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });

        // The description click is wired only if the global live listener exists when this runs;
        // on click it opens the master description for the presenter's current video entity.
        if (NimUIKitOld.getLiveListener() != null) {
            desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatPresenter != null && mChatPresenter.getVideoEntity() != null) {
                        NimUIKitOld.getLiveListener().openUserDesc((Activity) v.getContext(), mChatPresenter.getVideoEntity().getMasterId());
                    }
                }
            });
        }
    }

    @Override
    public void showLiveUI(boolean isShow) {
        if (!isAdded()) {
            return;
        }

        if (videoContent == null) {
            return;
        }

        if (isShow) {
            // Returns early when the video is already visible so the player is not initialised
            // twice.
            if (videoContent.getVisibility() == View.VISIBLE) {
                return;
            }

            videoContent.setVisibility(View.VISIBLE);
            // Showing the video also shows the title bar.
            setVideoBarVisibility(true);
            if (mPlayFragment != null) {
                mPlayFragment.init();
            }

        } else {
            // Hiding always clears the player's callbacks and stops playback, even if the video
            // was already hidden.
            videoContent.setVisibility(View.GONE);
            if (mPlayFragment != null) {
                mPlayFragment.removeCallbacks();
                mPlayFragment.stopPlay();
            }
        }
    }

    @Override
    public void showHeaderUI(boolean isShow) {
        if (!isAdded()) {
            return;
        }

        if (headerParent == null) {
            return;
        }

        if (isShow) {
            // Returns early when already visible, which also leaves the toolbar and tab colours as
            // they are.
            if (headerParent.getVisibility() == View.VISIBLE) {
                return;
            }

            headerParent.setVisibility(View.VISIBLE);
            setVideoBarVisibility(true);

            // Must come after setVideoBarVisibility(true): that call sets the translucent black
            // toolbar, and this line overrides it to transparent while the header is shown.
            topToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_20));

        } else {
            headerParent.setVisibility(View.GONE);
            // Without the header the tab strip gets the darker black_85 background; with the
            // header it uses black_20.
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_85));
        }
    }

    @Override
    public void setVideoUI(IRoom room) {
        if (!isAdded()) {
            return;
        }

        // The first call creates the player and its listener; later calls only hand it the new
        // room.
        if (mPlayFragment == null) {
            mPlayFragment = LivePlayFragment.getInstance(room);
            mPlayFragment.setVideoViewListener(new LivePlayFragment.VideoViewListener() {
                @Override
                public void onVideoToolViewVisibilityChanged(boolean isShow) {
                    setVideoBarVisibility(isShow);
                }

                @Override
                public boolean sendMessage(String roomId, String tagId_type) {
                    if (adapter == null) {
                        return false;
                    }

                    for (int index = 0; index < adapter.getCount(); index++) {
                        RoomTabFragment item = (RoomTabFragment) adapter.getItem(index);

                        if (item instanceof LiveTabFragment) {
                            Bundle extras = adapter.getTab(index).getBundle();
                            if (extras != null && extras.containsKey("roomEntity")) {
                                IRoom room = (IRoom) extras.getSerializable("roomEntity");
                                if (room != null && TextUtils.equals(room.getChatRoomId(), roomId)) {
                                    return ((LiveTabFragment)item).sendNgwMessage(tagId_type);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            // Gets whatever presenter is set at creation time. The player then replaces the
            // videoContent container through the activity's support fragment manager;
            // commitAllowingStateLoss avoids the exception a commit after onSaveInstanceState
            // would raise, but the transaction can be lost on state restore.
            mPlayFragment.setPresenter(mChatPresenter);

            // add video fragment
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.videoContent, mPlayFragment).commitAllowingStateLoss();


        } else {
            mPlayFragment.setRoom(room);
        }
    }

    /**
     * 设置视频显示状态
     *
     * @param visible
     */
    private void setVideoBarVisibility(boolean visible) {
        // Uses INVISIBLE rather than GONE for the title so the toolbar keeps its height when the
        // bar is hidden.
        if (!isAdded()) {
            return;
        }

        if (visible) {
            topToolbar.setBackgroundColor(getResources().getColor(R.color.black_50));
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            topToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            titleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoadingUI() {
        if (!isAdded()) {
            return;
        }

        // The loading overlay is shown only when both of its views have been found.
        if (loadLayout == null || loadText == null) {
            return;
        }

        loadText.setText("正在努力加载数据....");
        loadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingUI() {
        if (!isAdded()) {
            return;
        }

        if (loadLayout == null) {
            return;
        }

        // Hides only the overlay; loadText keeps its last message.
        loadLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideNetErrUI() {
        if (!isAdded()) {
            return;
        }

        if (netErrorLayout == null) {
            return;
        }

        netErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailedUI() {
        if (!isAdded()) {
            return;
        }

        // Reuses the loading overlay with a room-unavailable message and hides the network error,
        // so all three views must exist.
        if (loadLayout == null || loadText == null || netErrorLayout == null) {
            return;
        }

        loadText.setText("已无此直播间");
        loadLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        if (!isAdded()) {
            return;
        }
        if (netErrorLayout == null || loadLayout == null) {
            return;
        }
        // The error overlay and the loading overlay are never left visible together by this
        // method.
        netErrorLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMsgSend(MessageWrap messageWrap) {
        // Only guards on attachment; a message-send event takes no other action here.
        if (!isAdded()) {
            return;
        }
    }

    /**
     * ************************ findView ************************
     */

    private void findViews() {
        // Views found with getActivity().findViewById are searched across the whole activity
        // hierarchy, so this fragment changes views it shares with the activity layout.
        toolbarBackImg = (ImageView) findView(R.id.toolbarBackImg);
        addButton = (Button) getActivity().findViewById(R.id.addButton);
        topToolbar = getActivity().findViewById(R.id.titleView);

        directMsgBtn = (Button) getActivity().findViewById(R.id.directMsgBtn);
        shareImg = (ImageView) getActivity().findViewById(R.id.shareImg);
        chat_header_divider = (ImageView) getActivity().findViewById(R.id.chat_header_divider);
        title = (TextView) findView(R.id.title);
        titleLayout = findView(R.id.titleLayout);
        subTitle1 = (TextView) findView(R.id.subTitle1);
        subTitle2 = (TextView) findView(R.id.subTitle2);
        subTitle3 = (TextView) findView(R.id.subTitle3);
        licensedTV = (TextView) findView(R.id.licensedTV);
        desc = (TextView) findView(R.id.desc);
        headerParent = findView(R.id.headerParent);
        guideImg = (ImageView) findView(R.id.img_guide);
        teacherImg = (ImageView) findView(R.id.teacherImg);

        toolbarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's back handling instead of finishing
                // directly.
                getActivity().onBackPressed();
            }
        });
        loadLayout = findView(R.id.loadLayout);
        loadText = (TextView) findView(R.id.loadText);
        netErrorLayout = findView(R.id.netErrorLayout);
        reload_btn = findView(R.id.reload_btn);
        // Reload hides the error and restarts the presenter; the presenter's later callbacks
        // decide which overlay appears next.
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorLayout.setVisibility(View.GONE);
                if (mChatPresenter != null) {
                    mChatPresenter.start();
                }
            }
        });
        // The pager, tab group, tab scroller and tab container all come from the activity layout.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
        tabGroup = (RadioGroup) getActivity().findViewById(R.id.tabGroup);
        tabParent = (HorizontalScrollView) getActivity().findViewById(R.id.tabParent);
        tabContent = getActivity().findViewById(R.id.tabContent);
        videoContent = findView(R.id.videoContent);
    }

    public void moveToVipTab() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This listener is added only in setupViewPager after the adapter exists, so adapter is
        // set whenever this runs.
        adapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is told only while the pager is idle; during a swipe,
        // onPageScrollStateChanged forwards the page once it settles.
        selectPage(position);

        // Unchecking and then checking makes onCheckedChanged fire even when this tab was already
        // checked, so its style and scroll position are applied again.
        if (((RadioButton)tabGroup.getChildAt(position)).isChecked()) {
            ((RadioButton)tabGroup.getChildAt(position)).setChecked(false);
        }
        ((RadioButton)tabGroup.getChildAt(position)).setChecked(true);

        // update current room entity
        Bundle extras = adapter.getTab(position).getBundle();
        // Tabs without a bundle or without a roomEntity leave the presenter's room and
        // currentLiveId unchanged.
        if (extras == null) {
            return;
        }

        if (!extras.containsKey("roomEntity")) {
            return;
        }

        IRoom room = (IRoom) extras.getSerializable("roomEntity");
        mChatPresenter.onRoomSelected(room);

        currentLiveId = room.getLiveId();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state is stored before selectPage so that reaching SCROLL_STATE_IDLE forwards the
        // page that was deferred during the swipe.
        scrollState = state;
        int currentItem = viewPager.getCurrentItem();
        selectPage(currentItem);
    }

    public boolean onBackPressed() {
        // Back is handled in order: the player first, then leaving landscape, then the current
        // live tab; the first to consume it stops the chain.
        if (mPlayFragment != null && mPlayFragment.onBackPressed()) {
            return true;
        }

        // try exit full screen
        if (exitFullScreen()) {
            return true;
        }

        // Without tabs there is nothing left to consume the back press, so the caller handles it.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }

        int currentItem = viewPager.getCurrentItem();
        RoomTabFragment fragment = (RoomTabFragment) adapter
                .getItem(currentItem);

        // Only live tabs can consume back; any other tab type returns false.
        if (fragment instanceof LiveTabFragment) {
            return ((LiveTabFragment)fragment).onBackPressed();
        }

        return false;
    }

    private void selectPage(int currentIndex) {
        // Gate shared by onPageSelected and onPageScrollStateChanged: the adapter sees a page only
        // once scrolling has stopped.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            adapter.onPageSelected(currentIndex);
        }
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        // Must be set before setupViewPager, which otherwise returns without building tabs;
        // onResume and the reload button also use it.
        this.mChatPresenter = presenter;
    }

    @Override
    public void showIMKickOut() {
        if (!isAdded()) {
            return;
        }

        // Replaces any dialog on screen so that only the newest one shows.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("同一用户在其他设备中登录，点击重新登录加载")
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // re-login
                        dialog.dismiss();
                        // Logs in to IM again with the account and token stored in NimPreferences.
                        ChatRoomManager.resetAndLoginIm(NimPreferences.getUserAccount(), NimPreferences.getUserToken());
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mChatPresenter != null) {
                            // Leaves the room before finishing the activity and clearing the
                            // logout state.
                            mChatPresenter.exitRoom();
                        }

                        dialog.dismiss();
                        getActivity().finish();
                        NimLogoutHelper.clear();
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    @Override
    public void showNoPremission() {
        if (!isAdded()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您没有权限进入此直播间")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing finishes the whole host activity, not just this fragment.
                        getActivity().finish();

                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    @Override
    public void showIMForbidden() {
        if (!isAdded()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您已被禁止登录聊天室，有疑问请联系客服")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // As in showNoPremission, the only button closes the dialog and finishes
                        // the activity.
                        getActivity().finish();

                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }



    public void rotateView(View view) {
        if (!isAdded()) {
            return;
        }

        // Reads the current orientation from the activity's resources, so this should run after
        // the configuration has changed.
        Configuration mConfiguration = getActivity().getResources().getConfiguration();
        int orientation = mConfiguration.orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// portrait
            // Portrait gives a fixed 230dp height converted to pixels; for example, density 3.0
            // gives 230 × 3.0 = 690px, pinned to the top left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (230 * getResources().getDisplayMetrics().density));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(params);

        } else {// landscape
            // Landscape fills the parent on all four sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Input panels are collapsed before the video is relaid out for the new orientation.
        collapseInputPanel();
        if (videoContent != null) {
            rotateView(videoContent);
        }
    }

    // 收起表情盘和输入法
    private void collapseInputPanel() {
        if (mPlayFragment != null) {
            mPlayFragment.shouldCollapseInputPanel();
        }
        if (adapter == null) {
            return;
        }

        // Every live tab is asked to collapse its panel, not only the visible one.
        for (int index = 0; index < adapter.getCount(); index++) {
            RoomTabFragment item = (RoomTabFragment) adapter.getItem(index);

            if (item instanceof LiveTabFragment) {
                ((LiveTabFragment)item).shouldCollapseInputPanel();
            }
        }
    }

    /**
     * 是否是全屏状态
     *
     */
    private boolean isFullScreen() {
        // Landscape counts as full screen.
        return (getActivity().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 退出全屏
     *
     */
    private boolean exitFullScreen() {
        if (!isAdded()) {
            return false;
        }

        if (mPlayFragment == null) {
            return false;
        }

        // In landscape the player is asked to rotate back; the return value tells onBackPressed
        // whether the press was consumed.
        boolean isFullScreen = isFullScreen();

        if (isFullScreen) {
            mPlayFragment.rotateScreen();
        }

        return isFullScreen;
    }

    @Override
    public void onMsgSend(String content, MessageWrap messageWrap) {

        // A sent message is forwarded to the player only if it exists.
        if (mPlayFragment != null) {
            mPlayFragment.onMsgSend(content, messageWrap);
        }
    }

    @Override
    public void onImManualRelogined() {
        if (!isAdded()) {
            return;
        }

        if (adapter == null) {
            return;
        }

        // Every live tab is notified, not only the current one.
        for (int index = 0; index < adapter.getCount(); index++) {
            RoomTabFragment item = (RoomTabFragment) adapter.getItem(index);

            if (item instanceof LiveTabFragment) {
                ((LiveTabFragment)item).onImManualRelogined();
            }
        }
    }

    @Override
    public void onTabCurrent(IRoom room, LiveTabFragment fragment) {

    }

    @Override
    public void onTabLeave(IRoom room, LiveTabFragment fragment) {

    }

    @Override
    public boolean isActive() {
        // The presenter can ask this to decide whether the view can still take callbacks.
        return !isDestroyed();
    }

    public void showFloatWindow() {
        // With the video visible the player shows the float window when it exits; otherwise a text
        // window opens only if the presenter's video entity has live-public data, using
        // currentLiveId and the teacher image URL.
        if (videoContent.getVisibility() == View.VISIBLE) {
            if (mPlayFragment != null) {
                mPlayFragment.setShowFloatWindowOnExit(true);
            }
        } else {
            if (mChatPresenter != null && mChatPresenter.getVideoEntity() != null && mChatPresenter.getVideoEntity().getLivePublic() != null) {
                LiveWindowManager.createTextWindow(getActivity().getApplicationContext(), currentLiveId, mChatPresenter.getTeacherImgUrl());
            }
        }
    }

}
