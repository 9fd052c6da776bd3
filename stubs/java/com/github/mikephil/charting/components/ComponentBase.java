// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (library not served by any registry).
package com.github.mikephil.charting.components;

/** A part of a chart (axis, legend, description, limit line) that can be switched off. */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
