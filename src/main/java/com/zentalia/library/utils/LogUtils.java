/*
 * Writes debug and error messages to the Android log. The one-argument forms delegate to the
 * tagged ones with the default tag.
 */
package com.zentalia.library.utils;

import android.util.Log;

/**
 * 日志：可带 tag，不带时用默认 tag。null 消息记为 "null"。
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A null tag also falls back to the default.
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
