/*
 * Scales and fades each page by its distance from the centre; subclasses change only the scale
 * floor, through minScale.
 */
package com.priretor.qizhi.tool.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink (to 85%) and fade (to 60%) as they move off the centre.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    static final float MIN_SCALE = 0.85f;
    static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Distances past one page are clamped: a page at position ±0.5 gets scale 0.925 and alpha
        // 0.8.
        float off = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - minScale()) * off;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * off);
    }

    float minScale() {
        return MIN_SCALE;
    }
}
