/*
 * Reads the current screen width and height in pixels from the display metrics held by the given
 * context's resources, so the values follow that context's current configuration.
 */
package com.zentalia.library.statusbar;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。
 */
public class UIDisplayHelper {

    private UIDisplayHelper() {
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕宽度（px）。
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度（px）。
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}
