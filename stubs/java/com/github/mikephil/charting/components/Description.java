// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (library not served by any registry).
package com.github.mikephil.charting.components;

/** The text drawn at the chart's bottom right while enabled. */
public class Description extends ComponentBase {

    public String getText() {
        return "Description Label";
    }
}
