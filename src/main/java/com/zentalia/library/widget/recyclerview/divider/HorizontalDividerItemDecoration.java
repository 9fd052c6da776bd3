/*
 * Supplies the horizontal geometry for FlexibleDividerDecoration. The base class decides which
 * rows get a divider and how thick it is, then asks setOffset for the space to reserve and
 * dividerBounds for the rectangle to fill. The line spans the list's padded width, less the two
 * margins.
 */
package com.zentalia.library.widget.recyclerview.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal lines between the rows of a vertical list, inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final int mLeftMargin;
    private final int mRightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mLeftMargin = builder.mLeftMargin;
        mRightMargin = builder.mRightMargin;
    }

    @Override
    protected void setOffset(Rect outRect, int size) {
        // Reversed rows carry their divider above them, so the space goes on top; otherwise it
        // goes below the row.
        if (mReverse) {
            outRect.set(0, size, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    protected Rect dividerBounds(View child, RecyclerView parent, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Adding the row's Y translation keeps the line attached to a row that is being animated.
        int translation = (int) child.getTranslationY();
        int left = parent.getPaddingLeft() + mLeftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;
        int top;
        if (mReverse) {
            top = child.getTop() - params.topMargin - size + translation;
        } else {
            // The line starts just past the row's bottom margin. For example, bottom 100, margin 4
            // and size 2 give a rectangle from 104 to 106.
            top = child.getBottom() + params.bottomMargin + translation;
        }
        return new Rect(left, top, right, top + size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int mLeftMargin;
        private int mRightMargin;

        public Builder(Context context) {
            super(context);
        }

        /** Insets of the line from the left and right edges, in pixels. */
        public Builder margin(int leftMargin, int rightMargin) {
            mLeftMargin = leftMargin;
            mRightMargin = rightMargin;
            return this;
        }

        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
