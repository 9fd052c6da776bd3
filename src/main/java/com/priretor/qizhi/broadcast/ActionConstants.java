/*
 * Defines intent action strings for app-wide broadcasts, all namespaced under the app's package
 * name. GlobalBroadcastReceiver.onReceive compares the incoming action with equals() against four
 * of them (websocket message, single sign-on conflict, frozen account, no VIP permission) to
 * choose its handler.
 */
package com.priretor.qizhi.broadcast;

public class ActionConstants {
    /**
     * websocket消息
     */
    public static final String action_websocket_msg = "com.priretor.qizhi.websocket_msg";

    /**
     * 单点登录并发
     */
    public static final String action_sso_login = "com.priretor.qizhi.sso_login";

    /**
     * 普通用户权限
     */
    public static final String action_user_unavaliable = "com.priretor.qizhi.user_unavaliable";

    /**
     * vip用户权限
     */
    public static final String action_user_vip_unavaliable = "com.priretor.qizhi.user_vip_unavaliable";
    /**
     * agreement
     */
    public static final String action_agreement = "com.priretor.qizhi.ui.AgreementActivity";

    public static final String PRIRETOR_STR = "LANYISTR";
}
