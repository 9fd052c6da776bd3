/*
 * Sees each touch before its children do. On the first touch of a gesture, if the linked fragment
 * reports its keyboard open, it hides the soft keyboard. Until setFragment is called it acts as a
 * plain FrameLayout.
 */
package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.priretor.qizhi.ui.fragment.StudioLiveFragment;

/**
 * The chat feed's frame: a touch on it while the chat's keyboard is open closes the keyboard.
 */
public class CustomFrameLayout extends FrameLayout {

    private StudioLiveFragment fragment;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(StudioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && fragment != null && fragment.isKeyBoardOpen) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // Returning the parent's answer lets the touch still reach the children.
        return super.onInterceptTouchEvent(ev);
    }
}
