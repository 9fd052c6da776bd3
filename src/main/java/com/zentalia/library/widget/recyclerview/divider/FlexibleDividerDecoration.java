package com.zentalia.library.widget.recyclerview.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the rows of a RecyclerView. Each row gets one divider, after it (or before it
 * with {@code showReverseItem()}), except the edge row (last, or first when reversed) unless
 * {@code showLastDivider()} asks. Its colour and size come from the builder, or per row from a
 * PaintProvider (colour and stroke width); a VisibilityProvider hides it for chosen rows.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    protected final PaintProvider mPaintProvider;
    protected final VisibilityProvider mVisibilityProvider;
    protected final boolean mShowLastDivider;
    protected final boolean mReverse;
    private final int mColor;
    private final int mSize;
    private final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        mPaintProvider = builder.mPaintProvider;
        mVisibilityProvider = builder.mVisibilityProvider;
        mShowLastDivider = builder.mShowLastDivider;
        mReverse = builder.mReverse;
        mColor = builder.mColor;
        mSize = builder.mSize;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** The divider's paint at this adapter position; its stroke width is the divider's size. */
    protected Paint paintFor(int position, RecyclerView parent) {
        if (mPaintProvider != null) {
            return mPaintProvider.dividerPaint(position, parent);
        }
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mSize);
        return mPaint;
    }

    protected int sizeFor(int position, RecyclerView parent) {
        return mPaintProvider != null ? (int) paintFor(position, parent).getStrokeWidth() : mSize;
    }

    /** Whether the row at this adapter position has a divider. */
    protected boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        int edge = mReverse ? 0 : adapter.getItemCount() - 1;
        if (position == edge && !mShowLastDivider) {
            return false;
        }
        return mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setOffset(outRect, sizeFor(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            Paint paint = paintFor(position, parent);
            int size = mPaintProvider != null ? (int) paint.getStrokeWidth() : mSize;
            if (size <= 0) {
                continue;
            }
            Paint fill = new Paint(paint);
            fill.setStyle(Paint.Style.FILL);
            c.drawRect(dividerBounds(child, parent, size), fill);
        }
    }

    /** Makes room for the divider beside the row. */
    protected abstract void setOffset(Rect outRect, int size);

    /** Where the divider of this child is drawn. */
    protected abstract Rect dividerBounds(View child, RecyclerView parent, int size);

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        private PaintProvider mPaintProvider;
        private VisibilityProvider mVisibilityProvider;
        private boolean mShowLastDivider;
        private boolean mReverse;
        private int mColor;
        private int mSize = DEFAULT_SIZE;

        public Builder(Context context) {
            mContext = context;
            mColor = ContextCompat.getColor(context, com.zentalia.futures.R.color.lib_w_divider);
        }

        public T paintProvider(PaintProvider provider) {
            mPaintProvider = provider;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return (T) this;
        }

        public T color(@ColorInt int color) {
            mColor = color;
            return (T) this;
        }

        public T colorResId(@ColorRes int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        /** Divider thickness in pixels. */
        public T size(int size) {
            mSize = size;
            return (T) this;
        }

        /** Also a divider at the edge row (the last one, or the first when reversed). */
        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }

        /** Each row's divider goes before it instead of after it. */
        public T showReverseItem() {
            mReverse = true;
            return (T) this;
        }
    }
}
