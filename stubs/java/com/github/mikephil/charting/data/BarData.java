// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (library not served by any registry).
package com.github.mikephil.charting.data;

/** Bar data sets; each bar is 0.85 x-units wide, centred on its x. */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return 0.85f;
    }
}
