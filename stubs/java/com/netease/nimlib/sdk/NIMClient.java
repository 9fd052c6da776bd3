/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notification;

    /** Keeps the context and, when credentials are given, logs in with them. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().init(context, info);
    }

    public static void toggleNotification(boolean on) {
        notification = on;
    }

    /** One instance of each service interface for the whole process. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("no such service " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return NimCore.get().status();
    }
}
