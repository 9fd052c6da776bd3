/*
 * Hosts the live video player for one page of PrivateLiveRoomActivity, together with a paged list
 * of viewer questions and a question input that has an emoji popup. onLoading builds the view once
 * and asks PublicLiveRoomPresenter for the room details. The presenter answers through the
 * IPublicLiveRoomView callbacks, which store liveInfo, start playback when this is the video page,
 * and fill the question list. In a public room whose liveCode is 2, the first time buffering ends,
 * playback stops after one second and a password dialog opens; a passing check reconnects the
 * player. A Handler schedules detail refreshes after a live ends or after a matching EventBus
 * live-state event.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.live.emoji.EmojiEditText;
import com.priretor.live.emoji.EmojiPopup;
import com.priretor.live.emoji.emoji.Emoji;
import com.priretor.live.emoji.listeners.OnEmojiBackspaceClickListener;
import com.priretor.live.emoji.listeners.OnEmojiClickedListener;
import com.priretor.live.emoji.listeners.OnEmojiPopupDismissListener;
import com.priretor.live.emoji.listeners.OnEmojiPopupShownListener;
import com.priretor.live.emoji.listeners.OnSoftKeyboardCloseListener;
import com.priretor.live.emoji.listeners.OnSoftKeyboardOpenListener;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.PublicLiveRoomQuestionInfo;
import com.priretor.qizhi.presenter.studio.PublicLiveRoomPresenter;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.KeyboardListener;
import com.priretor.qizhi.tool.widget.PreviewInfoView;
import com.priretor.qizhi.ui.adapter.PublicLiveRoomAskAdapter;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.LiveRoomPwdDailog;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.view.studio.IPublicLiveRoomView;
import com.priretor.watch.WatchManager;
import com.priretor.watch.live.DefaultLivePlayerController;
import com.priretor.watch.live.Live;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播的视频界面
 *
 */

public class PriveteVideoLiveFragment extends LoadingFragment implements IPublicLiveRoomView, KeyboardListener {
    private View mView;
    Live live;
    /**
     * True once connect has been issued by playVideo, so repeated visibility or detail callbacks
     * do not reconnect; reset only in onDestroy.
     */
    boolean isPlayVideo;
    public FrameLayout video_play_layout;
    public Button ask_btn;
    TextView pause_btn;
    LiveInfo liveInfo;
    DefaultLivePlayerController livePlayerController;
    PublicLiveRoomAskAdapter askAdapter;
    PublicLiveRoomPresenter presenter;
    ListView listview;
    EmojiEditText input_ed;
    public EmojiPopup emojiPopup;
    private ImageView emoji_iv;
    BGARefreshLayout bgaRefreshLayout;
    PreviewInfoView previewInfoView;
    /**
     * Set by liveStateEvent when the room reports a non-1 status; it suppresses the delayed
     * refresh that onLiveOver queues.
     */
    volatile boolean isPushOffVideo;
    /**
     * Portrait height of the player, computed in initPlayLayout and restored when leaving full
     * screen.
     */
    int video_play_layout_height;
    /**
     * Makes the password gate in onBuffering fire only for the first end of buffering.
     */
    boolean firstLoadVideoPage;
    /**
     * True after checkSuccess, so checkPwd and onBuffering stop gating playback.
     */
    boolean isInputPwd;
    LiveRoomPwdDailog liveRoomPwdDailog;
    /**
     * Set when the delayed preview stop runs, so onResume re-shows the password dialog if it is
     * still needed.
     */
    boolean isStartPlay;
    /**
     * Delay in milliseconds before message 2 stops the preview playback.
     */
    static final int play_pause_delay = 1000;

    /**
     * The room is passed as a Serializable argument under "data" and read back in onLoading.
     */
    public static PriveteVideoLiveFragment newInstance(PrivateLiveRoom data) {
        PriveteVideoLiveFragment chatFragment = new PriveteVideoLiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        chatFragment.setArguments(args);
        return chatFragment;
    }

    /**
     * The view, presenter and player are built only on the first call; every call, including later
     * ones, asks the presenter for fresh details.
     */
    @Override
    public void onLoading() {
        super.onLoading();
        if (mView == null) {
            PrivateLiveRoom data = (PrivateLiveRoom) getArguments().getSerializable("data");
            mView = inflater.inflate(R.layout.fragment_privatevideolive, null);
            initView();
            setListener();
            layoutFrame.addView(mView);
            presenter = new PublicLiveRoomPresenter(getActivity(), this);
            presenter.privateLiveRoom = data;
        }
        presenter.getDetail();
    }

