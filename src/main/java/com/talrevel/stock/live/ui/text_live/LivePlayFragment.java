/*
 * Plays a room's live video stream through the Zego SDK inside a fragment, and manages the
 * surrounding toolbars, the landscape chat panel and the end-of-live screen. Playback runs as a
 * chain: init() checks the room and the network, doBusiness() initializes the SDK or logs into the
 * room's channel, the login callback calls play(), and SDK callbacks set isPlaying and hide the
 * loading view. The flags isZegoInit, isLoginChannel, isPlaying and isFinished are shared by
 * lifecycle methods, phone-call handling, room switching and chat-room messages, and each of these
 * paths checks them before touching the stream. Receivers and observers registered in onCreate and
 * onActivityCreated are removed in onDestroy, which may then open a floating video window.
 */
package com.talrevel.stock.live.ui.text_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.live.BaseView;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.ZegoApiManager;
import com.talrevel.stock.live.common.fragment.TFragment;
import com.talrevel.stock.live.model.entity.IRoom;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.utils.NetworkUtils;
import com.talrevel.stock.live.window.LiveWindowManager;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of a ChatPresenter, which it receives through setPresenter and passes on
 * to the small chat fragment and the finish button.
 */
public class LivePlayFragment extends TFragment implements BaseView<ChatPresenter> {

    private SurfaceView textureView;
    private IRoom mRoom;
    private ImageView fullScreenImg;
    private ImageView loadImg;
    private TextView onlineCountTv;
    private View loadView;
    private View bottomBar;
    private View chatContent;
    private View titleLayout;
    private Animation loadAnim;

    private View tuHaoLayout;
    private View tuHaoBtn;

    /**
     * SDK handle taken from ZegoApiManager; it may be null until the SDK reports initialization,
     * so most methods check it or isZegoInit first.
     */
    private ZegoAVKit mZegoAVKit;

    /**
     * Set only by the onPlaySucc callback, and cleared by onPlayStop, setRoom and rcvFinishMsg;
     * play() and logout() read it so a stream is neither started twice nor stopped when not
     * running.
     */
    private boolean isPlaying = false;
    private boolean isZegoInit = false;
    /**
     * Follows the onLoginChannel result and is cleared by logout(); doBusiness uses it to choose
     * between logging in and playing directly.
     */
    private boolean isLoginChannel = false;
    /**
     * Ensures the live callback is installed once per fragment; onDestroy detaches the callback
     * only when this is set.
     */
    private boolean isSetCallBack = false;
    /**
     * Set once the user accepts playing over mobile data via tuHaoBtn, after which init() no
     * longer stops at the network prompt.
     */
    private boolean isMobileNetworkPlay = false;
    private boolean isFinished = false;   // 直播是否已经结束

