/*
 * Draws a drawable resource inline in text and shifts it vertically when drawn. It reports the
 * paint's own font metrics, so the image does not make the line taller. The drawable is fetched
 * once and held through a weak reference, and is fetched again from getDrawable if it has been
 * collected.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * A span which allows the ImageSpan to be centered in the text.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * The width is the drawable's right bound; copying the paint metrics into fontMetricsInt keeps
     * the line height set by the text alone.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fontMetricsInt.ascent = fmPaint.ascent;
            fontMetricsInt.descent = fmPaint.descent;
            fontMetricsInt.top = fmPaint.top;
            fontMetricsInt.bottom = fmPaint.bottom;
        }

        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        // ascent 为负数，descent 为正数
        int height = drawable.getIntrinsicHeight();
        int abserveHeight = paint.getFontMetricsInt().ascent;
        int bottomHeight = paint.getFontMetricsInt().descent;
        // Example: intrinsic height 40, ascent -30 and descent 8 give dh = (32 - 30) / 2 = 1; with
        // top 0, bottom 50 and a bounds bottom of 40, bd is 10, transY is 11, and the canvas moves
        // down (int)(11 / 2.5) = 4.
        int dh = ((height - bottomHeight) + abserveHeight) / 2;

        int bd = bottom - drawable.getBounds().bottom;
        // 纵向偏移按经验比例缩小
        int transY = bd + dh;
        canvas.translate(x, top + (int) ((transY - top) / 2.5f));
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    private WeakReference<Drawable> mDrawableRef;
}
