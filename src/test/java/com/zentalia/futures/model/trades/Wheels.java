package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zentalia.futures.Screens;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Turns the wheels of the date and option pickers as a finger does: a tap on a row above or below the middle. */
final class Wheels {
    private static final int VISIBLE_ROWS = 7;

    private Wheels() {
    }

    /** The wheels of the picker dialog shown last, left to right (year, month, day, hour, minute). */
    static List<View> ofLatestDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no picker shown", dialog != null && dialog.isShowing());
        Screens.idle();
        List<View> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        assertTrue("no wheels", !out.isEmpty());
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getClass().getSimpleName().equals("WheelColumn")) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the row `rows` below (negative: above) the middle of the wheel. */
    static void turn(View wheel, int rows) throws InterruptedException {
        float rowHeight = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / (float) VISIBLE_ROWS;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        wheel.dispatchTouchEvent(down);
        wheel.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Screens.idle();
    }
}
