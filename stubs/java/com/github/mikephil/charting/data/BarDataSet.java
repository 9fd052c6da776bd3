// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (library not served by any registry).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Bars; a highlighted bar is overlaid with the highlight colour at alpha 120. */
public class BarDataSet extends DataSet<BarEntry> {

    private boolean shader;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        setHighLightColor(Color.BLACK);
    }

    /** Fills each bar with a gradient that fades from its colour at the value end towards the zero line. */
    public void setShader(boolean shader) {
        this.shader = shader;
    }

    public boolean isShader() {
        return shader;
    }

    public int getHighLightAlpha() {
        return 120;
    }
}
