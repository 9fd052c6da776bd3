/*
 * Presents a live text chat room: it loads the room's data through the live service, watches the
 * NetEase IM login status and drives a ChatView with the results. start() registers the status
 * observer and, while no room data is held, shows loading and requests room info. The success
 * callback stores the ILiveRoom2 and fills in the header and the single chat tab. Kick-out and ban
 * events go through a main-looper Handler to the view, and a password error triggers a fresh
 * room-info request. onPause() unregisters the observer and drops queued messages, so start() must
 * run again to resume watching.
 */
package com.talrevel.stock.live.ui.text_live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.talrevel.stock.live.BasePresenter;
import com.talrevel.stock.live.ChatRoomManager;
import com.talrevel.stock.live.ILiveService;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.helper.NimLogoutHelper;
import com.talrevel.stock.live.model.ChatRoomErrorCode;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.talrevel.stock.live.model.entity.IRoom;

import java.util.ArrayList;

public class ChatPresenter implements BasePresenter
{
    private String roomId;
    private ChatView fragment; //UI显示层
    /**
     * Room data from the last successful room-info request; it stays null until then, and the
     * view-building steps and the has*Room checks treat null as nothing loaded.
     */
    private ILiveRoom2 mVideoEntity;

    /**
     * Declared volatile so a write from one thread is seen by reads on other threads.
     */
    public volatile boolean imIsLogined = false;//im是否已登录

    private static final int MSG_IM_KICK_OUT = 11;
    private static final int MSG_IM_FORBIDDEN = 13;
    private static final int MSG_LOADING_DATA = 14;

    /**
     * 网易云信状态监听回调事件
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>()
    {
        @Override
        public void onEvent(StatusCode code)
        {
            Log.d("chat", "------------------------------sdkStatus\nStatusCode = " + code.name());
            // wontAutoLogin() separates states the SDK will not recover from by itself, which need
            // the user or, for a password error, a new room-info request, from the transient
            // states it keeps retrying.
            if (code.wontAutoLogin())
            {
                //被踢出、账号被禁
                if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT)
                {
                    // Posted to the main-looper handler instead of calling the view directly, so
                    // showIMKickOut runs on the UI thread.
                    mHandler.sendEmptyMessage(MSG_IM_KICK_OUT);
                }
                else if (code == StatusCode.FORBIDDEN)
                {
                    mHandler.sendEmptyMessage(MSG_IM_FORBIDDEN);
                }
                //密码错误，重新获取房间信息
                else if (code == StatusCode.PWD_ERROR)
                    mRoomService.getRoomInfo(roomInfoCallBack, roomId);
            }
            else
            {
                //网络断开,登录失败：不处理
                if (code == StatusCode.NET_BROKEN
                        || code == StatusCode.UNLOGIN)
                {
                }
                //连接中
                else if (code == StatusCode.CONNECTING)
                {
                    // Unlike the kick-out and ban cases, connection progress updates the view
                    // directly from the observer callback.
                    if (fragment != null)
                        fragment.showRoomState(true, "聊天室连接中...");
                }
                //登录中
                else if (code == StatusCode.LOGINING)
                {
                    if (fragment != null)
                        fragment.showRoomState(true, "聊天室登录中...");
                }
                //登录成功
                else if (code == StatusCode.LOGINED)
                {
                    Log.d("chat", "execute --- onEnterRoom()");
                }
            }
        }
    };

    /**
     * Bound to the main looper so handleMessage runs on the UI thread, whichever thread posts the
     * message.
     */
    private Handler mHandler = new MyHandler(Looper.getMainLooper());

