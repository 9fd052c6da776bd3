/*
 * Turns push notifications on or off through the push agent and tracks the last confirmed state in
 * a static flag.
 */
package com.zentalia.futures.data.manager;

import android.content.Context;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class PushManager {
    /**
     * Changes only in the success callbacks, so it flips after the agent confirms. A failure
     * leaves it as it was.
     */
    public static boolean push;

    public static void open(Context context) {
        // Returns early when already enabled; close does the same when already disabled.
        if (push) return;
        PushAgent.getInstance(context).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                push = true;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public static void close(Context context) {
        if (!push) return;
        PushAgent.getInstance(context).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                push = false;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }
}