    /**
     * Shows the password dialog only when presenter and liveInfo exist, the activity was opened
     * from the public live room page, no password has passed yet, and liveCode is 2; in any other
     * case it does nothing.
     */
    private void checkPwd() {
        if (presenter == null || liveInfo == null) return;
        if (!isPublicLiveRoom()) return;
        if (isInputPwd) return;
        if (liveInfo.liveCode == 2) {//公众直播需要密码
            // The dialog and its callback are created once and reused on later calls.
            if (liveRoomPwdDailog == null) {
                liveRoomPwdDailog = new LiveRoomPwdDailog(getActivity());
                liveRoomPwdDailog.setDialogCallback(new DialogCallback() {
                    @Override
                    public void callBack(int type, Object value) {
                        // The confirm button sends the entered text to the presenter, which
                        // answers with checkSuccess or checkFail; an empty or null value only
                        // shows a toast.
                        if (type == R.id.sure_btn) {
                            if (value == null || TextUtils.isEmpty((String) value)) {
                                showMsg("密码不能为空,请输入密码");
                                return;
                            }
                            presenter.checkPwd((String) value);
                        } else {
                            if (getActivity() != null) {
                                if (liveRoomPwdDailog != null) {
                                    liveRoomPwdDailog.dismiss();
                                }
                                getActivity().finish();
                            }
                        }

                    }
                });
            }
            // Clears the previous entry before re-showing, and show is skipped if the dialog is
            // already visible.
            liveRoomPwdDailog.cleanPwd();
            if (!liveRoomPwdDailog.isShowing()) liveRoomPwdDailog.show();
        }
    }

    /**
     * Casts the host to PrivateLiveRoomActivity, so this fragment must only be attached to that
     * activity.
     */
    boolean isPublicLiveRoom() {
        if (getActivity() == null) {
            return false;
        }
        return ((PrivateLiveRoomActivity) getActivity()).getFromPage() == PrivateLiveRoomActivity.from_public_live_room;
    }

