/*
 * Reads facts about the app and the device from the Context: the package name, the status bar
 * height, the screen aspect, and whether the active network is mobile data.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

/**
 * Facts about the app and the device.
 */
public class DeviceUtil {

    /** The running app's package name. */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    public static int getStatusHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension; an id of 0 means it was not
        // found, so 0 pixels is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True for a screen taller than 16:9 (an all-screen device). */
    public static boolean isAllScreenDevice(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        // getRealSize includes the system bars; for example 1080x2340 gives 2340/1080 ≈ 2.17,
        // which passes 1.97, while 1080x1920 gives about 1.78 and fails.
        float longSide = Math.max(size.x, size.y);
        float shortSide = Math.min(size.x, size.y);
        // The shortSide check stops a division by zero when the display reports no size.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    public static boolean isMobileNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
