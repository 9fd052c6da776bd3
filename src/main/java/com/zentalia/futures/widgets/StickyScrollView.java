/*
 * Pins views tagged sticky to the top of the viewport by translating them down as the content
 * scrolls past them. updateSticky runs after every scroll, layout and mode change, and walks the
 * content tree so tags at any depth are found. In normal mode the same walk sets their translation
 * back to zero. Scroll changes are also passed to a separate listener.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * NestedScrollView，滚动时回调 OnScrollChangedListener（与 setOnScrollChangeListener 的监听者并存）。
 * setMODE(1) 打开吸顶：内容里 tag 为 "sticky" 的视图滚到顶部后停在顶部；0（默认）为普通滚动。
 */
public class StickyScrollView extends NestedScrollView {

    public static final String STICKY_TAG = "sticky";
    public static final int MODE_NORMAL = 0;
    public static final int MODE_STICKY = 1;

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private int mode = MODE_NORMAL;
    private OnScrollChangedListener onScrollListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMODE(int mode) {
        this.mode = mode;
        updateSticky();
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSticky();
    }

    private void updateSticky() {
        if (getChildCount() == 0) {
            return;
        }
        updateSticky(getChildAt(0));
    }

    private void updateSticky(View view) {
        // A sticky view ends the walk for its branch, so a sticky view nested inside another
        // sticky view is not moved.
        if (STICKY_TAG.equals(view.getTag())) {
            float offset = 0;
            if (mode == MODE_STICKY) {
                // Shifts the view by how far the scroll has passed its top. With its top at 300
                // and scrollY at 450 it moves down 150 and stays at the top edge; at scrollY 200
                // the offset is 0.
                offset = Math.max(0, getScrollY() - topInContent(view));
            }
            view.setTranslationY(offset);
            // Raised in Z while pinned so it draws over the content scrolling beneath it, where
            // elevation is supported.
            ViewCompat.setTranslationZ(view, offset > 0 ? 1 : 0);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateSticky(group.getChildAt(i));
            }
        }
    }

    /**
     * 视图的顶边在滚动内容里的位置（不含平移）。
     */
    private int topInContent(View view) {
        // getTop ignores translation, so the pinning offset does not feed back into this position.
        int top = view.getTop();
        ViewParent parent = view.getParent();
        // Sums the tops of ancestors up to this scroll view. Its own scroll is left out because
        // the result is compared against getScrollY.
        while (parent instanceof View && parent != this) {
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }
        return top;
    }
}
