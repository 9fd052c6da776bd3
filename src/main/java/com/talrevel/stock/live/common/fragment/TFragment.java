/*
 * Gives subclass fragments one main-thread Handler, a destroyed flag kept by the lifecycle
 * callbacks, a typed view look-up and keyboard helpers. The keyboard helpers return quietly when
 * the fragment has no activity. The container id is only stored, for whoever places the fragment.
 */
package com.talrevel.stock.live.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the module's fragments: a main-thread handler, the keyboard, view look-up, and the id
 * of the container a tab fragment sits in.
 */
public abstract class TFragment extends Fragment {

    /**
     * This handler is static, so every instance shares it. Work posted to it runs on the UI thread
     * from any thread, and it can run after the posting fragment is gone. isDestroyed lets that
     * work check first.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private int containerId;

    private boolean destroyed;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is false from here until onDestroy sets it.
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // getView() is null before onCreateView and after onDestroyView, so a call outside that
        // span throws. The cast is unchecked, so a wrong T fails with ClassCastException where the
        // caller assigns the result.
        return (T) getView().findViewById(resId);
    }

    protected void showKeyboard(boolean isShow) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (isShow) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                imm.showSoftInput(focus, 0);
            } else {
                // With no focused view there is nothing to show input for, so it falls back to a
                // forced toggle. A keyboard that is already showing would be hidden by that
                // toggle.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED, such as
            // the one from the toggle fallback above.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
