// Part of the stand-in for Android-PickerView (library not served by any registry): one wheel of a picker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of texts with the chosen one in the middle between two divider lines. Dragging moves
 * the texts a row at a time; a tap on a row above or below moves it to the middle. The listener
 * hears the new index when the touch ends on a different row.
 */
class WheelColumn extends View {

    interface OnIndexChangedListener {
        void onIndexChanged(WheelColumn column, int index);
    }

    private static final int VISIBLE_ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int index;
    private String label = "";
    private boolean centerLabel;
    private boolean cyclic;
    private float lineSpacingMultiplier = 1.6f;
    private int colorCenter;
    private int colorOut;
    private int textXOffset;
    private OnIndexChangedListener listener;
    private float dragOffset;
    private float lastY;
    private float downY;
    private int indexAtDown;

    WheelColumn(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setStyle(float textSizePx, float lineSpacingMultiplier, int colorCenter, int colorOut, int dividerColor,
                  boolean cyclic, int textXOffset) {
        textPaint.setTextSize(textSizePx);
        this.lineSpacingMultiplier = Math.max(1f, lineSpacingMultiplier);
        this.colorCenter = colorCenter;
        this.colorOut = colorOut;
        dividerPaint.setColor(dividerColor);
        this.cyclic = cyclic;
        this.textXOffset = textXOffset;
    }

    /** The unit shown after each text, or only beside the middle one when centerLabel. */
    void setLabel(String label, boolean centerLabel) {
        this.label = label == null ? "" : label;
        this.centerLabel = centerLabel;
    }

    void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    /** Replaces the texts and the chosen index without telling the listener. */
    void setItems(List<String> items, int index) {
        this.items = items;
        this.index = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
    }

    int getIndex() {
        return index;
    }

    String getItem(int i) {
        return items.get(i);
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, textPaint.getTextSize()) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        float widest = 0f;
        for (String s : items) {
            widest = Math.max(widest, textPaint.measureText(s + label));
        }
        int width = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Index of the row shown `offset` rows from the middle, or -1 when there is none. */
    private int rowIndex(int offset) {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        int i = index + offset;
        if (cyclic) {
            return ((i % size) + size) % size;
        }
        return i < 0 || i >= size ? -1 : i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, dividerPaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, dividerPaint);
        int half = VISIBLE_ROWS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int i = rowIndex(offset);
            if (i < 0) {
                continue;
            }
            float y = centerY + offset * h + dragOffset;
            boolean middle = Math.abs(y - centerY) < h / 2f;
            textPaint.setColor(middle ? colorCenter : colorOut);
            String text = centerLabel ? items.get(i) : items.get(i) + label;
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
            if (middle && centerLabel && !TextUtils.isEmpty(label)) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, centerX + textPaint.measureText(items.get(i)) / 2f + 4f, y + baselineShift, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    private boolean canMove(int step) {
        return cyclic ? !items.isEmpty() : index + step >= 0 && index + step < items.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                indexAtDown = index;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                while (dragOffset > h / 2f && canMove(-1)) {
                    index = rowIndex(-1);
                    dragOffset -= h;
                }
                while (dragOffset < -h / 2f && canMove(1)) {
                    index = rowIndex(1);
                    dragOffset += h;
                }
                dragOffset = Math.max(-h / 2f, Math.min(h / 2f, dragOffset));
                invalidate();
                return true;
            // When the finger lifts, the wheel settles at once on the row that is nearest the
            // middle, and a fast swipe moves it no further. The library's wheel keeps scrolling
            // after a fling and reports the new item only once the scrolling stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0f;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                    if (rows != 0 && canMove(rows)) {
                        index = rowIndex(rows);
                    }
                }
                invalidate();
                if (index != indexAtDown && listener != null) {
                    listener.onIndexChanged(this, index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
