package com.zentalia.futures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as the system would (for the start command and the tests): the
 * launcher intent, each activity the app starts brought up in turn, the main looper run while the
 * app's background work (network, timers) goes on in real time.
 */
public final class Screens {

    /** Called with each activity that comes up. */
    public interface Listener {
        void onScreen(Activity activity);
    }

    private Screens() {
    }

    /** Starts the activity the manifest names for MAIN/LAUNCHER, with the launcher's intent. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app.getPackageName(), info.activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, bringing up every activity the app starts, until the current one is
     * of the given type; returns it. Fails after timeoutMillis.
     */
    public static Activity follow(Activity current, Class<? extends Activity> until, long timeoutMillis, Listener listener)
            throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!until.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still on " + current.getClass().getSimpleName() + ", " + until.getSimpleName() + " did not show");
            }
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                if (listener != null) {
                    listener.onScreen(current);
                }
            }
        }
        return current;
    }

    /** Runs the main looper until the condition holds; false when timeoutMillis passed first. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
        }
        return true;
    }

    /** Lets the app's own threads work a moment, then runs what they posted to the main looper. */
    public static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows now, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a window's views show now, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text's colour and each colour the code gives a part of it stand out from the solid background behind it. */
    public static void readable(TextView v) {
        View p = v;
        int behind = android.graphics.Color.WHITE;
        for (; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            android.graphics.drawable.Drawable d = p.getBackground() == null ? null : p.getBackground().getCurrent();
            int c = d instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) d).getColor()
                    : d instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) d).getColor() != null
                    ? ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() : 0;
            if (android.graphics.Color.alpha(c) == 255) {
                behind = c;
                break;
            }
        }
        java.util.List<Integer> colors = new java.util.ArrayList<>();
        colors.add(v.getCurrentTextColor());
        if (v.getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) v.getText();
            for (android.text.style.ForegroundColorSpan s : t.getSpans(0, t.length(), android.text.style.ForegroundColorSpan.class)) {
                colors.add(s.getForegroundColor());
            }
        }
        for (int c : colors) {
            double alpha = android.graphics.Color.alpha(c) / 255.0;
            c = android.graphics.Color.rgb((int) (alpha * android.graphics.Color.red(c) + (1 - alpha) * android.graphics.Color.red(behind)),
                    (int) (alpha * android.graphics.Color.green(c) + (1 - alpha) * android.graphics.Color.green(behind)),
                    (int) (alpha * android.graphics.Color.blue(c) + (1 - alpha) * android.graphics.Color.blue(behind)));
            double a = luminance(c) + 0.05;
            double b = luminance(behind) + 0.05;
            org.junit.Assert.assertTrue(v.getText() + ": " + Integer.toHexString(c) + " on " + Integer.toHexString(behind), Math.max(a, b) / Math.min(a, b) >= 3);
        }
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] parts = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = parts[i] / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
