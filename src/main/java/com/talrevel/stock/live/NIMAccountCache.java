/*
 * Process-wide static cache of the IM account, the token, the application context and the
 * status-bar notification config. setAccount mirrors the account and token into NimUIKitOld, but
 * clear only nulls the local copies, so NimUIKitOld keeps its values after clear.
 */
package com.talrevel.stock.live;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 帐号缓存
 */
public class NIMAccountCache {

    /**
     * Set by ChatRoomManager.init and null before that.
     */
    private static Context context;

    private static String account;

    private static String token;

    private static StatusBarNotificationConfig notificationConfig;

    /**
     * 清除帐号缓存
     */
    public static void clear() {
        account = null;
        token = null;
    }

    /**
     * 获取帐号
     *
     * @return
     */
    public static String getAccount() {

        return account;
    }

    public static String getToken() {
        return token;
    }

    /**
     * 获取ApplicationContext
     *
     * @return
     */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context aplicationContext) {
        NIMAccountCache.context = aplicationContext.getApplicationContext();
    }

    /**
     * Called with the saved credentials during init and with fresh ones after a successful login
     * in NimLoginService.
     */
    public static void setAccount(String account, String token) {
        NIMAccountCache.account = account;
        NIMAccountCache.token = token;
        NimUIKitOld.setAccount(account);
        NimUIKitOld.setToken(token);
    }

    /**
     * 设置通知栏消息配置
     *
     * @param config
     */
    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        NIMAccountCache.notificationConfig = config;
    }

    /**
     * 通知栏消息配置
     *
     * @return
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return NIMAccountCache.notificationConfig;
    }

}
