/*
 * Keeps the rectangle, point and text last passed to drawIndex and draws them as a crosshair with
 * a small circle, plus a text line above the rectangle. cancelIndex hides it by making x negative.
 * The rect and point are used as given, in this view's own coordinates.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 叠在 SpotGoodsTimeImageView 上的指示层：按住现货走势图时画出十字线，并在上方写出该点的时间和价格。
 */
public class SpotGoodsIndexView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lightSkin;

    private Rect rect;
    /**
     * -1 means hidden; onDraw checks only indexX, so cancelIndex leaves indexY as it was.
     */
    private float indexX = -1;
    private float indexY = -1;
    private String label;

    public SpotGoodsIndexView(Context context) {
        super(context);
        init();
    }

    public SpotGoodsIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    void setSkinLight(boolean lightSkin) {
        this.lightSkin = lightSkin;
    }

    /**
     * 在 rect 内 (x, y) 处画十字线，label 为该点的时间和价格。
     */
    void drawIndex(Rect rect, float x, float y, String label) {
        // The rect is kept by reference, so later changes the caller makes to it show on the next
        // draw.
        this.rect = rect;
        this.indexX = x;
        this.indexY = y;
        this.label = label;
        invalidate();
    }

    /**
     * 收起十字线。
     */
    void cancelIndex() {
        indexX = -1;
        label = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null || indexX < 0) {
            return;
        }
        int lineColor = lightSkin ? 0xFF1F222D : 0xFFB3BEDC;
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
        canvas.drawLine(indexX, rect.top, indexX, rect.bottom, paint);
        canvas.drawLine(rect.left, indexY, rect.right, indexY, paint);
        canvas.drawCircle(indexX, indexY, 4, paint);
        if (label != null) {
            // 文字放在十字线上方，靠近右边界时向左收
            float width = paint.measureText(label);
            // Centered on the vertical line, then clamped: first to no further left than
            // rect.left, then to no further right than rect.right - width. If the text is wider
            // than the rect, the right clamp wins.
            float x = Math.min(Math.max(indexX - width / 2, rect.left), rect.right - width);
            // The baseline sits 4 px above rect.top, in the band above the drawing area.
            canvas.drawText(label, x, rect.top - 4, paint);
        }
    }
}
