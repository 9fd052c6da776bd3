/*
 * Application subclass that stores itself in a static field for getContext. In onCreate it
 * initialises user state, push, skinning, the chat room and the live modules in a fixed order.
 * isQiHuoTao is fixed to false in this package, so the branch that loads base URLs from saved
 * preferences is skipped. The live-module callbacks are registered last, after the init calls of
 * both NimUIKitOld and ApplicationManager have run.
 */
package com.zentalia.futures;

import android.content.Context;
import android.util.Log;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.tool.ApplicationManager;
import com.talrevel.stock.live.ChatRoomManager;
import com.talrevel.stock.live.NimUIKitOld;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.strategy.FeatureMessageHandler;
import com.zentalia.futures.model.strategy.LiveRoomMess;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.push.umeng.UmengNotificationService;
import com.zentalia.futures.push.umeng.UmengPushMessageHandler;
import com.zentalia.futures.push.umeng.UmengPushNotificationClickHandler;
import com.zentalia.library.BaseApplication;

import skin.support.SkinCompatManager;

/**
 * 应用入口（"1001" 包）。onCreate 做各模块依赖的初始化：用户、推送、换肤、云信聊天室，
 * 并把直播模块（talrevel、priretor）需要的宿主回调登记好。
 */
public class AppContext extends BaseApplication {

    private static final String TAG = "AppContext";

    /**
     * Set at the start of onCreate; getContext returns null before that.
     */
    private static AppContext instance;

    public static Context getContext() {
        return instance;
    }

    /**
     * 是否是"期货淘"包；本包（"1001"）不是。
     */
    public static boolean isQiHuoTao() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the module inits below, so getContext already returns this application
        // while they run.
        instance = this;

        UserManager.init(this);
        if (isQiHuoTao()) {
            HttpRetrofitClient.getAllBaseUrlFromSP(TradesManager.getAllBaseUrlForQiHuoTao());
        }

        initPush();

        // 换肤：light.skin 在 assets 里，由"我的"页面加载
        SkinCompatManager.withoutActivity(this);

        // 云信聊天室及其界面组件
        ChatRoomManager.init(this);
        NimUIKitOld.init(this);

        // 直播观看（屏幕尺寸、日志、观看 SDK）
        ApplicationManager.init(this);

        // 直播模块的宿主回调
        LiveRoomMess liveRoomMess = new LiveRoomMess();
        // One FeatureMessageHandler object serves as both NimUIKitOld's message handler and its
        // live listener. One LiveRoomMess object is shared by NimUIKitOld's live service and
        // QzcManager's live listener.
        FeatureMessageHandler featureMessageHandler = new FeatureMessageHandler();
        NimUIKitOld.setLiveService(liveRoomMess);
        NimUIKitOld.setMessageHandle(featureMessageHandler);
        NimUIKitOld.setLiveListener(featureMessageHandler);
        QzcManager.setLiveListener(liveRoomMess);
    }

    /**
     * 友盟推送：注册设备，消息、通知点击和透传消息分别交给各自的处理类。
     */
    private void initPush() {
        // The handlers and the intent service class are attached before register is called, so
        // they are in place when registration starts.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UmengPushMessageHandler());
        pushAgent.setNotificationClickHandler(new UmengPushNotificationClickHandler());
        pushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The callback only logs; the device token is not stored here.
                Log.d(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w(TAG, "push register failed: " + code + " " + message);
            }
        });
    }
}
