// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (library not served by any registry).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** An axis: whether its line, grid lines and labels are drawn, and its limit lines. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
