// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (library not served by any registry).
package com.github.mikephil.charting.data;

/** One point of a data set: its x and y values. */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
