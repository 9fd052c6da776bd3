/*
 * Shows an image that the user can pinch, double-tap and drag, all through one Matrix. That matrix
 * holds both the fitCenter base transform and the user's zoom and pan, while zoom tracks the
 * factor applied on top of fitCenter. fitCenter resets both whenever the image or the view size
 * changes. Gestures go through zoomBy or onScroll, which apply to the matrix after its current
 * contents. Each then calls fixTranslation to centre or clamp before pushing the matrix to the
 * view.
 */
package com.zentalia.library.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按 fitCenter 放进控件；双指缩放（1 到 {@link #MAX_SCALE} 倍，以两指中点为中心），
 * 双击在原大小与 {@link #DOUBLE_TAP_SCALE} 倍之间切换（以点击处为中心），放大后可拖动；
 * 图片比控件小的方向居中，不会拖出空白。
 */
public class TouchImageView extends ImageView {

    /**
     * These limits apply to zoom, so they are relative to the fitted size, not to the image's
     * pixels.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** 相对 fitCenter 的缩放倍数 */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets the detector go on to report scrolls and taps for this
                // gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to 1, otherwise it jumps to 2.5: from zoom 1.8 the
                // factor is 1/1.8, from zoom 1 it is 2.5.
                zoomBy((zoom > 1f ? 1f : DOUBLE_TAP_SCALE) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning at fitted size or during a pinch, so only one of them moves the
                // matrix at a time.
                if (zoom <= 1f || scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are previous minus current position, so they are negated to move
                // the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out and passes the tap to the view's click
                // listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitCenter();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时不让父控件（如 ViewPager）抢走拖动
        if (getParent() != null) {
            // Two fingers also block interception, so a pinch that starts at zoom 1 is not taken
            // by the parent.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event, so touches never reach views behind this one.
        return true;
    }

    /** 把图片按 fitCenter 放进控件，缩放复位。 */
    private void fitCenter() {
        Drawable d = getDrawable();
        // 构造时 super 可能先于字段初始化调用 setImageDrawable
        if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // Example: a 400x200 image in a 200x200 view is scaled 0.5 to 200x100 and moved down 50 to
        // centre it.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: at zoom 3 a factor of 2 is clamped to target 4, so the factor actually applied
        // is 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        factor = target / zoom;
        zoom = target;
        // Scaling around the focus point keeps the pixel under the fingers or the tap in place
        // before fixTranslation adjusts.
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /** 图片小于控件的方向居中，大于控件的方向不留空白。 */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Gives the image's current on-screen rectangle.
        matrix.mapRect(rect);
        matrix.postTranslate(delta(rect.left, rect.right, getWidth()), delta(rect.top, rect.bottom, getHeight()));
    }

    private static float delta(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            // Example: start 10, length 100, size 200 gives (200-100)/2 - 10 = 40, moving the
            // image to start at 50.
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            // A gap on the left or top is closed by moving the image back to the edge.
            return -start;
        }
        if (end < size) {
            // A gap on the right or bottom is closed by moving the image out to that edge.
            return size - end;
        }
        return 0;
    }
}
