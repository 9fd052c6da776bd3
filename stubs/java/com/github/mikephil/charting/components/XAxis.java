// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (library not served by any registry).
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels (the entries' x values) sit above the content, as in the library. */
public class XAxis extends AxisBase {
}
