/*
 * Draws a rounded bubble behind its children, with an upward triangle placed under the horizontal
 * centre of a chosen view. The constructor reserves the triangle's height as extra top padding.
 * onDraw recomputes the triangle position from screen coordinates on every draw, so it follows the
 * target view's position at that time.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 气泡背景的布局：圆角矩形，顶边有一个朝上的小三角，三角对准 setOffsetView 给出的视图的水平中心
 * （没有给出时居中）。子视图放在三角下方。
 */
public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int arrowHeight;
    private final int arrowWidth;
    private final float cornerRadius;
    private View offsetView;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowHeight = (int) (8 * density);
        arrowWidth = (int) (14 * density);
        cornerRadius = 6 * density;
        paint.setColor(0xE6000000);
        // FrameLayout skips onDraw by default; this turns it back on so the bubble is painted.
        setWillNotDraw(false);
        // The extra top padding keeps children below the triangle, which fills the top arrowHeight
        // pixels.
        setPadding(getPaddingLeft(), getPaddingTop() + arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * 三角对准 view 的水平中心。
     */
    public void setOffsetView(View view) {
        this.offsetView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float arrowX = w / 2f;
        // A zero width means the target view has not been laid out yet, so the centre is used
        // instead.
        if (offsetView != null && offsetView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            offsetView.getLocationOnScreen(target);
            getLocationOnScreen(self);
            // Both positions are screen coordinates, so their difference is the target's centre in
            // this view's own coordinates.
            arrowX = target[0] + offsetView.getWidth() / 2f - self[0];
        }
        float min = cornerRadius + arrowWidth / 2f;
        // Keeps the triangle clear of the rounded corners. At density 2, cornerRadius 12 and
        // arrowWidth 28 give min 26, so on a 300 px wide bubble the tip stays between 26 and 274.
        arrowX = Math.max(min, Math.min(w - min, arrowX));
        rect.set(0, arrowHeight, w, h);
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        path.moveTo(arrowX - arrowWidth / 2f, arrowHeight);
        path.lineTo(arrowX, 0);
        path.lineTo(arrowX + arrowWidth / 2f, arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