    private ChatPresenter mChatPresenter;
    /**
     * Only informs the user by toast on connectivity changes; the playback state is not changed
     * here.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
                return;
            }

            if (NetworkUtils.isMobileNetwork()) {
                Toast.makeText(context, "正在使用移动网络", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Uses the fragment's context, so it must run while attached; onCreate registers once and
     * onDestroy unregisters once.
     */
    private void registerNetworkAction(boolean isRegister) {
        if (isRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, filter);
        } else {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Receives the asynchronous result of the initSDK request made by doBusiness; on success it
     * re-enters doBusiness with the SDK handle now available, which continues to the channel
     * login.
     */
    private ZegoApiManager.StateObserver zegoObserver = new ZegoApiManager.StateObserver() {
        @Override
        public void onStateChange(boolean isInit) {
            // The result can arrive after the fragment has been detached, and then nothing is
            // done.
            if (!isAdded()) {
                return;
            }

            LivePlayFragment.this.isZegoInit = isInit;
            mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
            if (isZegoInit) {
                doBusiness();
            } else {
                Toast.makeText(getContext(), "视频播放初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Read in onDestroy; the floating window opens on exit only if this was set through
     * setShowFloatWindowOnExit and the live has not finished.
     */
    private boolean isShowFloatWindowOnExit = false; // 退出时是否显示悬浮窗

    /**
     * Stores the room under the key that onCreate reads back, so the room travels as a
     * Serializable in the arguments bundle.
     */
    public static LivePlayFragment getInstance(IRoom room) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", room);
        LivePlayFragment fragment = new LivePlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showNetworkUi(boolean isShow) {
        if (!isAdded()) {
            return;
        }

        // The layout is null before onCreateView, so a call made earlier changes nothing.
        if (this.tuHaoLayout != null) {
            this.tuHaoLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments come from getInstance; a fragment created without them has a null bundle here
        // and fails.
        mRoom = (IRoom) getArguments().getSerializable("roomEntity");

        registerNetworkAction(true);
        initPhoneCallingListener();

        // Picks up an SDK that is already initialized, so doBusiness can skip initSDK.
        isZegoInit = ZegoApiManager.getInstance().isInit();
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
    }

    private PhoneStateListener mPhoneStateListener;

    /*
    * 初始化来电监听
    * */
    protected void initPhoneCallingListener() {
        // Stops the channel when a call rings and logs back into the same channel once the phone
        // returns to idle; the onLoginChannel callback then calls play().
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Only an idle state that follows ringing triggers a new login; an idle
                        // report with no earlier ring does nothing.
                        if (mHaveBeenCalled) {
                            mHaveBeenCalled = false;
                            if (mZegoAVKit != null) {
                                // Builds the same prefixed account and token pair as doBusiness,
                                // so the rejoin uses the same identity.
                                ZegoUser user = new ZegoUser("futures" + NimUIKitOld.getAccount(),
                                        "futures" + NimUIKitOld.getToken());
                                mZegoAVKit.loginChannel(user, mRoom.getLiveChannel());
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Set before logout so that the later idle state knows to rejoin.
                        mHaveBeenCalled = true;
                        logout();
                        break;
                    default:
                        break;
                }
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private boolean mHaveBeenCalled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment, container, false);

        bottomBar = view.findViewById(R.id.bottomToolbar);
        stopLayout = view.findViewById(R.id.stopLayout);
        live_finish_jump_btn = view.findViewById(R.id.live_finish_jump_btn);
        textureView = (SurfaceView) view.findViewById(R.id.textureView);
        fullScreenImg = (ImageView) view.findViewById(R.id.fullScreenImg);
        loadImg = (ImageView) view.findViewById(R.id.loadImg);
        onlineCountTv = (TextView) view.findViewById(R.id.onlineCountTv);

        loadView = view.findViewById(R.id.loadView);
        loadAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        // The loading spinner runs from here until onVideoSizeChanged reports the first video
        // size.
        loadImg.startAnimation(loadAnim);

        tuHaoLayout = view.findViewById(R.id.tuHaoLayout);
        tuHaoBtn = view.findViewById(R.id.tuHaoBtn);

        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateScreen();
            }
        });

        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClicked();
            }
        });

        // Accepting mobile data calls doBusiness directly and bypasses init()'s network check.
        tuHaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMobileNetworkPlay = true;
                showNetworkUi(false);
                doBusiness();
            }
        });

        View fragment = view.findViewById(R.id.chatContent);
        chatContent = fragment;

        // Belongs to the hosting activity, not to this fragment's layout; onVideoClicked reads its
        // visibility to decide whether to show or hide the bars.
        titleLayout = getActivity().findViewById(R.id.titleLayout);

        // Asks the presenter to reopen the room before finishing the activity; with no presenter
        // the activity only finishes.
        live_finish_jump_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatPresenter != null) {
                    mChatPresenter.reOpenRoom(getActivity());
                }
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 注册监听
        registerObservers(true);
        // Starts playback now that the views it needs, textureView and the network prompt, exist.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cancels any pending hide before scheduling a new one, so the bars hide 2 seconds after
        // each start rather than on an older timer.
        getHandler().removeCallbacks(removeCallbacks);
        getHandler().postDelayed(removeCallbacks, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts a stream stopped by onPause only while the channel login is still held; without
        // a login nothing restarts here.
        if (!isPlaying && isZegoInit && isLoginChannel && mZegoAVKit != null) {
            mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, textureView);
            mZegoAVKit.startPlayStream(mRoom.getStreamId(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mZegoAVKit != null) {
            // Shows the loading spinner again so that onVideoSizeChanged can hide it once the
            // stream resumes.
            loadView.setVisibility(View.VISIBLE);
            if(loadAnim == null){
                loadAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            }
            loadImg.startAnimation(loadAnim);

            // Stream and view are released on every pause, while the channel login is kept so that
            // onResume can restart playback directly.
            mZegoAVKit.stopPlayStream(mRoom.getStreamId());
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
    }

    @Override
    public void onDestroy() {
        // 注销监听
        registerObservers(false);

        getHandler().removeCallbacks(removeCallbacks);
        registerNetworkAction(false);

        // Stops call-state updates so the listener cannot log into the channel after the fragment
        // is gone.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        ZegoApiManager.getInstance().unRegisterObserver(zegoObserver);
        // Releases the stream and the channel while mZegoAVKit is still referenced; the callback
        // is detached afterwards so later SDK events do not reach this fragment.
        logout();
        if (isSetCallBack && mZegoAVKit != null) {
            mZegoAVKit.setZegoLiveCallback(null);
        }
        super.onDestroy();

        // The fragment is still attached during onDestroy, so showFloatWindow can still use
        // getContext().
        if (isShowFloatWindowOnExit && !isFinished) {
            showFloatWindow();
        }
    }

    public void setRoom(IRoom room) {
        // Another room's stream replaces the playing one; the same room keeps playing.
        if (isResumed() && (!TextUtils.equals(mRoom.getLiveChannel(), room.getLiveChannel())
                || !TextUtils.equals(mRoom.getStreamId(), room.getStreamId()))) {
            // Runs before mRoom is reassigned, because logout() stops the stream by mRoom's stream
            // id; for example, the same channel with a new stream id still logs out the old
            // stream.
            logout();
            isPlaying = false;
        }
        this.mRoom = room;
        // When the fragment is not resumed, the new room is only stored for a later init().
        if (isResumed()) {
            init();
        }
    }

    public void init() {
        if (!isAdded()) {
            return;
        }

        // A room missing either id cannot be played, so nothing starts and no prompt is shown.
        if (TextUtils.isEmpty(mRoom.getStreamId()) || TextUtils.isEmpty(mRoom.getLiveChannel())) {

            return;
        }

        // On mobile data the prompt is shown and playback waits for tuHaoBtn, unless the user has
        // already accepted.
        if (NetworkUtils.isMobileNetwork() && !isMobileNetworkPlay) {
            showNetworkUi(true);
            return;
        }

        showNetworkUi(false);

        doBusiness();
    }

    /**
     * toolbar
     */
    public void showBar(boolean show) {
        if (!isAdded()) {
            return;
        }
        setBarVisibility(show);
    }

    /**
     * Notifies the host through VideoViewListener, syncs the landscape chat tools, and when
     * showing, schedules an auto-hide after 5 seconds.
     */
    private void setBarVisibility(boolean show) {

        if (mVideoViewListener != null) {
            mVideoViewListener.onVideoToolViewVisibilityChanged(show);
        }

        setChatSmallToolViewVisibility(show);

        if (show) {
            getHandler().postDelayed(removeCallbacks, 5000);
        }
    }

    private void setChatSmallToolViewVisibility(boolean isShow) {
        if (!isAdded()) {
            return;
        }

        // The small chat panel exists only in landscape, where addChatFragment creates it.
        if (!isFullScreen() || mChatSmallFragment == null) {
            return;
        }

        // The input panel is collapsed before the tools are hidden.
        if (!isShow) {
            mChatSmallFragment.shouldCollapseInputPanel();
        }

        mChatSmallFragment.onToolViewVisibilityChanged(isShow);
    }

    /**
     * Hides the bars after a delay unless the landscape chat input is in use, as decided by
     * isCanAutoHideBar.
     */
    private Runnable removeCallbacks = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }

            if (!isCanAutoHideBar()) {
                return;
            }
            setBarVisibility(false);
        }
    };

    /**
     * If the SDK is not ready, this requests initialization and returns, and zegoObserver calls
     * back here on success. Otherwise it installs the live callback once, then either logs into
     * the channel, with play following in onLoginChannel, or plays directly when already logged
     * in.
     */
    private void doBusiness() {
        if (mZegoAVKit == null || !isZegoInit) {
            ZegoApiManager.getInstance().initSDK(getContext().getApplicationContext());
            ZegoApiManager.getInstance().registerObserver(zegoObserver);
            return;
        }

        if (!isSetCallBack) {
            isSetCallBack = true;
            initCallback();
        }

        if (!isLoginChannel) {
            ZegoUser user = new ZegoUser("futures" + NimUIKitOld.getAccount(), "futures" + NimUIKitOld.getToken());
            mZegoAVKit.loginChannel(user, mRoom.getLiveChannel());
        } else {
            play();
        }
    }

    /**
     * Returns without starting when already playing, before SDK initialization, or after the live
     * has finished; isFinished keeps a finished room from restarting through the phone-call or
     * login paths.
     */
    private void play() {
        if (isPlaying) {
            return;
        }

        if (!isZegoInit) {
            return;
        }

        if (isFinished) {
            return;
        }

        // Live playback fills the view with aspect-fill scaling.
        mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, textureView);
        mZegoAVKit.startPlayStream(mRoom.getStreamId(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);
    }

    protected void initCallback() {
        // Installed once through the isSetCallBack flag; the handlers below drive the loading
        // view, isLoginChannel and isPlaying.
        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onVideoSizeChanged(String publishChannelID, int width, int height) {
                // 视频宽高变化回调
                loadView.setVisibility(View.GONE);
                // The first size report means frames are arriving, so the spinner started in
                // onCreateView or onPause stops along with the loading view.
                loadImg.clearAnimation();
            }

            @Override
            public void onLoginChannel(String channelName, int errorCode) {
                // 登录频道回调
                if (errorCode == 0) {
                    // An error code of zero means the login succeeded, and only then does playback
                    // start.
                    isLoginChannel = true;

                    play();

                } else {
                    isLoginChannel = false;
                }
            }

            @Override
            public void onPlaySucc(String playChannelID, String streamID) {
                // 拉流成功回调
                isPlaying = true;
            }

            @Override
            public void onPlayQualityUpdate(String playChannelID, int level, double videoFPS, double videoBitrate) {
                // 拉流质量更新回调
            }

            @Override
            public void onPublishStop(int errorCode, String streamID, String streamInfo) {
                // 推流状态更新回调
            }

            @Override
            public void onPlayStop(int errorCode, String playChannelID, String streamID) {
                // 拉流状态更新回调
                Log.d("live", "onPlayStop --------------- \nretCode = " + errorCode);

                // The callback can fire after detach, and then the flag is left as it is.
                if (!isAdded()) {
                    return;
                }

                // Cleared so that onResume or a later play() may start the stream again.
                isPlaying = false;
            }

            @Override
            public void onMixStreamConfigUpdate(int errorCode, String streamID, HashMap<String, Object> streamInfo) {
                // 合流配置更新回调
            }

            @Override
            public void onPublishQulityUpdate(String publishChannelID, int level, double videoFPS, double videoBitrate) {
                // 推流质量更新回调
            }

            @Override
            public AuxData onAuxCallback(int nDataLen) {
                // 辅助数据回调
                return null;
            }

            @Override
            public void onCaptureVideoSize(int width, int height) {
                // 视频分辨率更新回调

            }

            @Override
            public void onPublishSucc(String publishChannelID, String streamID, HashMap<String, Object> streamInfo) {
                // 推流成功回调
            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {
                // 截图回调
            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
                // 截图回调
            }

        });
    }

    /**
     * Stops the stream only when isPlaying is set, then always leaves the channel; isPlaying
     * itself is left for callers or onPlayStop to clear.
     */
    private void logout() {
        if (mZegoAVKit == null) {
            return;
        }

        if (isPlaying) {
            mZegoAVKit.stopPlayStream(mRoom.getStreamId());
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
        mZegoAVKit.logoutChannel();
        isLoginChannel = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.mChatPresenter = presenter;
    }

    /**
     * Landscape hides the bottom bar and shows the small chat panel; portrait reverses this.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFullScreen()) {
            bottomBar.setVisibility(View.GONE);
            chatContent.setVisibility(View.VISIBLE);
            addChatFragment();
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            chatContent.setVisibility(View.GONE);
        }
    }

    private ChatSmallFragment mChatSmallFragment;

    private void addChatFragment() {
        // Created once and reused across rotations; later landscape turns only make chatContent
        // visible again.
        if (mChatSmallFragment == null) {
            mChatSmallFragment = ChatSmallFragment.getInstance(mRoom.getChatRoomId());
            mChatSmallFragment.setChatSmallListener(mChatSmallListener);
            mChatSmallFragment.setPresenter(mChatPresenter);
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.chatContent, mChatSmallFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Landscape orientation is what counts as full screen throughout this fragment.
     */
    private boolean isFullScreen() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void shouldCollapseInputPanel() {
        if (!isAdded()) {
            return;
        }

        if (!isFullScreen()) {
            return;
        }

        if (mChatSmallFragment != null) {
            mChatSmallFragment.onSoftInputChange(false);
        }
    }

    public interface VideoViewListener {
        void onVideoToolViewVisibilityChanged(boolean visible);

        boolean sendMessage(String msg, String msgType);
    }

    /**
     * Returns true only when the landscape chat panel consumed the back press; otherwise the host
     * handles it.
     */
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }

        if (!isFullScreen()) {
            return false;
        }

        if (mChatSmallFragment == null) {
            return false;
        } else {
            return mChatSmallFragment.onBackPressed();
        }
    }

    /**
     * Returns false only while the landscape chat panel is taking input; every other case allows
     * hiding.
     */
    public boolean isCanAutoHideBar() {
        if (!isAdded()) {
            return true;
        }

        if (!isFullScreen()) {
            return true;
        }

        if (mChatSmallFragment == null) {
            return true;
        }

        return !mChatSmallFragment.isInputing();
    }

    public boolean onVideoClicked() {
        if (!isAdded()) {
            return false;
        }

        // Toggles on the activity's title layout: a visible layout means hide, and any other state
        // means show.
        boolean show = titleLayout.getVisibility() != View.VISIBLE;

        // 重新计时
        getHandler().removeCallbacks(removeCallbacks);
        setBarVisibility(show);

        // When showing, a 2-second hide is posted in addition to the 5-second one posted by
        // setBarVisibility.
        if (show) {
            getHandler().postDelayed(removeCallbacks, 2000);
        }

        return false;
    }

    /**
     * Unlike logout(), this keeps the channel login and leaves isPlaying untouched.
     */
    public void stopPlay() {
        if(!isPlaying){
            return;
        }

        mZegoAVKit.stopPlayStream(mRoom.getStreamId());
        mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
    }

    public void removeCallbacks() {
        getHandler().removeCallbacks(removeCallbacks);
    }

    public void rotateScreen() {
        if (!isAdded()) {
            return;
        }

        // Switches between portrait and landscape; onConfigurationChanged then rearranges the bars
        // and the chat panel.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    public void setVideoViewListener(VideoViewListener mVideoViewListener) {
        this.mVideoViewListener = mVideoViewListener;
    }

    private VideoViewListener mVideoViewListener;

    /**
     * 直接显示
     */
    public void onMsgSend(String msgType, MessageWrap wrap) {
        if (mChatSmallFragment != null) {
            mChatSmallFragment.onMsgSend(msgType, wrap);
        }
    }

    /**
     * Bridges the small chat panel back to this fragment: rotation is handled here, and messages
     * go to the host's VideoViewListener, giving false when none is set.
     */
    private ChatSmallFragment.ChatSmallListener mChatSmallListener = new ChatSmallFragment.ChatSmallListener() {
        @Override
        public void rotateScreen() {
            LivePlayFragment.this.rotateScreen();
        }

        @Override
        public boolean sendMessage(String msg, String msgType) {
            if (mVideoViewListener != null) {
                return mVideoViewListener.sendMessage(msg, msgType);
            } else {
                return false;
            }
        }
    };

    /**
     * The end screen shown by rcvFinishMsg, with the jump button wired in onCreateView.
     */
    private View stopLayout;
    private View live_finish_jump_btn;
    /**
     * 是否打开悬浮框
     *
     * @param isShowFloatWindowOnExit
     */
    public void setShowFloatWindowOnExit(boolean isShowFloatWindowOnExit) {
        this.isShowFloatWindowOnExit = isShowFloatWindowOnExit;
    }

    // 显示浮动框
    private void showFloatWindow() {
        // Hands the room's live id, channel and stream id to the floating window, using the
        // application context because the fragment is being destroyed.
        LiveWindowManager.openVideoWindow(getContext().getApplicationContext(), mRoom.getLiveId(), mRoom.getLiveChannel(), mRoom.getStreamId());
    }

    /**
     * 注册群聊服务观察者
     */
    private void registerObservers(boolean register) {
        // The same observer is added or removed depending on the flag, paired in onActivityCreated
        // and onDestroy.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * 群聊结束消息
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Only the first tip message that carries a livestate entry is examined; the loop
            // breaks after it whatever its value.
            for (ChatRoomMessage msg : messages) {
                if (msg.getMsgType() != MsgTypeEnum.tip) {
                    continue;
                }

                if (msg.getRemoteExtension() == null || !msg.getRemoteExtension().containsKey("livestate")) {
                    continue;
                }

                // The cast expects the extension to store livestate as a String.
                String live_state = (String) msg.getRemoteExtension().get("livestate");

                //1结束了
                if (!TextUtils.equals(live_state, "1")) {
                    break;
                }

                String roomId = msg.getSessionId();
                // Messages from another chat room are ignored, going by the current room's chat
                // room id.
                if (roomId != null && roomId.equals(mRoom.getChatRoomId())) {
                    rcvFinishMsg();
                }

                break;
            }
        }
    };

    //直播结束后
    private void rcvFinishMsg() {
        // isFinished blocks play() and keeps the float window from opening on exit. logout() is
        // called before isPlaying is cleared.
        isFinished = true;
        // logout() stops the stream only while isPlaying is true, which is why the flag is cleared
        // after it.
        logout();
        isPlaying = false;
        // The end screen with its jump button is shown over the stopped video.
        stopLayout.setVisibility(View.VISIBLE);
    }
}
