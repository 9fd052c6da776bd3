// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Bars from the zero line to each entry's value, in the data set's colours. The y range always
 * takes in zero; a value label sits above a positive bar and below a negative one.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean lightSkin;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The skin behind the chart. Shaded bars (BarDataSet.setShader) fade towards a paler
     * translucent tint of their colour on the light skin and towards a darker shade on the dark one.
     */
    public void setLightSkin(boolean lightSkin) {
        this.lightSkin = lightSkin;
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        // The x range is padded by half a bar on each side whatever the settings; MPAndroidChart
        // adds that padding only after setFitBars(true), and by default it cuts the outer bars at
        // the axis edges.
        float half = mData.getBarWidth() / 2f;
        mXMin = mData.getXMin() - half;
        mXMax = mData.getXMax() + half;
        setYRange(Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
    }

    private RectF barRect(Entry e) {
        float half = mData.getBarWidth() / 2f;
        float y = e.getY() * mAnimator.getPhaseY();
        float top = getPixelY(Math.max(y, 0f));
        float bottom = getPixelY(Math.min(y, 0f));
        return new RectF(getPixelX(e.getX() - half), top, getPixelX(e.getX() + half), bottom);
    }

    private int fadedColor(int color) {
        if (lightSkin) {
            return Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color));
        }
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.35f),
                (int) (Color.green(color) * 0.35f), (int) (Color.blue(color) * 0.35f));
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        boolean shader = set instanceof BarDataSet && ((BarDataSet) set).isShader();
        mRenderPaint.setStyle(Paint.Style.FILL);
        int count = getVisibleEntryCount(set);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            RectF r = barRect(e);
            int color = set.getColor(i);
            mRenderPaint.setColor(color);
            if (shader && r.height() > 0f) {
                boolean up = e.getY() >= 0f;
                mRenderPaint.setShader(new LinearGradient(0f, up ? r.top : r.bottom, 0f, up ? r.bottom : r.top,
                        color, fadedColor(color), Shader.TileMode.CLAMP));
            } else {
                mRenderPaint.setShader(null);
            }
            canvas.drawRect(r, mRenderPaint);
        }
        mRenderPaint.setShader(null);
    }

    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, Entry e, Highlight h) {
        int alpha = set instanceof BarDataSet ? ((BarDataSet) set).getHighLightAlpha() : 120;
        int color = set.getHighLightColor();
        mRenderPaint.setShader(null);
        mRenderPaint.setStyle(Paint.Style.FILL);
        // The highlight alpha is multiplied by the highlight colour's own alpha (120 over an
        // opaque colour gives 120, over an alpha of 128 gives 60). MPAndroidChart instead sets the
        // paint's alpha to the highlight alpha outright, so the two differ only for a translucent
        // highlight colour.
        mRenderPaint.setColor(Color.argb(alpha * Color.alpha(color) / 255, Color.red(color), Color.green(color), Color.blue(color)));
        canvas.drawRect(barRect(e), mRenderPaint);
    }

    @Override
    protected float getValueBaseline(IDataSet<? extends Entry> set, Entry e, Paint.FontMetrics fm) {
        RectF r = barRect(e);
        return e.getY() >= 0f ? r.top - dp(4.5f) - fm.descent : r.bottom + dp(4.5f) - fm.ascent;
    }
}
