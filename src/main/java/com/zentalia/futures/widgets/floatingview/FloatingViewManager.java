/*
 * Shows views as overlay windows. addFloatingView builds WindowManager.LayoutParams from a
 * Configs, attaches a DragListener and adds the window, and reports a failed add through the
 * listener. Each DragListener keeps the same LayoutParams object that was added. It changes x and
 * y while the finger moves and pushes them with updateViewLayout, and on release it snaps the view
 * to the nearer left or right edge. Views that were added successfully are tracked so
 * removeAllFloatingView can remove them together.
 */
package com.zentalia.futures.widgets.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在其它应用之上显示可拖动的悬浮窗（需要悬浮窗权限）。Configs 给出大小、初始位置和贴边时超出屏幕的边距；
 * 松手后悬浮窗贴到较近的左右边。窗口加不上（没有权限等）时回调 onFinishFloatingView。
 */
public class FloatingViewManager {

    /**
     * The values are copied into the layout params once per addFloatingView call, so editing a
     * Configs afterwards does not move a view that is already shown.
     */
    public static class Configs {
        public int floatingViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int floatingViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /** 初始位置，屏幕坐标（像素） */
        public int floatingViewX;
        public int floatingViewY;
        /** 贴边时超出屏幕边缘的距离，负数表示留出空隙 */
        public int overMargin;
    }

    private final Context context;
    private final WindowManager windowManager;
    private final FloatingViewListener listener;
    private final List<View> floatingViews = new ArrayList<>();

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void addFloatingView(final View view, final Configs configs) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Apps must use TYPE_APPLICATION_OVERLAY for overlays from Android O on; older releases
        // get TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the app underneath; no layout limits, so the
        // window may sit partly off screen, as a positive overMargin needs.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = configs.floatingViewWidth;
        params.height = configs.floatingViewHeight;
        params.x = configs.floatingViewX;
        params.y = configs.floatingViewY;
        view.setOnTouchListener(new DragListener(params, configs.overMargin));
        try {
            windowManager.addView(view, params);
            floatingViews.add(view);
        } catch (RuntimeException e) {
            // 没有悬浮窗权限等
            if (listener != null) {
                // The view is not tracked in this case, so removeAllFloatingView will not touch
                // it.
                listener.onFinishFloatingView();
            }
        }
    }

    public void removeAllFloatingView() {
        for (View view : floatingViews) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (RuntimeException ignored) {
                // 已经不在窗口上
            }
        }
        floatingViews.clear();
    }

    private class DragListener implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        private final int overMargin;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        DragListener(WindowManager.LayoutParams params, int overMargin) {
            this.params = params;
            this.overMargin = overMargin;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    // The press is not consumed here, so the view's own touch handling still sees
                    // it; later events reach this listener only if the view itself consumed the
                    // press.
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // A drag starts only once the finger is more than touchSlop from the press
                    // point. With a slop of 8 px, a move of (5, 5) is 7.07 px and stays a tap,
                    // while (6, 6) is 8.49 px and starts dragging.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        params.x = (int) (downX + dx);
                        params.y = (int) (downY + dy);
                        update(v);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        int width = v.getWidth();
                        // Picks the side by comparing the view's centre with the screen's centre.
                        // On a screen 1080 wide, a view 100 wide at x 400 has its centre at 450 <
                        // 540 and goes to x = -overMargin; at x 500 the centre is 550, which sends
                        // it to 980 + overMargin.
                        boolean toLeft = params.x + width / 2 < metrics.widthPixels / 2;
                        params.x = toLeft ? -overMargin : metrics.widthPixels - width + overMargin;
                        // Clamps y into 0..screenHeight - viewHeight; a view taller than the
                        // screen ends at 0.
                        params.y = Math.max(0, Math.min(metrics.heightPixels - v.getHeight(), params.y));
                        update(v);
                        // Consuming the up keeps the view's onTouchEvent from seeing it, so a drag
                        // does not also fire a click.
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void update(View v) {
            try {
                windowManager.updateViewLayout(v, params);
            } catch (RuntimeException ignored) {
                // 窗口已移除
            }
        }
    }
}
