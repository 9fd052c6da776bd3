/*
 * Writes error, debug and info messages to the Android log under the single tag ELog, turning a
 * null message into the text null.
 */
package com.zentalia.library.utils;

import android.util.Log;

/**
 * 调试日志（固定 tag）。null 消息记为 "null"。
 */
public class ELogUtils {

    private static final String TAG = "ELog";

    private ELogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
