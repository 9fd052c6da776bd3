/*
 * Sorts each new scroll position into one of three reports to a single listener: top, bottom, or
 * an ordinary offset.
 */
package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position, and reaching the top or the bottom.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollListener listener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        // The checks run in order, so onScroll isn't called at the top or the bottom.
        if (t <= 0) {
            listener.scrollToTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            listener.srcollToBottom();
        } else {
            listener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        void srcollToBottom();

        void scrollToTop();
    }
}
