/*
 * Converts dp to pixels, reads the screen height and status-bar height, and reshapes a TabLayout's
 * tab views so that its indicator is narrower. setTabIndicator defers its work with post and
 * relies on dip2px for the margin.
 */
package com.zentalia.library.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 尺寸换算与屏幕尺寸。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转 px（四舍五入）。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 10 dp
        // at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度（px），取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name. An id of 0 means it was not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕高度（px）。
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // Fills the fresh DisplayMetrics from the default display. The resources' metrics are
            // used only when the window service is missing.
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 让 TabLayout 的指示线变短：每个 tab 等分宽度，左右各留 marginDp 的边距（指示线跟随 tab 视图的宽度）。
     */
    public static void setTabIndicator(final TabLayout tabLayout, final int marginDp) {
        if (tabLayout == null) {
            return;
        }
        // Posting defers the change to a later pass of the UI thread's message queue, after the
        // tab views added so far are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The first child is taken as the strip that holds the tab views. Any other
                // structure leaves the tabs untouched.
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
                    return;
                }
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                int margin = dip2px(tabLayout.getContext(), marginDp);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
                    // Width 0 with weight 1 splits the strip evenly. The side margins shrink each
                    // tab view, and the indicator, which follows the tab's width, shrinks with it:
                    // 10 dp at density 2 takes 20 px off each side.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            }
        });
    }
}
