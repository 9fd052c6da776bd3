package com.zentalia.futures.model.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.remote.AsyncSocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the market tests share: waiting on the screen, reading its texts, finding its pages. */
final class Market {

    private Market() {
    }

    /** Runs the main looper (the app's network and timers go on in real time) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            idle();
        }
    }

    static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A view the user sees: shown, of some size, and drawn opaque (its alpha and its parents'). */
    static boolean seen(View view) {
        float alpha = 1f;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            alpha *= v.getAlpha();
        }
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && alpha == 1f;
    }

    /** The two views stand on one line, the first ending before the second begins. */
    static boolean apart(View first, View second) {
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        return a[0] + first.getWidth() < b[0] && a[1] < b[1] + second.getHeight() && b[1] < a[1] + first.getHeight();
    }

    /** The first view is drawn before (under) the second, which lies over it in the same parent. */
    static boolean drawnUnder(View under, View over) {
        ViewGroup parent = (ViewGroup) under.getParent();
        return parent == over.getParent() && parent.indexOfChild(under) < parent.indexOfChild(over);
    }

    /** The first fragment of the type under the activity (at any depth). */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                T t = find(f.getChildFragmentManager().getFragments(), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view of the page a tab page fragment shows now. */
    static View currentPage(Fragment tadPage) {
        ViewPager pager = first(tadPage.getView(), ViewPager.class);
        Fragment f = ((ViewPageFragmentAdapter) pager.getAdapter()).getCurrentFragment();
        return f == null ? null : f.getView();
    }

    /** The page a screen's (first) view pager shows now. */
    static View currentPage(FragmentActivity activity) {
        ViewPager pager = first(activity.getWindow().getDecorView(), ViewPager.class);
        Fragment f = ((ViewPageFragmentAdapter) pager.getAdapter()).getCurrentFragment();
        return f == null ? new View(activity) : f.getView();
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = first(((ViewGroup) view).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Runs the quote socket service with each package the app sent it so far, as the system would; null when none was sent. */
    static ServiceController<AsyncSocketService> socket(ServiceController<AsyncSocketService> running) {
        ServiceController<AsyncSocketService> service = running;
        Intent sent;
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (sent.getComponent().getClassName().equals(AsyncSocketService.class.getName())) {
                service = service == null ? Robolectric.buildService(AsyncSocketService.class, sent).create() : service;
                service.withIntent(sent).startCommand(0, 1);
            }
        }
        return service;
    }

    /** Starts the activity an intent the app started names, as the system would. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
