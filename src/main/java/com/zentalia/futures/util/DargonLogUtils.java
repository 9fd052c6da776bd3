/*
 * Sends error-level messages to Android's Log only while isShow is true.
 */
package com.zentalia.futures.util;

import android.util.Log;

public class DargonLogUtils {
    /**
     * Starts false, so e logs nothing until a caller sets it.
     */
    public static boolean isShow=false;
    public static void e(String key,String value){
        if (isShow){
            Log.e(key,value);
        }
    }
}
