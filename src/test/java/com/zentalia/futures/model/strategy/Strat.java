package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.trades.Trader;
import com.zentalia.futures.push.PushSkipManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the strategy and cloud-hosting tests share: the backend at its seed, a signed-in user, a futures login, the screens the app starts. */
final class Strat {
    static final String MOBILE = "13800138000";

    private Strat() {
    }

    /** The seed user of the mobile logs in as the login dialog leaves it (live login included); strategy state back to the seed. */
    static void login(String mobile) throws Exception {
        Trader.clicksOn();
        StandinBackend.start();
        Class.forName("standin.StrategyEndpoints", true, ClassLoader.getSystemClassLoader()).getMethod("reset").invoke(null);
        Trader.unbindTradesManager();
        Live.login(mobile);
    }

    /** What a test leaves for the next ones in statics: clicks on, no futures login. */
    static void leave() throws Exception {
        Trader.clicksOn();
        Trader.unbindTradesManager();
    }

    /** A push tapped by the user, routed as the notification tap routes it (a new task). */
    static void push(String json) {
        PushSkipManager.getInstance().skipActivity(RuntimeEnvironment.getApplication(), json, true);
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Brings up the activity of the type that the app started (others it started beside it are passed over). */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        return nextScreen(type).get();
    }

    /** The same screen as its controller, for a test that closes it. */
    static <T extends Activity> ActivityController<T> nextScreen(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        assertTrue("no " + type.getSimpleName() + " started", Screens.runUntil(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    intent[0] = i;
                    return true;
                }
            }
            return false;
        }, 10_000));
        return Robolectric.buildActivity(type, intent[0]).setup();
    }

    /** The title the screen shows in its toolbar. */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(com.zentalia.futures.R.id.tv_title)).getText().toString();
    }

    static void shows(Activity activity, String text) throws InterruptedException {
        shows(activity.getWindow().getDecorView(), text);
    }

    static void shows(View root, String text) throws InterruptedException {
        assertTrue(text + " not shown in " + Screens.visibleTexts(root),
                Screens.runUntil(() -> viewWithText(root, text) != null, 20_000));
    }

    static void toast(String text) throws InterruptedException {
        assertTrue("toast " + text + " not shown (last: " + ShadowToast.getTextOfLatestToast() + ")",
                Screens.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    /** The first shown view whose text starts with the given text. */
    static View viewWithText(View root, String text) {
        return viewWithText(root, text, false);
    }

    /** The first shown view whose text is the given text (exact) or starts with it. */
    static View viewWithText(View root, String text, boolean exact) {
        String shown = root instanceof TextView ? ((TextView) root).getText().toString().trim().replace('\n', ' ') : null;
        if (shown != null && root.isShown() && (exact ? shown.equals(text) : shown.startsWith(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view as a user sees it once the screen has settled: shown, of some size, inside the window, not transparent. */
    static View seen(View v) throws Exception {
        try {
            return CoreWait.until("the view seen", 5_000, () -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                    && v.getGlobalVisibleRect(new android.graphics.Rect()) && v.getAlpha() > 0 ? v : null);
        } catch (AssertionError e) {
            StringBuilder chain = new StringBuilder();
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                chain.append(" < ").append(p.getClass().getSimpleName()).append(' ').append(p.getLeft()).append(',').append(p.getTop()).append(' ').append(p.getWidth()).append('x').append(p.getHeight());
            }
            throw new AssertionError(v + " not seen: shown " + v.isShown() + ", alpha " + v.getAlpha() + chain);
        }
    }

    /** The text shown on a button, picture or label: seen, with that text. */
    static void seen(View root, int id, String text) throws Exception {
        assertEquals(text, ((TextView) seen(root.findViewById(id))).getText().toString());
    }

    /** No text in the window is an id's English words (what a layout shows where nothing sets a text). */
    static void noIdWords(View root) {
        for (String t : Screens.visibleTexts(root)) {
            assertTrue(t, !t.matches(".*[a-z]{3,} [a-z]{3,}.*"));
        }
    }

    /** The row (a list item under the RecyclerView) that shows the text. */
    static View row(View root, String text) throws InterruptedException {
        shows(root, text);
        View v = viewWithText(root, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
