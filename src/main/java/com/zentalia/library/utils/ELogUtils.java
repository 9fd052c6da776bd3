package com.zentalia.library.utils;

import android.util.Log;

/**
 * 调试日志（固定 tag），可用 setEnabled 关掉。
 */
public class ELogUtils {

    private static final String TAG = "ELog";
    private static boolean enabled = true;

    private ELogUtils() {
    }

    public static void setEnabled(boolean enabled) {
        ELogUtils.enabled = enabled;
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
