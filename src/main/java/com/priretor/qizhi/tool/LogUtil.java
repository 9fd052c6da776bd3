/*
 * Sends debug text and JSON through Logger under the tag qizhi, but only when the app is
 * debuggable, as decided in initialize.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * The live module's log, through orhanobut's Logger; silent in a release build.
 */
public class LogUtil {

    /**
     * Starts true, so calls made before initialize still reach Logger; initialize then resets it
     * from the debuggable flag.
     */
    private static boolean enabled = true;

    public static void initialize(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag("qizhi").build()));
    }

    public static void d(String message) {
        if (enabled) {
            Logger.d(message);
        }
    }

    public static void json(String json) {
        if (enabled) {
            Logger.json(json);
        }
    }
}
