// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (library not served by any registry).
package com.github.mikephil.charting.data;

/** Line data sets. */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
