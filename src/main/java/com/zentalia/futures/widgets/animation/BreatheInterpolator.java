/*
 * Maps animation progress to a breathing curve: a sine rise from 0 to 1 over the first third of
 * the input, then a squared sine fall back to 0.
 */
package com.zentalia.futures.widgets.animation;

import android.animation.TimeInterpolator;

/**
 * 呼吸
 */

public class BreatheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        input = 6 * input;
        if (input >= 0 && input < 6 * (1 - 0.6666666f)) {
            float time = 6 * 0.33333334f;
            return (float) ((Math.sin(3.1416f / time * (input - time / 2 - 0)) + 1) * 0.5);
        } else if (input >= 6 * (1 - 0.6666666f) && input < 6) {
            float time = 6 * 0.6666666f;
            return (float) Math.pow((Math.sin(3.1416f / time * (input - 2.6666667f * 6 / 2 - 0)) + 1) * 0.5, 2);
        }
        // Reached for input below 0, or at 1 and above, where the scaled value is no longer under
        // 6.
        return 0F;
    }
}
