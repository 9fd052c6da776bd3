/*
 * Supplies the vertical geometry for FlexibleDividerDecoration: space beside each item and a line
 * that spans the item's full height, its top and bottom margins included.
 */
package com.zentalia.library.widget.recyclerview.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical lines between the items of a horizontal list or the columns of a grid.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect, int size) {
        // Reversed items carry their divider on their left, others on their right.
        if (mReverse) {
            outRect.set(size, 0, 0, 0);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    protected Rect dividerBounds(View child, RecyclerView parent, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Only X translation is followed; the line's top and bottom use the item's laid-out
        // bounds.
        int translation = (int) child.getTranslationX();
        int top = child.getTop() - params.topMargin;
        int bottom = child.getBottom() + params.bottomMargin;
        int left;
        if (mReverse) {
            // When reversed, the line ends exactly where the left margin begins.
            left = child.getLeft() - params.leftMargin - size + translation;
        } else {
            // For example, right 200, right margin 8 and size 2 put the line from 208 to 210.
            left = child.getRight() + params.rightMargin + translation;
        }
        return new Rect(left, top, left + size, bottom);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
