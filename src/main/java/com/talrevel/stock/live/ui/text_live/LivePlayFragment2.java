/*
 * Plays one live video stream for a Room through the Zego SDK and stops it when a chat room tip
 * message reports that the live show has ended. onCreate reads the Room and registers the network
 * receiver and phone listener, and onActivityCreated registers the chat observer and calls init.
 * From there control runs init → doBusiness → (SDK init via zegoObserver) → loginChannel →
 * onLoginChannel → play → onPlaySucc. The flags isZegoInit, isLoginChannel, isPlaying and
 * isFinished are shared by the lifecycle methods, the SDK callbacks and the phone listener, and
 * they decide which step runs next. An incoming call logs out of the channel and hanging up logs
 * back in. onDestroy may open a floating video window.
 */
package com.talrevel.stock.live.ui.text_live;

import android.app.Service;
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
import com.talrevel.stock.live.model.entity.Room;
import com.talrevel.stock.live.utils.NetworkUtils;
import com.talrevel.stock.live.window.LiveWindowManager;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.List;

public class LivePlayFragment2 extends TFragment implements BaseView<ChatPresenter> {



    /** View **/
    private SurfaceView textureView;
    private View bottomBar;
    private ImageView fullScreenImg;
    private ImageView loadImg;
    private View loadView;
    private View stopLayout;
    private TextView onlineCountTv;
    private Animation loadAnim;
    private View titleLayout;
    private View tuHaoLayout;
    private View tuHaoBtn;
    private PhoneStateListener mPhoneStateListener;

    /** State **/
    private boolean isPlaying = false;
    private boolean isZegoInit = false;
    private boolean isLoginChannel = false;
    private boolean isSetCallBack = false;
    private boolean isMobileNetworkPlay = false;
    private boolean isFinished = false;

    /** Presenter **/
    private ChatPresenter mChatPresenter;

    private ZegoAVKit mZegoAVKit = null;
    private Room mRoom;
    private View live_finish_jump_btn;