    void initView() {
        pause_btn = (TextView) getViewById(mView, R.id.pause_btn);
        ask_btn = (Button) getViewById(mView, R.id.ask_btn);
        video_play_layout = (FrameLayout) getViewById(mView, R.id.video_palyview_layout);
        listview = (ListView) getViewById(mView, R.id.listview);
        input_ed = (EmojiEditText) getViewById(mView, R.id.input_ed);
        emoji_iv = (ImageView) getViewById(mView, R.id.emoji_iv);
        setUpEmojiPopup(input_ed);
        previewInfoView = (PreviewInfoView) getViewById(mView, R.id.stop_live_layout);
        bgaRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off; only load-more is used, and it asks the presenter for the next
        // page of questions.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                presenter.getQuestionList();
                return true;
            }
        });
        initPlayLayout();
        initPlay();
    }

    /**
     * Starts from a dimension resource and, when the screen width is known, replaces it with a
     * 16:9 height. Example: width 1080 gives 1080 * 9 = 9720, then 9720 / 16 = 607 after integer
     * division. Multiplying before dividing keeps the rounding loss below one pixel.
     */
    void initPlayLayout() {
        video_play_layout_height = getResources().getDimensionPixelOffset(R.dimen.common_dip223);
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        if (widthPx > 0) {
            video_play_layout_height = widthPx * 9;
            video_play_layout_height /= 16;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (video_play_layout.getLayoutParams());
        layoutParams.height = video_play_layout_height;
    }

    /**
     * Creates the player through WatchManager, binds it to video_play_layout and attaches a
     * controller whose callback drives orientation, the password gate and the post-live refresh.
     */
    void initPlay() {
        live = WatchManager.live();
        live.create();
        livePlayerController = new DefaultLivePlayerController(getActivity());
        livePlayerController.setCallback(new DefaultLivePlayerController.Callback() {
            @Override
            public void onOrientation(boolean full) {
                // Switches between full screen and the saved 16:9 height, hides the help text, ask
                // button and the activity's live_tv view in full screen, and locks the activity
                // orientation to match.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (video_play_layout.getLayoutParams());
                // MATCH_PARENT makes the player fill the screen in full-screen mode.
                if (full) layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                else layoutParams.height = video_play_layout_height;
                mView.findViewById(R.id.help).setVisibility(full ? View.GONE : View.VISIBLE);
                mView.findViewById(R.id.ask_btn).setVisibility(full ? View.GONE : View.VISIBLE);
                // The send bar is hidden in both directions, which closes any open question input.
                mView.findViewById(R.id.send_layout).setVisibility(View.GONE);
                getActivity().setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().findViewById(
                        R.id.live_tv).setVisibility(
                        full ? View.GONE : View.VISIBLE);
            }

            // Acts only in public rooms before the password has passed. When buffering finishes
            // the first time and liveCode is 2, it disables the pause button and queues message 2,
            // which stops the preview and asks for the password.
            @Override
            public void onBuffering(boolean loading) {
                if (!isPublicLiveRoom()) return;
                if (isInputPwd) return;
                if (!loading) {
                    if (firstLoadVideoPage) return;
                    if (presenter != null && liveInfo != null && liveInfo.liveCode == 2) {
                        firstLoadVideoPage = true;
                        pause_btn.setEnabled(false);
                        handler.sendEmptyMessageDelayed(2, play_pause_delay);
                    }
                }
            }

            @Override
            public void onPlayError(int code, String errMsg) {

            }

            @Override
            public void onReset() {

            }

            // Leaves full screen through the controller if the device is in landscape, then
            // re-requests details after 15 seconds unless the stream was marked pushed off.
            @Override
            public void onLiveOver() {
                if (getActivity() == null) return;
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) setConfiguration();
                if (handler != null) handler.sendEmptyMessageDelayed(1, 15000);
            }

            @Override
            public void onStartPlay() {
            }

            @Override
            public void showView(boolean on) {
                pause_btn.setVisibility(on ? View.VISIBLE : View.GONE);
            }

        });
        live.with(video_play_layout, livePlayerController);
        live.setPlayerController(livePlayerController);
    }

    /**
     * Message 1 is the post-live refresh, 2 ends the preview and opens the password dialog, and 3
     * is the refresh scheduled by liveStateEvent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!isPushOffVideo) presenter.getDetail();
                    break;
                case 2:
                    // Stops the stream and shows "开始" so that the pause button state matches; the
                    // user cannot restart it because the button stays disabled until checkSuccess.
                    checkPlayState();
                    pause_btn.setText("开始");
                    isStartPlay = true;
                    checkPwd();
                    break;
                case 3:
                    presenter.getDetail();
                    break;
            }
        }
    };

    /**
     * The fragment itself handles clicks for all four controls, dispatched in onClick, and
     * receives keyboard open and close events.
     */
    void setListener() {
        mView.findViewById(R.id.ask_btn).setOnClickListener(this);
        mView.findViewById(R.id.live_send_btn).setOnClickListener(this);
        mView.findViewById(R.id.emoji_iv).setOnClickListener(this);
        mView.findViewById(R.id.pause_btn).setOnClickListener(this);
        mView.findViewById(R.id.pause_btn).setOnClickListener(this);
        setKeyBoardListenr(mView, this);
    }

    /**
     * The popup is rooted at mView, so mView must be inflated before this runs. Showing it
     * switches the icon to a keyboard, dismissing it restores the emoji icon, and closing the soft
     * keyboard also dismisses the popup.
     */
    private void setUpEmojiPopup(EmojiEditText text) {
        emojiPopup = EmojiPopup.Builder.fromRootView(mView)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View v) {
                    }
                })
                .setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(Emoji emoji) {
                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        emoji_iv.setImageResource(R.mipmap.ic_keboard);
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(final int keyBoardHeight) {
                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        emoji_iv.setImageResource(R.mipmap.emoji_iv);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        emojiPopup.dismiss();
                    }
                })
                .build(text);
    }

    /**
     * Sending is skipped for an empty question; the presenter reads the text back through
     * getQuestion.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_btn:
                showInputEditView(true);
                break;
            case R.id.live_send_btn:
                if (!TextUtils.isEmpty(getQuestion())) presenter.ask();
                break;
            case R.id.emoji_iv:
                emojiPopup.toggle();
                break;
            case R.id.pause_btn:
                // The button label serves as the play state: "暂停" means playing, so a tap stops
                // the stream; any other label reconnects to presenter.videoId.
                if ("暂停".equals(pause_btn.getText().toString())) {
                    live.player().stop();
                    pause_btn.setText("开始");
                } else {
                    pause_btn.setText("暂停");
                    live.player().connect(String.valueOf(presenter.videoId), 1);
                }
                break;
        }
    }

    @Override
    public String getQuestion() {
        return input_ed.getText().toString();
    }

    /**
     * presenter.videoId is updated before the page checks, so the pause button and checkSuccess
     * reconnect to the current stream even when this page does not start it now.
     */
    @Override
    public void setPlayVideoInfo(LiveInfo liveInfo) {
        if (liveInfo == null) return;
        this.liveInfo = liveInfo;
        presenter.videoId = liveInfo.vhall;
        PrivateLiveRoomActivity privateLiveRoomActivity = (PrivateLiveRoomActivity) getActivity();
        if (privateLiveRoomActivity == null) return;
        int index = privateLiveRoomActivity.currentIndex();
        int count = privateLiveRoomActivity.countPage();
        // Only two layouts have a video page: a single page at index 0, or four pages with video
        // at index 2. Example: count 4 and index 2 gives true, count 3 gives false for any index.
        boolean isVideoPage = count == 1 ? index == 0 : count == 4 && index == 2;
        if (!isVideoPage) return;
        if (!liveInfo.isVideoLive()) return;
        playVideo();
    }

    /**
     * Each guard covers a callback that can arrive before the view, the player or the details
     * exist; the isPlayVideo flag lets connect run once per fragment life.
     */
    public void playVideo() {
        if (liveInfo == null) return;
        if (getActivity() == null) return;
        if (video_play_layout == null) return;
        if (live == null) return;
        if (!liveInfo.isVideoLive()) return;
        if (!isPlayVideo) live.player().connect(String.valueOf(liveInfo.vhall), 1);
        isPlayVideo = true;
    }

    /**
     * A null list is treated as empty. Every call advances presenter.page, including the
     * single-item call from postSuccess.
     */
    @Override
    public void fillAdapter(List<PublicLiveRoomQuestionInfo> list) {
        if (list == null) list = new ArrayList<>();
        presenter.page++;
        if (askAdapter == null) {
            // The empty-data view is chosen only on the first fill; later empty pages leave it
            // unchanged.
            setDataViewState(!list.isEmpty());
            askAdapter = new PublicLiveRoomAskAdapter(getActivity(), list);
            listview.setAdapter(askAdapter);
        } else {
            askAdapter.addItemView(list);
        }
    }

    /**
     * The success toast shows even when info is null; only a non-null question clears the input
     * and is added to the list.
     */
    @Override
    public void postSuccess(PublicLiveRoomQuestionInfo info) {
        Util.toast(getActivity(), "发送成功");
        if (info == null) return;
        setDataViewState(true);
        input_ed.setText("");
        if (askAdapter != null) {
            askAdapter.addItemView(info);
        } else {
            List<PublicLiveRoomQuestionInfo> datas = new ArrayList<>();
            datas.add(info);
            fillAdapter(datas);
        }
    }

    @Override
    public void getQuestions() {
        presenter.getQuestionList();
    }

    @Override
    public void finishLoadMore() {
        bgaRefreshLayout.endLoadingMore();
    }

    /**
     * Showing the input hides the help text, ask button and list, then focuses the field and
     * raises the keyboard; hiding it also clears the text.
     */
    void showInputEditView(boolean show) {
        showViewState(show);
        if (show) {
            input_ed.requestFocus();
            showSoftInput();
        } else {
            input_ed.setText("");
            hideSoftInput();
        }
    }

    private void showViewState(boolean show) {
        mView.findViewById(R.id.help).setVisibility(show ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.ask_btn).setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        listview.setVisibility(show ? View.GONE : View.VISIBLE);
        input_ed.setVisibility(show ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.send_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses toggleSoftInput rather than a hide call, so the result depends on whether the keyboard
     * is open at the time.
     */
    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input_ed, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onKeyboardOpen(int keyboardHeight) {

    }

    /**
     * Restores the list view when the keyboard closes; the ask button stays invisible in
     * landscape, where full-screen playback also hides it.
     */
    @Override
    public void onKeyboardClose() {
        showViewState(false);
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            mView.findViewById(R.id.ask_btn).setVisibility(View.VISIBLE);

        } else {
            mView.findViewById(R.id.ask_btn).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes whether this is the video page, using the same page rule as setPlayVideoInfo, so the
     * preview view can choose its layout.
     */
    @Override
    public void setPreviewInformation(LiveInfo.CoverInfo data) {
        if (getActivity() == null) return;
        if (data == null) return;
        PrivateLiveRoomActivity privateLiveRoomActivity = (PrivateLiveRoomActivity) getActivity();
        int index = privateLiveRoomActivity.currentIndex();
        int count = privateLiveRoomActivity.countPage();
        boolean isVideoPage = count == 1 ? index == 0 : count == 4 && index == 2;
        previewInfoView.setPreviewInformation(data, isVideoPage);
    }

    /**
     * On success, the live layout replaces the preview view; on failure, the preview view is
     * shown. The host activity receives the same state.
     */
    @Override
    public void setLiveState(boolean success) {
        if (getActivity() != null) {
            ((PrivateLiveRoomActivity) getActivity()).setLiveState(success);
        }
        previewInfoView.setVisibility(success ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.live_layout).setVisibility(success ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-opens the password dialog after returning to the fragment, once the preview has been
     * stopped; checkPwd itself skips the dialog if the password has already passed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isStartPlay) checkPwd();
    }

    /**
     * Releases the player and clears all pending messages before dropping the handler, so no
     * delayed refresh or preview stop runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (live != null) {
            live.release();
            live = null;
        }
        liveInfo = null;
        isPlayVideo = false;
        isPushOffVideo = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        if (liveRoomPwdDailog != null) liveRoomPwdDailog.dismiss();
        liveRoomPwdDailog = null;
        isInputPwd = false;
        isStartPlay = false;
    }

    /**
     * Live-state events for other rooms are ignored by comparing roomId with the presenter's room
     * id parsed as an integer.
     */
    @Subscribe
    public void liveStateEvent(LiveInfo liveInfo) {
        if (liveInfo == null) return;
        if (TextUtils.isEmpty(presenter.getRoomId())) return;
        if (liveInfo.roomId != Integer.valueOf(presenter.getRoomId())) return;
        // nextInt(6) gives 0 to 5, so the refresh is delayed by 0 to 5 seconds. Example: key 3
        // gives 3000 ms.
        int key = new Random().nextInt(6);
        if (liveInfo.status == 1) {
            isPushOffVideo = false;
            handler.sendEmptyMessageDelayed(3, key * 1000);
        } else {
            setLiveState(false);
            isPushOffVideo = true;
            if (liveInfo != null && liveInfo.coverInfo != null) {
                setPreviewInformation(liveInfo.coverInfo);
            } else {
                handler.sendEmptyMessageDelayed(3, key * 1000);
            }
        }
    }

    public void setConfiguration() {
        if (livePlayerController != null)
            livePlayerController.setConfiguration();
    }

    @Override
    public void showMsg(String msg) {
        Util.toast(getActivity(), StringUtil.formatNull(msg));
    }

    @Override
    public void setDataViewState(boolean haveDate) {
        mView.findViewById(R.id.no_data_layout).setVisibility(haveDate ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.content_layout).setVisibility(haveDate ? View.VISIBLE : View.GONE);
    }

    /**
     * Called as the pager changes pages. Becoming visible starts playback if details are already
     * loaded, and the preview background follows visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) return;
        if (previewInfoView == null) return;
        if (isVisibleToUser) {
            playVideo();
        }
        previewInfoView.setVideoBackground(isVisibleToUser);
    }

    /**
     * Re-enables the pause button that onBuffering disabled and reconnects the stream that message
     * 2 stopped.
     */
    @Override
    public void checkSuccess() {
        if (getActivity() == null) return;
        if (liveRoomPwdDailog != null) liveRoomPwdDailog.dismiss();
        pause_btn.setEnabled(true);
        isInputPwd = true;
        pause_btn.setText("暂停");
        live.player().connect(String.valueOf(presenter.videoId), 1);
    }

    /**
     * Keeps the gate closed so the dialog remains usable for another attempt.
     */
    @Override
    public void checkFail(String msg) {
        isInputPwd = false;
        showMsg(msg);
    }

    void checkPlayState() {
        if (live.player().isPlaying()) live.player().stop();
    }
}
