// Stand-in for flexbox-layout's com.google.android.flexbox.FlexboxLayoutManager (library not served for the support library by any registry).
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a RecyclerView's items out left to right in rows, starting a new row when the next item
 * does not fit the width; a row is as tall as its tallest item, and each item sits in it by its
 * alignSelf (or, when that is auto, by the manager's alignItems: stretched, as in the library).
 * The rows scroll vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    /**
     * This stub fixes alignItems at STRETCH and gives it no setter; STRETCH is also the library's
     * default, but the library lets it be changed.
     */
    private final int alignItems = AlignItems.STRETCH;
    private int scrollOffset;
    private int contentHeight;

    /**
     * This stub ignores the context and always wraps items into left-to-right rows; in the library
     * these rows are the defaults, and direction, wrapping and justification can be changed.
     */
    public FlexboxLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) lp);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        layoutItems(recycler, state);
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        if (scrollOffset > maxOffset && getHeightMode() != View.MeasureSpec.UNSPECIFIED) {
            scrollOffset = maxOffset;
            detachAndScrapAttachedViews(recycler);
            layoutItems(recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        int newOffset = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = newOffset - scrollOffset;
        if (consumed != 0) {
            scrollOffset = newOffset;
            detachAndScrapAttachedViews(recycler);
            layoutItems(recycler, state);
        }
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int outerWidth(View v) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View v) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
    }

    /** Measures every item, breaks them into rows and places the rows, shifted by the scroll. */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        // This stub fetches, binds and measures every item on each layout and on each scroll step;
        // the library lays out only the items near the visible area.
        for (int i = 0; i < state.getItemCount(); i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            int w = outerWidth(v);
            // This stub has no flexGrow, so a row is never widened to fill the width; the library
            // widens items that have a positive flexGrow.
            if (!line.isEmpty() && lineWidth + w > width) {
                lines.add(line);
                line = new ArrayList<>();
                lineWidth = 0;
            }
            line.add(v);
            lineWidth += w;
        }
        lines.add(line);

        boolean canRecycle = getHeightMode() != View.MeasureSpec.UNSPECIFIED;
        int top = getPaddingTop();
        for (List<View> row : lines) {
            int lineHeight = 0;
            for (View v : row) {
                lineHeight = Math.max(lineHeight, outerHeight(v));
            }
            int left = getPaddingLeft();
            for (View v : row) {
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                int align = lp.getAlignSelf() == LayoutParams.ALIGN_SELF_AUTO ? alignItems : lp.getAlignSelf();
                if (align == AlignItems.STRETCH && lp.height < 0 && outerHeight(v) < lineHeight) {
                    int decor = getDecoratedMeasuredHeight(v) - v.getMeasuredHeight();
                    int height = lineHeight - lp.topMargin - lp.bottomMargin - decor;
                    v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
                }
                int h = outerHeight(v);
                int itemTop = top;
                if (align == AlignItems.FLEX_END) {
                    itemTop = top + lineHeight - h;
                } else if (align == AlignItems.CENTER) {
                    itemTop = top + (lineHeight - h) / 2;
                }
                int w = outerWidth(v);
                int y = itemTop - scrollOffset;
                if (canRecycle && (y + h < 0 || y > getHeight())) {
                    removeAndRecycleView(v, recycler);
                } else {
                    layoutDecoratedWithMargins(v, left, y, left + w, y + h);
                }
                left += w;
            }
            top += lineHeight;
        }
        contentHeight = top - getPaddingTop();
    }

    /** Item layout params with the item's own cross-axis alignment. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        static final int ALIGN_SELF_AUTO = -1;

        private int alignSelf = ALIGN_SELF_AUTO;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((RecyclerView.LayoutParams) source);
            alignSelf = source.alignSelf;
        }

        /** An AlignItems value, overriding the manager's alignItems for this item. */
        public void setAlignSelf(int alignSelf) {
            this.alignSelf = alignSelf;
        }

        public int getAlignSelf() {
            return alignSelf;
        }
    }
}
