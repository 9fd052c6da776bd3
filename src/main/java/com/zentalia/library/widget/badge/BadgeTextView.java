/*
 * Styles itself once in the constructor with a rounded red background, small white centred
 * single-line text and side padding. onMeasure then widens it to at least its height, so one short
 * character gives a circle and longer text a pill.
 */
package com.zentalia.library.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 角标：红底白字的圆角小标签（如 tab 上的未读数），文字居中，宽度至少等于高度。
 */
public class BadgeTextView extends TextView {

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f1403c"));
        // A corner radius far larger than half the badge height gives fully round ends.
        bg.setCornerRadius(100 * density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // 4dp converted to pixels and rounded; vertical padding stays zero so the text line sets
        // the height.
        int padding = (int) (4 * density + 0.5f);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() < getMeasuredHeight()) {
            // Example: a measured 12x20 becomes 20x20; wider text keeps its measured width.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
}
