// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler (library not served by any registry).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's size and the rectangle inside it where the data is drawn. */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    /** Places the content rectangle at the given distances from the chart's edges. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, chartWidth - offsetRight),
                Math.max(offsetTop, chartHeight - offsetBottom));
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    /** Whether a screen point lies in the content rectangle (a pixel of slack for rounding). */
    public boolean isInBounds(float x, float y) {
        return x >= contentRect.left - 1f && x <= contentRect.right + 1f
                && y >= contentRect.top - 1f && y <= contentRect.bottom + 1f;
    }
}
