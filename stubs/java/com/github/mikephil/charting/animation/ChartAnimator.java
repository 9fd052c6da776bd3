// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.ChartAnimator (library not served by any registry).
package com.github.mikephil.charting.animation;

/**
 * How much of the data an animation has revealed, from 0 to 1 on each axis. The project starts no
 * chart animation, so the phases stay at 1 (all data shown); the chart still scales what it draws
 * by them.
 */
public class ChartAnimator {

    private float phaseX = 1f;
    private float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