    /**
     * Registers the receiver when passed true and unregisters it when passed false. onCreate and
     * onDestroy call it as a pair. Context.unregisterReceiver throws IllegalArgumentException if
     * the receiver was never registered, so the false call needs an earlier true call.
     */
    private void registerNetworkAction(boolean isRegister) {
        if (isRegister) {
            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, intentFilter);
        } else {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Only shows toasts and never stops or restarts playback. Disconnected shows one message,
     * connected over mobile data shows the other, and any other connected network shows nothing.
     */
    private BroadcastReceiver networkReceiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isConnected()){
                Toast.makeText(context,"网络连接已断开",Toast.LENGTH_SHORT).show();
            }else {
                if (NetworkUtils.isMobileNetwork()){
                    Toast.makeText(context,"正在使用移动网络",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Stores the Room in the arguments under "roomEntity", which onCreate reads back. Because it
     * is in the arguments, the Room is also available when the framework recreates the fragment.
     */
    public static LivePlayFragment2 getInstance(Room room) {
        LivePlayFragment2 fragment = new LivePlayFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity",room);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * doBusiness registers this observer when the SDK is not ready. On a ready report it re-enters
     * doBusiness, but doBusiness only gets past its first check if the mZegoAVKit captured in
     * onCreate is non-null. The isAdded guard keeps it from using getContext after the fragment is
     * detached.
     */
    private ZegoApiManager.StateObserver zegoObserver = new ZegoApiManager.StateObserver() {
        @Override
        public void onStateChange(boolean isReady) {
            if(!isAdded()) {
                return;
            }
            isZegoInit = isReady;
            if(isZegoInit) {
                doBusiness();
            } else {
                Toast.makeText(getContext(),"视频播放初始化失败",Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Shows or hides tuHaoLayout, the view that init shows on mobile data until tuHaoBtn is
     * pressed. The null check covers calls made before onCreateView has assigned the view.
     */
    private void showNetworkUi(boolean show) {
        if(!isAdded() || tuHaoLayout == null) {
            return;
        }
        tuHaoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through getInstance, since any other route leaves no arguments and
        // getArguments returns null.
        mRoom = (Room) getArguments().getSerializable("roomEntity");
        registerNetworkAction(true);
        initPhoneCallingListener();
        //绑定直播服务器
        isZegoInit = ZegoApiManager.getInstance().isInit();
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_fragment, container, false);
        bottomBar = rootView.findViewById(R.id.bottomToolbar);
        stopLayout = rootView.findViewById(R.id.stopLayout);
        live_finish_jump_btn = rootView.findViewById(R.id.live_finish_jump_btn);
        textureView = (SurfaceView) rootView.findViewById(R.id.textureView);
        fullScreenImg = (ImageView) rootView.findViewById(R.id.fullScreenImg);
        loadImg = (ImageView) rootView.findViewById(R.id.loadImg);
        onlineCountTv = (TextView) rootView.findViewById(R.id.onlineCountTv);
        loadView = rootView.findViewById(R.id.loadView);
        loadAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        // This loading animation runs until onVideoSizeChanged reports the first video size and
        // clears it.
        loadImg.startAnimation(loadAnim);
        tuHaoLayout = rootView.findViewById(R.id.tuHaoLayout);
        tuHaoBtn = rootView.findViewById(R.id.tuHaoBtn);

        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateScreen();
            }
        });
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoClicked();
            }
        });

        // Records that the user accepts playing over mobile data so later init calls skip the
        // prompt, then goes straight to doBusiness.
        tuHaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMobileNetworkPlay = true;
                showNetworkUi(false);
                doBusiness();
            }
        });
        // Looked up in the host activity's view hierarchy, not in rootView.
        titleLayout = getActivity().findViewById(R.id.titleLayout);

        // Asks the presenter, if one is set, to reopen the room, then finishes the activity either
        // way.
        live_finish_jump_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mChatPresenter!=null){
                    mChatPresenter.reOpenRoom(getActivity());
                }
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The chat observer registered here is removed in onDestroy. init runs here, after the
        // views exist, so showNetworkUi can act.
        registerObservers(true);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the stream after onPause only when logged in and not playing; isPlaying is
        // cleared by the onPlayStop callback, not by onPause. This path uses ScaleAspectFit, while
        // play uses ScaleAspectFill, so a resumed stream is scaled to fit inside the view instead
        // of filling it.
        if(!isPlaying && isZegoInit && isLoginChannel && mZegoAVKit != null) {
            mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, textureView);
            mZegoAVKit.startPlayStream(mRoom.getStreamId(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mZegoAVKit != null) {
            // Shows the loading overlay again so it covers the view while the stream is stopped,
            // recreating the animation if needed.
            loadView.setVisibility(View.VISIBLE);
            if(loadAnim == null) {
                loadAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            }
            loadImg.startAnimation(loadAnim);
            mZegoAVKit.stopPlayStream(mRoom.getStreamId());
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate and onActivityCreated. The floating window
        // opens after super.onDestroy, only if a caller enabled it and no end-of-live message
        // arrived.
        registerObservers(false);
        if(mZegoAVKit != null) {
            mZegoAVKit.stopPlayStream(mRoom.getStreamId());
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
        registerNetworkAction(false);
        TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        ZegoApiManager.getInstance().unRegisterObserver(zegoObserver);
        super.onDestroy();
        if(isShowFloatWindowOnExit && !isFinished) {
            showFloatWindow();
        }
    }

    /**
     * Swaps the room and re-runs init only while resumed. If the fragment is still logged in,
     * doBusiness goes straight to play, and play returns early while isPlaying is true, so the new
     * stream starts only after the old one stops.
     */
    public void setRoom(Room room) {
        this.mRoom = room;
        if(isResumed()) {
            init();
        }
    }

    /**
     * 进入后，执行业务逻辑
     */
    public void init() {
        if(!isAdded()) {
            return;
        }
        // Without a stream id and a channel there is nothing to log into or play, so init stops
        // silently.
        if(TextUtils.isEmpty(mRoom.getStreamId()) || TextUtils.isEmpty(mRoom.getLiveChannel())) {
            return;
        }
        // On mobile data, playback waits behind the tuHaoLayout prompt until tuHaoBtn sets
        // isMobileNetworkPlay.
        if(NetworkUtils.isMobileNetwork() && !isMobileNetworkPlay) {
            showNetworkUi(true);
            return;
        }
        showNetworkUi(false);
        doBusiness();
    }

    /**
     * Advances one stage per call. With no ready SDK it starts init and returns, and zegoObserver
     * calls back in. It installs the callback once, then either logs in, with the result arriving
     * in onLoginChannel, or plays if already logged in.
     */
    public  void doBusiness() {
        if(mZegoAVKit == null || !isZegoInit) {
            ZegoApiManager.getInstance().initSDK(getContext().getApplicationContext());
            ZegoApiManager.getInstance().registerObserver(zegoObserver);
            return;
        }
        if(!isSetCallBack) {
            isSetCallBack = true;
            initCallback();
        }
        if(!isLoginChannel) {
            // The user id and name are "futures" followed by the account and the token. The phone
            // listener builds the same user when it logs back in.
            ZegoUser zegoUser = new ZegoUser("futures" + NimUIKitOld.getAccount(), "futures" + NimUIKitOld.getToken());
            mZegoAVKit.loginChannel(zegoUser,mRoom.getLiveChannel());
        } else {
            play();
        }
    }


    /**
     * isFinished, set by rcvFinishMsg, stops any restart after the live has ended. isPlaying only
     * becomes true in onPlaySucc, so two calls before that success both start the stream. There is
     * no null check on mZegoAVKit; callers reach this only after doBusiness or the login callback,
     * both of which need a non-null kit.
     */
    private void play() {
        if(isPlaying) {
            return;
        }
        if(!isZegoInit) {
            return;
        }
        if(isFinished) {
            return;
        }
        mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, textureView);
        mZegoAVKit.startPlayStream(mRoom.getStreamId(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);
    }

    /**
     * Installed once per fragment through isSetCallBack. Only login, play start, play stop and
     * video size events change state here.
     */
    protected void initCallback() {
        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback(){
            // 登录channel回调, ZEGO 服务器返回的登录频道的结果
            @Override
            public void onLoginChannel(String channel, int errorCode) {
                // An errorCode of 0 means success and leads to play. On failure the flag stays
                // false and nothing retries until something calls doBusiness again or the phone
                // listener logs in.
                if(errorCode == 0) {
                    isLoginChannel = true;
                    play();
                } else {
                    isLoginChannel = false;
                }
            }
            // 拉流成功回调
            @Override
            public void onPlaySucc(String s, String s1) {
                isPlaying = true;
            }

            @Override
            public void onPublishSucc(String s, String s1, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onPublishStop(int i, String s, String s1) {

            }

            // Clearing isPlaying lets onResume and play start the stream again.
            @Override
            public void onPlayStop(int i, String s, String s1) {
                if(!isAdded()) {
                    return;
                }
                isPlaying = false;
            }

            // The first reported video size marks frames as arriving, so the loading overlay is
            // hidden here.
            @Override
            public void onVideoSizeChanged(String s, int i, int i1) {
                loadView.setVisibility(View.GONE);
                loadImg.clearAnimation();
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onCaptureVideoSize(int i, int i1) {

            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {

            }

            @Override
            public void onPlayQualityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public void onPublishQulityUpdate(String s, int i, double v, double v1) {

            }

            // Returns null, so no auxiliary data is supplied.
            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }
        });
    }


    /** 电话来电监听**/
    protected void initPhoneCallingListener()
    {
        // On RINGING it sets mHaveBeenCalled and logs out of the channel. On a later IDLE it logs
        // in again, and the login callback then calls play. OFFHOOK has no case, so an answered
        // call keeps the stream logged out until the call ends. An IDLE without an earlier RINGING
        // does nothing because of the flag.
        mPhoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                super.onCallStateChanged(state, incomingNumber);
                switch (state)
                {

                    // 电话挂断
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHaveBeenCalled)
                        {
                            mHaveBeenCalled = false;
                            if (mZegoAVKit != null)
                            {
                                ZegoUser zegoUser = new ZegoUser("futures" + NimUIKitOld.getAccount(), "futures" + NimUIKitOld.getToken());
                                mZegoAVKit.loginChannel(zegoUser,mRoom.getLiveChannel());
                            }

                        }

                        break;
                    // 来电
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 来电时暂停直播
                        mHaveBeenCalled = true;
                        logout();
                        break;
                }
            }
        };

        // Registered in onCreate, where getActivity is set because the fragment is attached.
        // onDestroy unregisters it with LISTEN_NONE.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Stops the stream only while playing, then always leaves the channel. Clearing isLoginChannel
     * makes the next doBusiness log in again. isPlaying is left for onPlayStop or rcvFinishMsg to
     * clear.
     */
    private void logout() {
        if(mZegoAVKit == null) {
            return;
        }
        if(isPlaying) {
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
        mChatPresenter = presenter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private boolean isFullScreen() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns true only when added and in landscape; it changes nothing itself.
     */
    public boolean onBackPressed() {
        return isAdded() && isFullScreen();
    }

    /**
     * Returns false whether or not the fragment is added.
     */
    public boolean onVideoClicked() {
        if(!isAdded()) {
            return false;
        }
        return false;
    }

    /**
     * Stops rendering but leaves isPlaying and the channel login unchanged, so onPlayStop is what
     * clears the flag.
     */
    public void stopPlay() {
        if(!isPlaying) {
            return;
        }
        mZegoAVKit.stopPlayStream(mRoom.getStreamId());
        mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
    }

    public void rotateScreen() {
        if(!isAdded()) {
            return;
        }
        // Portrait switches to landscape, and any other value, landscape or undefined, requests
        // portrait.
        int orientation  = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE );
        } else {
            getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_PORTRAIT );
        }
    }

    /**
     * Read only in onDestroy, where it decides whether showFloatWindow runs.
     */
    private boolean isShowFloatWindowOnExit = false;


    public void setShowFloatWindowOnExit(boolean showFloatWindowOnExit) {
        isShowFloatWindowOnExit = showFloatWindowOnExit;
    }


    /**
     * Passes the application context, since this runs while the fragment is being destroyed.
     */
    private void showFloatWindow() {
        LiveWindowManager.openVideoWindow(getContext().getApplicationContext(), mRoom.getLiveId(), mRoom.getLiveChannel(), mRoom.getStreamId());
    }

    /**
     * Set when a call rings and cleared when the call goes idle, so only an interrupted session is
     * logged back in.
     */
    private boolean mHaveBeenCalled = false;

    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).
                observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * 本场直播结束
     */
    private void rcvFinishMsg(){
        isFinished = true;
        logout();
        isPlaying = false;
        stopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks tip messages that carry a "livestate" key in their remote extension. Playback ends
     * only when the value is "1" and the session id equals the room's chat room id. The loop
     * breaks at the first such tip whatever its value. For example, a batch of [text,
     * tip{livestate:"0"}, tip{livestate:"1"}] stops at the second message and does not end
     * playback.
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (ChatRoomMessage msg : messages)
            {
                // 接收服务器发送的直播结束消息，停止直播
                if (msg.getMsgType() == MsgTypeEnum.tip)
                {
                    if (msg.getRemoteExtension() != null && msg.getRemoteExtension().containsKey("livestate"))
                    {
                        if (TextUtils.equals((String)msg.getRemoteExtension().get("livestate"), "1"))
                        {
                            if(msg.getSessionId()!=null){
                                if(msg.getSessionId().equals(mRoom.getChatRoomId())){
                                    rcvFinishMsg();
                                }
                            }

                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * The drawable resource id goes at the start edge and 0 leaves the other edges empty. It needs
     * onCreateView to have run, since onlineCountTv is assigned there.
     */
    public  void setOnLineCount(int drawable, String text) {
        onlineCountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        onlineCountTv.setText(text);
    }

}
