/*
 * Stand-in for Umeng push (com.umeng.message). The served AAR can't load under Robolectric (its
 * classes fail bytecode verification, and it needs native code and Umeng's servers), so this plain
 * stand-in lets the app's code run: register gives the device a token of its own, kept in its
 * preferences, and reports it; enable and disable switch push on and off; the handlers are kept.
 * No push ever arrives, as there is no push server.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final String token = getRegistrationId();
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }
    }

    /** The token register gave this device, or "" before it registered. */
    public String getRegistrationId() {
        return prefs.getString("token", "");
    }

    public void enable(IUmengCallback callback) {
        switchPush(true, callback);
    }

    public void disable(IUmengCallback callback) {
        switchPush(false, callback);
    }

    private void switchPush(boolean on, final IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", on).apply();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
