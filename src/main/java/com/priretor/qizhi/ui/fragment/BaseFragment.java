/*
 * Shared base for the app's fragments: it keeps the host activity and registers the fragment with
 * the default EventBus between attach and detach, so subclasses can override the empty onEvent and
 * onClick hooks. setKeyBoardListenr adds a global-layout listener that compares the usable screen
 * height with the window's visible frame to decide whether a soft keyboard is showing. The open
 * state and last height live in instance fields, so the listener reports only the changes between
 * open and closed.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.priretor.qizhi.tool.widget.KeyboardListener;
import com.priretor.qizhi.websocket.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description:  fragment基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected FragmentActivity baseActivity;
    boolean isKeyboardOpen;
    int keyBoardHeight = 0;
    boolean isPendingOpen;
    /**
     * Height gaps in pixels at or below this count as no keyboard; it is also returned as the
     * screen height when no activity is attached.
     */
    final int MIN_KEYBOARD_HEIGHT = 100;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = getActivity();
        // Registering here and unregistering in onDetach keeps the bus from holding a detached
        // fragment; the @Subscribe onEvent below gives every subclass at least one subscriber
        // method for this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public <T extends View> T getViewById(View parent, int resId) {
        return parent.findViewById(resId);
    }

    @Override
    public void onClick(View view) {

    }

    @Subscribe
    public void onEvent(MessageEvent event) {

    }

    /**
     * Each call adds another listener to the root view's tree observer, and all of them share the
     * open/close fields of this fragment.
     */
    public void setKeyBoardListenr(final View rootView, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                if (rootView == null) return;
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = getUsableScreenHeight(rootView);
                // Example: a 1920-pixel screen with a visible frame from 0 to 1100 gives 820;
                // minus a 60-pixel status bar that leaves 760, which exceeds 100 and becomes the
                // keyboard height.
                int heightDifference = screenHeight - (r.bottom - r.top);

                Resources resources = rootView.getContext().getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightDifference -= resources.getDimensionPixelSize(resourceId);
                }

                if (heightDifference > MIN_KEYBOARD_HEIGHT) { // if more than 100 pixels, its probably a keyboard...
                    keyBoardHeight = heightDifference;
                    // onKeyboardOpen fires only on the change from closed to open, though
                    // keyBoardHeight is updated on every layout pass that qualifies.
                    if (!isKeyboardOpen && listener != null) {
                        listener.onKeyboardOpen(keyBoardHeight);
                    }
                    isKeyboardOpen = true;
                    if (isPendingOpen) {
                        isPendingOpen = false;
                    }
                } else {
                    // Close is reported only when an open was recorded before, so repeated small
                    // gaps produce no extra callbacks.
                    if (isKeyboardOpen) {
                        isKeyboardOpen = false;
                        if (listener != null) {
                            listener.onKeyboardClose();
                        }
                    }
                }
            }
        };
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    int getUsableScreenHeight(View rootview) {
        if (getActivity() == null) return MIN_KEYBOARD_HEIGHT;
        // API 17 and later read the default display's metrics; older versions use the root view's
        // height instead.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context
                    .WINDOW_SERVICE);
            windowManager.getDefaultDisplay()
                    .getMetrics(metrics);
            return metrics.heightPixels;

        } else {
            return rootview.getRootView().getHeight();
        }
    }
}
