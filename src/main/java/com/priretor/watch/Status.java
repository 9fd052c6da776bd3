/*
 * Switches an activity between immersive full screen and normal display. fullWindow sets the
 * window flags and then the decor view's system UI flags; show clears the same window flags and
 * then resets the decor flags.
 */
package com.priretor.watch;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Status {

    @SuppressWarnings("deprecation")
    public static void fullWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
        // FLAG_LAYOUT_NO_LIMITS lets the content extend past the screen decorations; show clears
        // it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View decorView = window.getDecorView();
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @SuppressWarnings("deprecation")
    public static void show(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The immersive flags only exist from API 19, so earlier versions stop after the window
        // flags are restored.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        // Setting only LAYOUT_STABLE clears the hide and fullscreen flags that fullWindow applied.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
