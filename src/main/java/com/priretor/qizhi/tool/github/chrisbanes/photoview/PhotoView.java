/*
 * Shows an image fitted to the view and feeds every touch to a GestureDetector whose callbacks do
 * the work. A confirmed single tap goes, with its coordinates, to the listener; a double tap
 * toggles the view's scale between 1 and 2 about the tapped point.
 */
package com.priretor.qizhi.tool.github.chrisbanes.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that fits the view, zooms in twice its size (at the tap) and back on a double tap, and
 * reports a single tap to its OnViewTapListener.
 */
public class PhotoView extends ImageView {

    private OnViewTapListener onViewTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming, since onTouchEvent
                // returns the detector's result.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoom state is read from the current scale, so any scale other than exactly 1
                // counts as zoomed and goes back to 1.
                boolean zoomIn = getScaleX() == 1f;
                // Putting the pivot at the tap keeps that point under the finger as the view
                // grows.
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(zoomIn ? 2f : 1f);
                setScaleY(zoomIn ? 2f : 1f);
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector doesn't consume fall through to the ImageView's own handling.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
