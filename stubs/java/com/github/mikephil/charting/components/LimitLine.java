// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.LimitLine (library not served by any registry).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/** A horizontal reference line at a value of its y axis, with a label. */
public class LimitLine extends ComponentBase {

    /** Where the label sits against the line. */
    public enum LimitLabelPosition {
        /** At the left, just under the line. */
        LEFT_BOTTOM,
        /** At the left, centred on the line, which starts after the label. */
        LEFT_CENTER
    }

    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);
    private int textColor = Color.BLACK;
    private LimitLabelPosition labelPosition = LimitLabelPosition.LEFT_BOTTOM;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        labelPosition = pos;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /** Dashes of lineLength px, gaps of spaceLength px, starting phase px into the pattern. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }
}
