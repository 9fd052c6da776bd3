// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartGestureListener (library not served by any registry).
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Told about the gestures made on a chart. The stand-in charts neither zoom nor pan (the project
 * enables neither), so onChartScale and onChartTranslate are never called.
 */
public interface OnChartGestureListener {

    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
