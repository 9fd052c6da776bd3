// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.ChartTouchListener (library not served by any registry).
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Turns the touches on a chart into gestures: a tap selects the value under it (a second tap on the
 * same value clears it); while drag or scale is enabled, dragging moves the selection along; long
 * press, double tap and fling are reported. Every touch is framed by onChartGestureStart and
 * onChartGestureEnd, the latter with the gesture the touch made.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /** The gesture a touch made. */
    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final BarLineChartBase<?> chart;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private Highlight lastHighlighted;
    private boolean dragging;
    private float downX;
    private float downY;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        this.chart = chart;
        this.gestureDetector = new GestureDetector(chart.getContext(), this);
        this.touchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    public void setLastHighlighted(Highlight high) {
        lastHighlighted = high;
    }

    public ChartGesture getLastGesture() {
        return lastGesture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        OnChartGestureListener l = chart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (l != null) {
                    l.onChartGestureStart(event, lastGesture);
                }
                lastGesture = ChartGesture.NONE;
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!chart.isDragEnabled() && !chart.isScaleEnabled()) {
                    break;
                }
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastGesture = ChartGesture.DRAG;
                    ViewParent parent = chart.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // This stub does not check the chart's highlight-per-drag setting, which the
                // library checks before moving the selection during a drag.
                if (dragging) {
                    Highlight h = chart.getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(lastHighlighted)) {
                        chart.highlightValue(h, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (l != null) {
                    l.onChartGestureEnd(event, lastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        Highlight h = chart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(lastHighlighted)) {
            chart.highlightValue(null, true);
        } else {
            chart.highlightValue(h, true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // This stub only reports the double tap; the library also zooms in around the tap when
        // double-tap zoom is on.
        lastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastGesture = ChartGesture.FLING;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
