/*
 * A RecyclerView that reports each touch-down to an optional listener before its normal touch
 * handling runs. In every other way it behaves as a plain RecyclerView.
 */
package com.talrevel.stock.live.common.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The chat list: tells its listener when the user starts to scroll it (to fold the input). */
public class MessageRecyclerView extends RecyclerView {

    public interface OnListViewEventListener {
        void onListViewStartScroll();
    }

    private OnListViewEventListener listener;

    public MessageRecyclerView(Context context) {
        super(context);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListViewEventListener(OnListViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercept sees the down even when a row would take the touch, so the listener fires on
        // any press, tap or scroll. The event is never consumed here.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onListViewStartScroll();
        }
        return super.onInterceptTouchEvent(e);
    }
}
