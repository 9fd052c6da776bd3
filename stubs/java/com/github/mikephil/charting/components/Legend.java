// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (library not served by any registry).
package com.github.mikephil.charting.components;

/** While enabled, the chart draws a colour square and the label of each data set along its bottom. */
public class Legend extends ComponentBase {
}
