/*
 * Callback pair that LineChartProfit calls at the start and at the end of each chart gesture,
 * passing the touch event and the last gesture.
 */
package com.zentalia.futures.widgets.chart;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;

public interface OnSelectedListener {

  void onSelected(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

  void onUnSelected(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);
}
