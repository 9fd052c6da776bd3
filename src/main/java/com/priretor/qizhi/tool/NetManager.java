/*
 * Answers two network questions from the Context: whether airplane mode is on, and whether an
 * active network is connected.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The device's network state.
 */
public class NetManager {

    public static boolean isInAirplaneMode(Context context) {
        // A missing setting counts as 0, so airplane mode is then reported off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
