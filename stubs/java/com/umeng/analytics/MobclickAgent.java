/*
 * Stand-in for Umeng analytics (com.umeng.analytics). The served jar can't load under Robolectric
 * (its classes fail bytecode verification) and its servers can't be reached here: page, event and
 * sign-in reports go to the log instead.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + attributes);
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "sign in " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "sign off");
    }
}
