/*
 * Static registry holding the application context, the current IM account and token, and the
 * host-supplied ILiveService, LiveListener and MessageHandle. Each getter returns null until its
 * setter or init has run; the values are plain static fields with no synchronization, shared
 * across the process.
 */
package com.talrevel.stock.live;

import android.content.Context;

/**
 * UI组件库
 */
public final class NimUIKitOld {
    private static Context context;
    private static String account;
    private static String token;

    private static ILiveService liveService;

    private static LiveListener liveListener;

    private static MessageHandle messageHandle;

    /**
     * ****************************** 初始化 ********************************
     */

    public static void init(Context context) {
        // Stores the application context and calls registerLoginSyncDataStatus(true) on the
        // observer; every call to init repeats that registration call.
        NimUIKitOld.context = context.getApplicationContext();

        // init utils
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);

    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    /**
     * Set together with setToken from NIMAccountCache.setAccount.
     */
    public static void setAccount(String account) {
        NimUIKitOld.account = account;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        NimUIKitOld.token = token;
    }


    public static ILiveService getLiveService() {
        return liveService;
    }

    public static void setLiveService(ILiveService liveService) {
        NimUIKitOld.liveService = liveService;
    }


    public static LiveListener getLiveListener() {
        return liveListener;
    }

    public static void setLiveListener(LiveListener liveListener) {
        NimUIKitOld.liveListener = liveListener;
    }

    public static MessageHandle getMessageHandle() {
        return messageHandle;
    }

    public static void setMessageHandle(MessageHandle messageHandle) {
        NimUIKitOld.messageHandle = messageHandle;
    }
}
