// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (library not served by any registry).
package com.github.mikephil.charting.components;

/** A vertical axis, on the left or the right of the content; it carries horizontal limit lines. */
public class YAxis extends AxisBase {

    /** Which side of the chart the axis is on. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency position) {
        this.axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
