/*
 * A line chart that draws two custom markers for each highlighted entry. The left marker sits at
 * the left content edge, level with the point, and the top marker sits at the top content edge,
 * centred on the point. init makes the chart its own value-selected and gesture listener, so
 * gesture start and end are passed to an OnSelectedListener, and the highlight is cleared when any
 * gesture other than a single tap ends. setMarker must supply both markers and the profit list
 * before any marker is drawn.
 */
package com.zentalia.futures.widgets.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zentalia.futures.data.bean.StrategyProfitBean;

import java.util.List;

public class LineChartProfit extends LineChart implements OnChartValueSelectedListener, OnChartGestureListener {
    protected OnSelectedListener mSelectionListener;
    private PointF downPoint = new PointF();
    private List<StrategyProfitBean> strategyProfitBeanList;

    public LineChartProfit(Context context) {
        super(context);
    }

    public LineChartProfit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartProfit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registering itself here means a later outside call to either setter would replace these
     * listeners and stop the forwarding to OnSelectedListener.
     */
    @Override
    protected void init() {
        super.init();
        setOnChartValueSelectedListener(this);
        setOnChartGestureListener(this);
    }

    private MarkerLeftView markerLeftView;
    private MarkerTopView markerTopView;

    /**
     * drawMarkers checks only the left marker for null, so the top marker and the list must be
     * passed with it.
     */
    public void setMarker(MarkerLeftView markerLeftView, MarkerTopView markerTopView, List<StrategyProfitBean> strategyProfitBeanList) {
        this.markerLeftView = markerLeftView;
        this.markerTopView = markerTopView;
        this.strategyProfitBeanList = strategyProfitBeanList;

    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // if there is no marker view, drawing marker is disabled or nothing is highlighted
        if (markerLeftView == null || !isDrawMarkersEnabled()
                || !valuesToHighlight()) return;
        // Each highlight is handled on its own, and the left and top pair is drawn for every one
        // that passes the checks below.
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];

            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());

            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = set.getEntryIndex(e);
            // Skips entries the x animation has not reached yet; with 100 entries at phaseX 0.5,
            // entries with an index above 50 get no marker.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) continue;
            float[] pos = getMarkerPosition(highlight);
            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            // callbacks to update the content
            markerTopView.setData(strategyProfitBeanList);
            markerLeftView.refreshContent(e, highlight);
            markerTopView.refreshContent(e, highlight);
            // Measuring with UNSPECIFIED lets each marker take its content size, and the layout at
            // the origin fixes that size before draw moves it into place.
            markerLeftView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            markerLeftView.layout(0, 0, markerLeftView.getMeasuredWidth(), markerLeftView.getMeasuredHeight());

            markerTopView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            markerTopView.layout(0, 0, markerTopView.getMeasuredWidth(), markerTopView.getMeasuredHeight());
            // translate to the correct position and draw

            markerLeftView.draw(canvas, mViewPortHandler.contentLeft(), pos[1] - markerLeftView.getHeight() / 2);
            // Centres the top marker on the point: for a point at x 300 and a marker 80 wide,
            // drawing starts at 260.
            markerTopView.draw(canvas, pos[0] - markerTopView.getWidth() / 2, mViewPortHandler.contentTop());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When getScaleX() is above 1 and the finger has moved more than 5 pixels sideways
                // from the down point, the parent is told not to intercept, so a scrolling parent
                // does not take over the horizontal drag.
                if (getScaleX() > 1 && Math.abs(event.getX() - downPoint.x) > 5) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event still goes to the chart's own touch handling after this check.
        return super.onTouchEvent(event);

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (mSelectionListener != null) {
            mSelectionListener.onSelected(me, lastPerformedGesture);
        }

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Clears the highlight when a drag or long press ends, while a single tap keeps its
        // highlight and markers on screen.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
            highlightValues(null);
        }
        if (mSelectionListener != null) {
            mSelectionListener.onUnSelected(me, lastPerformedGesture);
        }
    }

    /**
     * This and the callbacks below are required by the listener interfaces and do nothing.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Receives the start and end callbacks; with none set, gestures are not forwarded.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mSelectionListener = onSelectedListener;
    }

}
