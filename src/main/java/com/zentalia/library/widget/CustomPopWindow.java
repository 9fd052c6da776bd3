/*
 * Wraps a PopupWindow built from a PopupWindowBuilder. The builder collects the content view and
 * two flags, and create() refuses to proceed without a view. It then hands itself to the private
 * constructor, which builds a wrap_content window from those settings. The show methods return
 * this for chaining.
 */
package com.zentalia.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 对 PopupWindow 的简单封装：由 PopupWindowBuilder 设置内容 View、焦点、点外部关闭，
 * create() 生成后 showAsDropDown / showAtLocation 显示，dissmiss() 关闭。
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // Both sides are wrap_content, so the popup sizes itself to the measured content view.
        popupWindow = new PopupWindow(builder.contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // 有背景时点外部才能关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /** 关闭（名字沿用调用方的拼写）。 */
    public void dissmiss() {
        // Checking isShowing first makes repeated calls do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        /**
         * Both flags default to true, so the popup takes focus and closes on an outside touch
         * unless the builder turns them off.
         */
        private boolean focusable = true;
        private boolean outsideTouchable = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.contentView = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            // Fails before any PopupWindow is made, so no window exists without content.
            if (contentView == null) {
                throw new IllegalStateException("PopupWindowBuilder needs a view");
            }
            return new CustomPopWindow(this);
        }
    }
}
