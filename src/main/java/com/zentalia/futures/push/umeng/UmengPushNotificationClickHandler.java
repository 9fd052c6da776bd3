/*
 * Whenever Umeng reports a custom click action, forwards the tapped notification's title, text,
 * custom and extra fields to OneRepeater with a fixed id of 0.
 */
package com.zentalia.futures.push.umeng;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zentalia.library.push.OneRepeater;

public class UmengPushNotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(final Context context, final UMessage msg) {
        OneRepeater.transmitNotificationClick(context, 0, msg.title, msg.text, msg.custom, msg.extra);
    }
}