    private class MyHandler extends Handler
    {
        public MyHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Each branch checks fragment for null because a message may arrive after the view is
            // gone; other message codes are ignored.
            if (msg.what == MSG_IM_KICK_OUT)
            {
                if (fragment != null)
                    fragment.showIMKickOut();
            }
            else if (msg.what == MSG_IM_FORBIDDEN)
            {
                if (fragment != null)
                    fragment.showIMForbidden();
            }
            else if (msg.what == MSG_LOADING_DATA)
            {
                if (fragment != null)
                    fragment.showLoadingUI();
            }
        }
    }

    /**
     * Serves both the request from start() and the password-error retry. Each branch returns early
     * when the view is missing or no longer active, so a late reply does not touch a closed
     * screen.
     */
    private BaseRequestCallback roomInfoCallBack = new BaseRequestCallback<ILiveRoom2, ChatRoomErrorCode>()
    {
        @Override
        public void onSuccess(ILiveRoom2 data)
        {
            if (fragment == null || !fragment.isActive())
                return;
            mVideoEntity = data;
            onGetBasicData();
        }

        @Override
        public void onFailed(ChatRoomErrorCode code)
        {
            // A null error code is ignored, and codes other than NoVideo and AccessDenied leave
            // the view unchanged.
            if (code == null)
                return;
            if (fragment == null || !fragment.isActive())
                return;
            if (code == ChatRoomErrorCode.NoVideo)
                fragment.showLoadFailedUI();
            else if (code == ChatRoomErrorCode.AccessDenied)
                fragment.showNoPremission();
        }

        @Override
        public void onException(Throwable exception)
        {
            if (fragment == null || !fragment.isActive())
                return;
            // The network error is shown only when no room data was loaded before, so a failed
            // retry keeps the existing content on screen.
            if (mVideoEntity == null)
                fragment.showNetworkError();
        }
    };

    /**
     * Fetched once when the presenter is built; start() skips the request if it is null.
     */
    private ILiveService mRoomService = NimUIKitOld.getLiveService();

    public ChatPresenter(ChatView fragment, String roomId)
    {
        this.roomId = roomId;
        this.fragment = fragment;
        // Hands the presenter to the view, so fragment must be non-null here, even though later
        // methods check it for null.
        this.fragment.setPresenter(this);
    }

    private void onGetBasicData()
    {
        Log.d("chat", "------------------------------onGetBasicData");
        if (mVideoEntity == null)
            return;
        setViews();
    }

    private void setViews()
    {
        if (fragment != null)
        {
            // Clears the loading and network-error states before the header and tabs are filled
            // in.
            fragment.hideLoadingUI();
            fragment.hideNetErrUI();
            fragment.setUserUI(mVideoEntity);
            setViewPager();
        }
    }

    /**
     * 加载 ViewPager
     */
    private void setViewPager()
    {
        // The tab is built only when the vip or the public room has a non-empty chat room id.
        // The tab is given the public room entity when present, otherwise the vip room entity.
        if (!hasVipRoom() && !hasPublicRoom())
            return;
        // Only one tab is ever added, so the index 0 passed to setupViewPager selects the chat
        // message tab.
        ArrayList<RoomTab> roomTabList = new ArrayList<>();
        //课堂信息
        Bundle bundleR = new Bundle();
        bundleR.putSerializable("roomEntity", hasPublicRoom() ? mVideoEntity.getLivePublic() : mVideoEntity.getLiveVip());
        bundleR.putString("assistantId", mVideoEntity.getAssistantId());
        bundleR.putString("assistantName", "老师助理");
        // setArgument changes the shared static RoomTab.CHAT_ROOM_MESSAGE, so its bundle is
        // replaced on each successful load.
        RoomTab.CHAT_ROOM_MESSAGE.setArgument(bundleR);
        roomTabList.add(RoomTab.CHAT_ROOM_MESSAGE);
        fragment.setupViewPager(mVideoEntity, roomTabList, 0);
    }

    public void onRoomSelected(IRoom room)
    {
        // Video rooms hide the header and show the live player with the room's video; other rooms
        // show the header and hide the player.
        if (room.isVideoLive())
        {
            fragment.showHeaderUI(false);
            fragment.showLiveUI(true);
            fragment.setVideoUI(room);
        }
        else
        {
            fragment.showHeaderUI(true);
            fragment.showLiveUI(false);
        }
    }

    /**
     * 是否有vip聊天室
     */
    public boolean hasVipRoom()
    {
        // True only when room data is loaded and the VIP room has a non-empty chat room id; for
        // example, a VIP room whose id is an empty string counts as absent.
        return (mVideoEntity != null
                && mVideoEntity.getLiveVip() != null
                && !TextUtils.isEmpty(mVideoEntity.getLiveVip().getChatRoomId())
        );
    }

    /**
     * 是否有公用聊天室
     */
    public boolean hasPublicRoom()
    {
        return (mVideoEntity != null
                && mVideoEntity.getLivePublic() != null
                && !TextUtils.isEmpty(mVideoEntity.getLivePublic().getChatRoomId())
        );
    }

    @Override
    public void start()
    {
        // Registering before the request lets status events during loading reach the view. This
        // runs on every start, but the room info is requested again only while no data is held.
        registerObservers(true);
        if (mVideoEntity == null)
        {
            if (fragment != null)
                fragment.showLoadingUI();
            if (mRoomService != null)
                mRoomService.getRoomInfo(roomInfoCallBack, roomId);
        }
    }

    public void onPause()
    {
        // Unregisters the status observer and drops pending kick-out and ban messages, so no
        // queued view update runs while paused.
        registerObservers(false);
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 注册云信登录状态监听回调
     */
    private void registerObservers(boolean register)
    {
        // The flag selects registering (true) or removing (false) the same observer instance, so
        // onPause undoes what start did.
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * 清除云信登录状态
     */
    private void logoutIm()
    {
        Log.d("chat", "------------------------------logoutIm()");
        NimLogoutHelper.clear();
    }

    public String getTeacherImgUrl()
    {
        // Returns an empty string instead of null before room data is loaded.
        if (mVideoEntity != null)
            return mVideoEntity.getMasterLogoUrl();
        return "";
    }

    public ILiveRoom2 getVideoEntity()
    {
        return mVideoEntity;
    }

    public void exitRoom()
    {
        Log.d("chat", "------------------------------exitRoom");
        // Only queued handler messages are dropped here; the status observer stays registered
        // until onPause.
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 重新开启当前聊天室
     */
    public void reOpenRoom(Activity activity)
    {
        // Starts RoomActivity again with the same room id this presenter was built with.
        RoomActivity.start(activity, roomId);
    }

    /**
     * 是否自动登录聊天室
     */
    public boolean isAutoLoginIm()
    {
        return ChatRoomManager.isAutoLogin();
    }

    public boolean isShare()
    {
        return false;
    }
}
