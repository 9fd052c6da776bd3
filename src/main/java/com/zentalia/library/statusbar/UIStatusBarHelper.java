/*
 * Makes an activity's status bar see-through with content laid out beneath it, and switches the
 * status bar icons between dark and light. What happens depends on the API level: translucent acts
 * from 4.4 on, and the icon modes act only from 6.0 on and return false below that. Both methods
 * read the decor view's existing system UI flags and OR their own bits in, so calling one does not
 * undo what the other set.
 */
package com.zentalia.library.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸（内容画到状态栏下面、状态栏透明）和状态栏图标的深浅。
 */
public class UIStatusBarHelper {

    private UIStatusBarHelper() {
    }

    /**
     * 沉浸式状态栏：5.0 起状态栏透明、内容延伸到状态栏下；4.4 用半透明状态栏；更低版本不处理。
     */
    public static void translucent(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A translucent-status flag would override the colour set below, so it is cleared. The
            // draws-backgrounds flag is what lets setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // Existing flags are kept. Layout-fullscreen places content under the status bar, and
            // layout-stable keeps the insets fixed while bars change.
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decor.setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 浅色状态栏（深色图标和文字），6.0 起支持；返回是否设置成功。
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        return setLightStatusBar(activity, true);
    }

    /**
     * 深色状态栏（浅色图标和文字）；返回是否设置成功。
     */
    public static boolean setStatusBarDarkMode(Activity activity) {
        return setLightStatusBar(activity, false);
    }

    private static boolean setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing only this bit leaves every other system UI flag as it was.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
