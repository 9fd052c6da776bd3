/*
 * Converts dp to pixels using the system density, rounded to nearest: 3dp at density 1.5 gives 5.
 */
package com.zentalia.futures.util;

import android.content.res.Resources;

/**
 * 尺寸换算（按系统的屏幕密度）。
 */
public class UIUtils {

    private UIUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
