/*
 * Callback that FloatingViewManager calls when the window manager rejects an added view.
 */
package com.zentalia.futures.widgets.floatingview;

/**
 * FloatingViewManager 的回调：悬浮窗没能显示或已全部移除时 onFinishFloatingView。
 */
public interface FloatingViewListener {

    void onFinishFloatingView();
}
