/*
 * Draws one timeline node. Each setter stores a value and invalidates. onMeasure asks for a box
 * one marker wide and three markers tall, plus padding. onDraw places a marker band one marker
 * size below the top padding, with optional line segments above and below it. The start and end
 * segments are switched separately, each by its own line type.
 */
package com.zentalia.futures.widgets.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴的一节：竖直方向上，顶部到标记的一段线（start line）、标记、标记到底部的一段线（end line）。
 * 标记是 setMarker 的图片，没有图片时画一个 setMarkerColor 颜色的圆点；标记在视图里水平居中、
 * 竖直方向靠上（离顶部一个标记的距离）。
 * 线的 lineType：0 正常，1 只画起点的一段（没有结束线），2 只画结束的一段（没有起始线），3 不画线。
 */
public class TimelineView extends View {

    public static final int LINE_TYPE_NORMAL = 0;
    public static final int LINE_TYPE_START = 1;
    public static final int LINE_TYPE_END = 2;
    public static final int LINE_TYPE_ONLY_ONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable marker;
    private int markerSize;
    private int markerColor = Color.GRAY;
    private int startLineColor = Color.GRAY;
    private int endLineColor = Color.GRAY;
    private int startLineType = LINE_TYPE_NORMAL;
    private int endLineType = LINE_TYPE_NORMAL;
    private int lineWidth;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        markerSize = (int) (5 * density);
        lineWidth = Math.max(1, (int) density);
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setMarkerColor(int color) {
        this.markerColor = color;
        invalidate();
    }

    /**
     * Only invalidates, so the measured size from onMeasure is not recomputed until a layout pass
     * happens for another reason.
     */
    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        invalidate();
    }

    public void setStartLine(int color, int lineType) {
        this.startLineColor = color;
        this.startLineType = lineType;
        invalidate();
    }

    public void setEndLine(int color, int lineType) {
        this.endLineColor = color;
        this.endLineType = lineType;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With markerSize 15 and no padding, the view asks for 15 by 45, which resolveSize then
        // fits to the parent's spec.
        int size = markerSize + getPaddingLeft() + getPaddingRight();
        int w = resolveSize(Math.max(size, getSuggestedMinimumWidth()), widthMeasureSpec);
        int h = resolveSize(Math.max(markerSize * 3 + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The horizontal centre uses the full width, so left and right padding do not shift the
        // line or the marker.
        float cx = width / 2f;
        float top = getPaddingTop() + markerSize;
        float bottom = top + markerSize;
        linePaint.setStrokeWidth(lineWidth);
        // Any start type other than LINE_TYPE_END or LINE_TYPE_ONLY_ONE draws the upper segment.
        if (startLineType != LINE_TYPE_END && startLineType != LINE_TYPE_ONLY_ONE) {
            linePaint.setColor(startLineColor);
            canvas.drawLine(cx, 0, cx, top, linePaint);
        }
        if (endLineType != LINE_TYPE_START && endLineType != LINE_TYPE_ONLY_ONE) {
            linePaint.setColor(endLineColor);
            canvas.drawLine(cx, bottom, cx, height, linePaint);
        }
        int left = (int) (cx - markerSize / 2f);
        if (marker != null) {
            marker.setBounds(left, (int) top, left + markerSize, (int) bottom);
            marker.draw(canvas);
        } else {
            markerPaint.setColor(markerColor);
            canvas.drawCircle(cx, top + markerSize / 2f, markerSize / 2f, markerPaint);
        }
    }
}
