// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IValueFormatter (library not served by any registry).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Turns an entry's value into the text drawn beside it; an empty text draws nothing. */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
