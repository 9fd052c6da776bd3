/*
 * Turns five style values into a view's background. The constructor reads them from the rv_*
 * attributes. Each setter changes one value and calls setBgSelector, which builds two
 * GradientDrawables sharing the same corners and stroke. It sets them on the view as a
 * pressed/default StateListDrawable, replacing whatever background the view had.
 */
package com.zentalia.library.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zentalia.futures.R;

/**
 * 圆角控件的背景：背景色、按下色、描边色/宽度、圆角，来自布局属性（rv_*）或 setter。
 * 每次改动都重新生成 StateListDrawable（按下时用按下色，否则用背景色）并设为 view 的背景。
 */
public class RoundViewDelegate {

    /** 未设置按下色 */
    private static final int NO_COLOR = Integer.MAX_VALUE;

    private final View view;
    private final Context context;
    private int backgroundColor;
    private int backgroundPressColor;
    /** px */
    private int cornerRadius;
    /** px */
    private int strokeWidth;
    private int strokeColor;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // Dimensions from the layout arrive already in pixels; only the setters convert from dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT);
        // Without rv_backgroundPressColor the sentinel stays, and no pressed state is added.
        backgroundPressColor = ta.getColor(R.styleable.RoundView_rv_backgroundPressColor, NO_COLOR);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT);
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    /** @param cornerRadius dp */
    public void setCornerRadius(int cornerRadius) {
        // Stored in px like the attribute value, so later rebuilds need no conversion.
        this.cornerRadius = dp2px(cornerRadius);
        setBgSelector();
    }

    /** @param strokeWidth dp */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dp2px(strokeWidth);
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    private int dp2px(float dp) {
        // Rounds half up, and any positive dp yields at least 1px. For example, 0.2dp at density
        // 1.5 is 0.3px, which rounds to 0 and becomes 1. Zero or negative dp gives 0.
        float px = dp * context.getResources().getDisplayMetrics().density;
        // 非零的细线至少 1px
        return dp > 0 ? Math.max(1, (int) (px + 0.5f)) : 0;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** 生成背景并设给 view；布局里的属性在控件构造完成时也由此生效。 */
    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        // Order matters: the pressed entry must come before the empty state set, which matches
        // every state and would otherwise always win. Passing Integer.MAX_VALUE to
        // setBackgroundPressColor removes the pressed entry.
        if (backgroundPressColor != NO_COLOR) {
            bg.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
        }
        bg.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(bg);
    }
}
