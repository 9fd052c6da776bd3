// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IDataSet (library not served by any registry).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/** What a chart reads from a data set to draw it. */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Index of the entry in this set, or -1 when it is not in it. */
    int getEntryIndex(T e);

    /** The entry whose x is nearest to the given x, or null for an empty set. */
    T getEntryForXValue(float xValue);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    /** Colour of the entry at the index; the colours repeat when there are fewer of them. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    IValueFormatter getValueFormatter();

    int getValueTextColor();

    /** Value text size in dp. */
    float getValueTextSize();

    boolean isHighlightEnabled();

    int getHighLightColor();

    /** Whether the set's shapes are clipped to, and its value labels kept inside, the content area. */
    boolean isClip();
}
