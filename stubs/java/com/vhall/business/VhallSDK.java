/*
 * Stand-in for the Vhall live-watching SDK (com.vhall.business), which no registry serves and whose
 * servers can't be reached here. init keeps the app key; initWatch joins a watcher to the given live
 * (any non-empty live id while the SDK is initialised) and answers on the main thread.
 */
package com.vhall.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class VhallSDK {

    public interface RequestCallback {
        void onSuccess();

        void onError(int errorCode, String reason);
    }

    private static final VhallSDK INSTANCE = new VhallSDK();
    private static String appKey;

    public static void init(Application application, String key, String secret) {
        appKey = TextUtils.isEmpty(key) || TextUtils.isEmpty(secret) ? null : key;
    }

    public static VhallSDK getInstance() {
        return INSTANCE;
    }

    public void initWatch(final String liveId, String name, String watcherId, String email, String k,
                          final WatchLive watchLive, final RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null) {
                    callback.onError(-1, "VhallSDK is not initialised");
                } else if (TextUtils.isEmpty(liveId) || watchLive == null) {
                    callback.onError(-2, "no live to watch");
                } else {
                    watchLive.attach(liveId);
                    callback.onSuccess();
                }
            }
        });
    }
}
