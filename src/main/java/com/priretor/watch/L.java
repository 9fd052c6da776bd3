/*
 * A debug logging helper that builds its message with String.format before writing it to the debug
 * log.
 */
package com.priretor.watch;

import android.util.Log;

public final class L {

    public static void d(String format, Object... args) {
            Log.d("LiveTest", String.format(format, args));
    }
}
