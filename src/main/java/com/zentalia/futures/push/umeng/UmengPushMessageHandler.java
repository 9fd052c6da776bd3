/*
 * Relays Umeng callbacks to OneRepeater. Custom messages go out with their custom and extra
 * fields. Notifications go out with id 0 and a null custom field, and getNotification returns null
 * instead of building a Notification itself.
 */
package com.zentalia.futures.push.umeng;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zentalia.library.push.OneRepeater;

public class UmengPushMessageHandler extends UmengMessageHandler {
    /**
     * 自定义消息的回调方法
     * */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        OneRepeater.transmitMessage(context, msg.custom, null, msg.extra);

    }

    /**
     * 自定义通知栏样式的回调方法
     * */
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        OneRepeater.transmitNotification(context, 0, msg.title, msg.text, null, msg.extra);
        return null;
    }
}
