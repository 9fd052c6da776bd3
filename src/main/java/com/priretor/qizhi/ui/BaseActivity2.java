/*
 * Adds keyboard open and close detection to a FragmentActivity. setKeyBoardListenr attaches a
 * layout listener to a root view. On each layout pass it compares the usable screen height with
 * the visible window frame and reports state changes to a KeyboardListener. The fields below carry
 * state between passes, so onKeyboardOpen fires only on a change from closed to open, and
 * onKeyboardClose only on a change from open to closed.
 */
package com.priretor.qizhi.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.priretor.qizhi.tool.widget.KeyboardListener;

public class BaseActivity2 extends FragmentActivity{

    boolean isKeyboardOpen;
    boolean isPendingOpen;
    /**
     * Last measured keyboard height in pixels, updated on every layout pass that counts as open.
     */
    int keyBoardHeight = 0;
    /**
     * Threshold in raw pixels (not dp); a smaller height difference counts as closed.
     */
    final int MIN_KEYBOARD_HEIGHT = 100;


    public void setKeyBoardListenr(final View rootView, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener mainLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        final Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = getUsableScreenHeight(rootView);
                        // Example: a 1920-pixel screen with a visible frame 1000 pixels tall and a
                        // 63-pixel status bar gives 1920 - 1000 - 63 = 857, which is above 100, so
                        // the keyboard is open with height 857.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        Resources resources = getResources();
                        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0)
                        {
                            // The status bar is subtracted so that it is not counted as keyboard
                            // height when the keyboard is closed.
                            heightDifference -= resources.getDimensionPixelSize(resourceId);
                        }

                        // 高度差超过MIN_KEYBOARD_HEIGHT即视为键盘已弹出
                        if (heightDifference > MIN_KEYBOARD_HEIGHT) {
                            keyBoardHeight = heightDifference;

                            // Open is reported only on the change from closed, but keyBoardHeight
                            // is refreshed on every open pass.
                            if(isKeyboardOpen == false && listener != null) {
                                listener.onKeyboardOpen(keyBoardHeight);
                            }
                            isKeyboardOpen = true;

                            if(isPendingOpen){
                                isPendingOpen = false;
                            }
                        } else {
                            // Close is reported only when the keyboard was open, so repeated
                            // closed passes stay silent.
                            if(isKeyboardOpen){
                                isKeyboardOpen = false;
                                if (listener != null){
                                    listener.onKeyboardClose();
                                }
                            }
                        }
                    }
                };
        // Each call adds another listener to the view tree, and all of them share this activity's
        // state fields.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mainLayoutListener);
    }

    /**
     * From API 17 on, the height comes from the default display's metrics; older versions use the
     * root view's height.
     */
    int getUsableScreenHeight(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;

        } else {
            return view.getRootView().getHeight();
        }
    }
}
