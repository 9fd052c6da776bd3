/*
 * Runs TimeCountUtil on a TextView under Robolectric's main looper, advancing the clock with
 * idleFor. The tests check the countdown text, the disabled state during the countdown, and the
 * restored label and enabled state once it ends or is finished early.
 */
package com.zentalia.futures.util;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class TimeCountUtilTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** The "get code" button of ResetPwdActivity: 60 s in 1 s ticks, then usable again. */
    @Test
    public void countsDownOnItsTextViewAndEnds() {
        TextView button = new TextView(activity);
        button.setText("获取验证码");
        // 60000 ms in all, ticking every 1000 ms.
        new TimeCountUtil(activity, 60000, 1000, button).start();

        // Running the posted work shows the first tick at once: "60s", with the button disabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());

        // After 15 s the count reads 60 - 15 = 45.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(button.isEnabled());
        assertEquals("45s", button.getText().toString());

        // 15 + 46 = 61 s passes the 60 s total, so the finish restores the label and enables the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    /** Once the code is accepted, ResetPwdActivity ends the countdown early with onFinish. */
    @Test
    public void finishingEarlyStopsTheTicks() {
        TextView button = new TextView(activity);
        button.setText("获取验证码");
        TimeCountUtil count = new TimeCountUtil(activity, 60000, 1000, button);
        count.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        count.onFinish();
        assertTrue(button.isEnabled());
        // Five more seconds must not bring a count back onto the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", button.getText().toString());
    }
}
