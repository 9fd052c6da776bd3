package com.zentalia.library.widget.recyclerview.sticky;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

/**
 * Keeps a StickyHeadContainer in step with a list: the rows of view type {@code headerViewType}
 * are section headers; the last one at or above the first visible row is pinned (the container
 * gets its data position, i.e. its adapter position less a BaseQuickAdapter's header layout), and
 * the next header scrolling up pushes the pinned one out.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer mContainer;
    private final int mHeaderViewType;

    public StickyItemDecoration(StickyHeadContainer container, int headerViewType) {
        mContainer = container;
        mHeaderViewType = headerViewType;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            mContainer.reset();
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = -1;
        for (int p = Math.min(firstPosition, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == mHeaderViewType) {
                headerPosition = p;
                break;
            }
        }
        // the first visible row is itself a header still fully in view: nothing to pin yet
        if (headerPosition < 0 || (headerPosition == firstPosition && first.getTop() >= parent.getPaddingTop())) {
            mContainer.reset();
            return;
        }
        int offset = adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter) adapter).getHeaderLayoutCount() : 0;
        mContainer.notifyDataChange(headerPosition - offset);

        int push = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == mHeaderViewType) {
                int top = child.getTop() - parent.getPaddingTop();
                if (top < mContainer.getHeight()) {
                    push = top - mContainer.getHeight();
                }
                break;
            }
        }
        mContainer.scrollChild(push);
    }
}
