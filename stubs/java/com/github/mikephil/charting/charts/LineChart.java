// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Lines joining each data set's entries in order, with circles at the points, the area under the
 * line filled (with the fill drawable when one is set), and a crosshair on a selected point.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void calcMinMax() {
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        if (mXMax - mXMin == 0f) {
            mXMin -= 1f;
            mXMax += 1f;
        }
        setYRange(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        if (!(set instanceof LineDataSet)) {
            return;
        }
        LineDataSet line = (LineDataSet) set;
        int count = getVisibleEntryCount(set);
        if (count == 0) {
            return;
        }
        float phaseY = mAnimator.getPhaseY();
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = getPixelX(e.getX());
            float y = getPixelY(e.getY() * phaseY);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (line.isDrawFilledEnabled()) {
            drawFill(canvas, line, path, count);
        }
        mRenderPaint.setShader(null);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(line.getLineWidth()));
        mRenderPaint.setColor(set.getColor(0));
        canvas.drawPath(path, mRenderPaint);
        if (line.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getPixelX(e.getX());
                float y = getPixelY(e.getY() * phaseY);
                mRenderPaint.setColor(set.getColor(i));
                // The radius of 4dp and the hole of 2dp are fixed, and circles take the set's own
                // colours. The library defaults to 8dp and 4dp, settable per data set, with
                // separate circle colours.
                canvas.drawCircle(x, y, dp(4f), mRenderPaint);
                if (line.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2f), mRenderPaint);
                }
            }
        }
    }

    /**
     * Fills between the line and its base: zero when the set crosses it, otherwise the bottom of the
     * chart for positive sets and its top for negative ones.
     */
    private void drawFill(Canvas canvas, LineDataSet set, Path linePath, int count) {
        float baseValue;
        if (set.getYMax() > 0f && set.getYMin() < 0f) {
            baseValue = 0f;
        } else {
            baseValue = set.getYMin() >= 0f ? mYMin : mYMax;
        }
        float base = getPixelY(baseValue);
        Path fill = new Path(linePath);
        fill.lineTo(getPixelX(set.getEntryForIndex(count - 1).getX()), base);
        fill.lineTo(getPixelX(set.getEntryForIndex(0).getX()), base);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            RectF content = mViewPortHandler.getContentRect();
            int save = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            int color = set.getColor(0);
            mRenderPaint.setShader(null);
            mRenderPaint.setStyle(Paint.Style.FILL);
            // The fill uses the line colour at alpha 85. The library keeps a separate fill colour
            // per data set, with the same default alpha of 85.
            mRenderPaint.setColor(Color.argb(85, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(fill, mRenderPaint);
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, Entry e, Highlight h) {
        RectF content = mViewPortHandler.getContentRect();
        mRenderPaint.setShader(null);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(0.5f));
        mRenderPaint.setColor(set.getHighLightColor());
        canvas.drawLine(h.getDrawX(), content.top, h.getDrawX(), content.bottom, mRenderPaint);
        canvas.drawLine(content.left, h.getDrawY(), content.right, h.getDrawY(), mRenderPaint);
    }

    @Override
    protected float getValueBaseline(IDataSet<? extends Entry> set, Entry e, Paint.FontMetrics fm) {
        float lift = set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled() ? dp(4f) * 1.75f : dp(4f);
        return getPixelY(e.getY() * mAnimator.getPhaseY()) - lift - fm.descent;
    }
}
