// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import java.util.Locale;

/**
 * A chart with x and y axes: works out the value range from the data, maps values to the content
 * area, and draws grid background, borders, axes with labels and grid lines, limit lines, the
 * data (by the subclass), value labels, highlights, legend, description and markers.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /**
     * Labels and grid lines go at this many evenly spread raw values between the range ends,
     * whatever the axis settings. The library instead rounds to readable intervals and takes the
     * label count and value formatter from the axis.
     */
    private static final int LABEL_COUNT = 6;

    // No initialisers here: init() runs from Chart's constructor, before they would run.
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    private Paint gridBackgroundPaint;
    private Paint borderPaint;
    private Paint axisPaint;
    private Paint axisLabelPaint;
    private Paint limitLinePaint;
    private Paint limitLabelPaint;
    private Paint legendPaint;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean scaleEnabled;
    private boolean dragEnabled;
    /** The value range shown by the content area. */
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mChartTouchListener = new ChartTouchListener(this);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        gridBackgroundPaint = new Paint();
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(dp(1f));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(dp(1f));
        axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisLabelPaint.setColor(Color.BLACK);
        axisLabelPaint.setTextSize(dp(10f));
        limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setStrokeWidth(dp(1f));
        limitLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLabelPaint.setTextSize(dp(10f));
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.BLACK);
        legendPaint.setTextSize(dp(10f));
        drawGridBackground = true;
        dragEnabled = true;
        scaleEnabled = true;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Fills the content area with light grey behind the data (on by default). */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Draws a black frame round the content area (off by default). */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * The stand-in does not zoom; as in the library, with both scale and drag off a touch only
     * selects by tapping, with either on dragging also moves the selection.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    protected void notifyDataSetChanged() {
        if (hasData()) {
            calcMinMax();
        }
    }

    /** Sets mXMin..mXMax and mYMin..mYMax from the data. */
    protected abstract void calcMinMax();

    /** Widens a y range by 10% at each end (by 1 when it is a single value). */
    protected void setYRange(float min, float max) {
        // Only the data sets this range, and one range serves both y axes. The library keeps a
        // range per axis and honours any minimum, maximum or spacing set on that axis.
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        float space = (max - min) * 0.1f;
        mYMin = min - space;
        mYMax = max + space;
    }

    public float getPixelX(float x) {
        float range = mXMax - mXMin;
        return mViewPortHandler.contentLeft() + (range == 0f ? 0.5f : (x - mXMin) / range) * mViewPortHandler.contentWidth();
    }

    public float getPixelY(float y) {
        float range = mYMax - mYMin;
        return mViewPortHandler.contentBottom() - (range == 0f ? 0.5f : (y - mYMin) / range) * mViewPortHandler.contentHeight();
    }

    public float getValueX(float pixelX) {
        float width = mViewPortHandler.contentWidth();
        return mXMin + (width == 0f ? 0f : (pixelX - mViewPortHandler.contentLeft()) / width) * (mXMax - mXMin);
    }

    /** Number of a set's entries that the x animation phase reveals. */
    protected int getVisibleEntryCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        float xValue = getValueX(x);
        Highlight best = null;
        // There is no distance limit here: the nearest entry by x wins however far away the touch
        // is. The library drops entries beyond its maximum highlight distance, 500dp by default.
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = set.getEntryForXValue(xValue);
            float px = getPixelX(e.getX());
            float py = getPixelY(e.getY() * mAnimator.getPhaseY());
            float dx = Math.abs(px - x);
            float dy = Math.abs(py - y);
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), i);
                best.setDraw(px, py);
            }
        }
        return best;
    }

    private void calculateOffsets() {
        float left = dp(10f), top = dp(10f), right = dp(10f), bottom = dp(10f);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += maxYLabelWidth() + dp(4f);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += maxYLabelWidth() + dp(4f);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            top += axisLabelPaint.getTextSize() + dp(4f);
        }
        if (mLegend.isEnabled() && hasLegendLabels()) {
            bottom += legendPaint.getTextSize() + dp(6f);
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /**
     * The number of decimals follows the range, with a US decimal point: 0 from 10 up, 1 from 1
     * up, else 2, so 2.5 over a range of 5 gives "2.5". The library's default formatter derives
     * decimals from the label interval, and any formatter set on the axis replaces it.
     */
    private String formatAxisValue(float value, float range) {
        int decimals = range >= 10f ? 0 : range >= 1f ? 1 : 2;
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    private float maxYLabelWidth() {
        float width = 0f;
        for (int i = 0; i < LABEL_COUNT; i++) {
            float v = mYMin + (mYMax - mYMin) * i / (LABEL_COUNT - 1);
            width = Math.max(width, axisLabelPaint.measureText(formatAxisValue(v, mYMax - mYMin)));
        }
        return width;
    }

    private boolean hasLegendLabels() {
        for (IDataSet<?> set : mData.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        // The range is recomputed on every draw, so edits to the data show after invalidate()
        // alone. The library updates it only in notifyDataSetChanged() unless auto-scaling is on.
        calcMinMax();
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (drawGridBackground) {
            canvas.drawRect(content, gridBackgroundPaint);
        }
        if (drawBorders) {
            canvas.drawRect(content, borderPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            int save = canvas.save();
            if (set.isClip()) {
                canvas.clipRect(content);
            }
            drawDataSet(canvas, set);
            canvas.restoreToCount(save);
        }
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);
        drawAllValues(canvas);
        if (valuesToHighlight()) {
            for (Highlight h : mIndicesToHighlight) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
                Entry e = mData.getEntryForHighlight(h);
                if (set == null || e == null || !set.isHighlightEnabled()) {
                    continue;
                }
                h.setDraw(getPixelX(e.getX()), getPixelY(e.getY() * mAnimator.getPhaseY()));
                drawHighlight(canvas, set, e, h);
            }
        }
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Draws one data set's shapes. */
    protected abstract void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set);

    /** Marks a selected entry. */
    protected abstract void drawHighlight(Canvas canvas, IDataSet<? extends Entry> set, Entry e, Highlight h);

    /** Screen y of the text baseline for an entry's value label. */
    protected abstract float getValueBaseline(IDataSet<? extends Entry> set, Entry e, Paint.FontMetrics fm);

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.right, content.top, axisPaint);
        }
        drawAxisSteps(canvas, mXAxis, true);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
        }
        drawAxisSteps(canvas, axis, false);
    }

    /** Grid lines and labels at LABEL_COUNT evenly spread values of the axis. */
    private void drawAxisSteps(Canvas canvas, AxisBase axis, boolean horizontal) {
        RectF content = mViewPortHandler.getContentRect();
        float min = horizontal ? mXMin : mYMin;
        float max = horizontal ? mXMax : mYMax;
        Paint.FontMetrics fm = axisLabelPaint.getFontMetrics();
        for (int i = 0; i < LABEL_COUNT; i++) {
            float v = min + (max - min) * i / (LABEL_COUNT - 1);
            if (horizontal) {
                float px = getPixelX(v);
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px, content.top, px, content.bottom, axisPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    axisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatAxisValue(v, max - min), px, content.top - dp(4f) - fm.descent, axisLabelPaint);
                }
            } else {
                float py = getPixelY(v);
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(content.left, py, content.right, py, axisPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    boolean left = ((YAxis) axis).getAxisDependency() == YAxis.AxisDependency.LEFT;
                    axisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float x = left ? content.left - dp(4f) : content.right + dp(4f);
                    canvas.drawText(formatAxisValue(v, max - min), x, py - (fm.ascent + fm.descent) / 2f, axisLabelPaint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            float y = getPixelY(l.getLimit());
            if (y < content.top || y > content.bottom) {
                continue;
            }
            limitLinePaint.setColor(l.getLineColor());
            limitLinePaint.setPathEffect(l.getDashPathEffect());
            limitLabelPaint.setColor(l.getTextColor());
            Paint.FontMetrics fm = limitLabelPaint.getFontMetrics();
            String label = l.getLabel();
            boolean hasLabel = !TextUtils.isEmpty(label);
            float lineStart = content.left;
            float textX = content.left + dp(4f);
            if (l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_CENTER) {
                if (hasLabel) {
                    canvas.drawText(label, textX, y - (fm.ascent + fm.descent) / 2f, limitLabelPaint);
                    lineStart = textX + limitLabelPaint.measureText(label) + dp(4f);
                }
            } else if (hasLabel) {
                canvas.drawText(label, textX, y + dp(2f) - fm.ascent, limitLabelPaint);
            }
            Path path = new Path();
            path.moveTo(lineStart, y);
            path.lineTo(content.right, y);
            canvas.drawPath(path, limitLinePaint);
        }
    }

    private void drawAllValues(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            Paint.FontMetrics fm = mValuePaint.getFontMetrics();
            IValueFormatter formatter = set.getValueFormatter();
            int count = getVisibleEntryCount(set);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                String text = formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler);
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                float x = getPixelX(e.getX());
                float y = getValueBaseline(set, e, fm);
                if (set.isClip()) {
                    float half = mValuePaint.measureText(text) / 2f;
                    x = Math.max(content.left + half, Math.min(content.right - half, x));
                    y = Math.max(content.top - fm.ascent, Math.min(content.bottom - fm.descent, y));
                }
                canvas.drawText(text, x, y, mValuePaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || !hasLegendLabels()) {
            return;
        }
        float x = mViewPortHandler.contentLeft();
        float baseline = getHeight() - dp(6f);
        float square = dp(8f);
        for (IDataSet<?> set : mData.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setShader(null);
            mRenderPaint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - square, x + square, baseline, mRenderPaint);
            x += square + dp(3f);
            canvas.drawText(set.getLabel(), x, baseline, legendPaint);
            x += legendPaint.measureText(set.getLabel()) + dp(8f);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled()) {
            return;
        }
        legendPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - dp(10f), getHeight() - dp(10f), legendPaint);
        legendPaint.setTextAlign(Paint.Align.LEFT);
    }
}
