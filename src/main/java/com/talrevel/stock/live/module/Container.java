package com.talrevel.stock.live.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** What a message panel works in: its screen, the session (a chat-room id) and its host. */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;
    public final String userId;
    public final boolean isVipRoom;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy,
                     String userId, boolean isVipRoom) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.userId = userId;
        this.isVipRoom = isVipRoom;
    }
}
