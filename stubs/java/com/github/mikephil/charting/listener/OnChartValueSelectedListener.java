// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener (library not served by any registry).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a touch selects the value under it, or clears the selection. */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
