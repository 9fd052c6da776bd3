/*
 * Drives a strategy signal from the backend's quote socket to the strategy dialog on the main
 * screen. signedInWithSignals makes the app's process the foreground one, signs in, builds
 * MainActivity, and replays every socket-service intent the app started into a single
 * AsyncSocketService. It then waits until one of the server's quote connections has its signals
 * flag set. signalDialog sends a signal over that socket and polls the fragment manager for the
 * tagged dialog. So signedInWithSignals must run first, and the teardown destroys the service it
 * built.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;

/** A teacher's signal on the quote socket pops the strategy dialog up over the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class StrategyPopupTest {
    /**
     * Built on the first AsyncSocketService intent and reused for later ones, so it stays null
     * when no such intent was started.
     */
    private ServiceController<AsyncSocketService> service;

    @After
    public void stopSocket() throws Exception {
        // Skipped when no socket-service intent ever came, which leaves the field null.
        if (service != null) {
            service.destroy();
        }
        Strat.leave();
    }

    @Test
    public void socketSignalPopsUpTheStrategyDialog() throws Exception {
        MainActivity main = signedInWithSignals();
        // A type "101" signal with no account and fourteen fields; its second and sixth fields are
        // the two texts checked next.
        android.view.View d = signalDialog(main, "101", null,
                new String[]{"9001", "王老师螺纹短线", "1", "S1", "rb2605", "螺纹钢2605", "1", "20261217101500", "30001", "3498", "3560", "3470", "", "1001"});
        Strat.shows(d, "王老师螺纹短线");
        Strat.shows(d, "螺纹钢2605");
        Strat.noIdWords(d);
        Strat.seen(d, com.zentalia.futures.R.id.btn_strategy_trade, "下单");
        Strat.seen(d, com.zentalia.futures.R.id.btn_strategy_quote, "行情");
        Strat.seen(d, com.zentalia.futures.R.id.btn_strategy_minimum, "最小化");
        // The close icon must be on screen and carry a drawable, not just exist in the layout.
        org.junit.Assert.assertNotNull(((android.widget.ImageView) Strat.seen(d.findViewById(com.zentalia.futures.R.id.iv_dialog_close))).getDrawable());
    }

    @Test
    public void quantCloseSignalOrdersAtItsPrice() throws Exception {
        MainActivity main = signedInWithSignals();
        // a quant signal closing a position (offset 2) at 3536
        android.view.View d = signalDialog(main, "100", null,
                new String[]{"502", "rb2605", "SHFE", "2", "3536", "1", "2", "1", "0", "20261217101500", "1", "均线突破二号", "1001", "3498", "螺纹钢2605"});
        Strat.shows(d, "平仓点位：3536");
        // Overlay drawing is allowed before the tap, so the click runs with that permission
        // granted.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Clears earlier starts so the next started activity read is the one this click causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        d.findViewById(com.zentalia.futures.R.id.btn_strategy_trade).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.trades.activity.TradesOrderActivity", order.getComponent().getClassName());
        // The order screen gets the signal's fifth field, 3536, as its price.
        assertEquals("3536", order.getStringExtra("price"));
    }

    /** Signs in, opens the main screen and hands the socket service the app's packages, until the signal subscription is in. */
    private MainActivity signedInWithSignals() throws Exception {
        // Registers one running process, the app's own package at foreground importance, in the
        // shadow ActivityManager that the app's process queries read.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = RuntimeEnvironment.getApplication().getPackageName();
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        Strat.login(Strat.MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the socket service runs the packages the app handed it (the live login's signal subscription among them)
        Intent started;
        // Drains every started service intent; those for other services are dropped unread.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (AsyncSocketService.class.getName().equals(started.getComponent().getClassName())) {
                if (service == null) {
                    // Created once only, so every socket intent reaches the same instance.
                    service = Robolectric.buildService(AsyncSocketService.class, started).create();
                }
                // Delivers this intent with flags 0 and start id 1; each replayed intent gets the
                // same id.
                service.withIntent(started).startCommand(0, 1);
            }
        }
        Object quotes = quotes();
        // Waits up to 10_000 ms; the check yields true once any connection's public signals field
        // is set, and null while none is.
        CoreWait.until("the signal subscription", 10_000, () -> {
            for (Object c : (List<?>) quotes.getClass().getMethod("connections").invoke(quotes)) {
                if ((boolean) c.getClass().getField("signals").get(c)) {
                    return true;
                }
            }
            return null;
        });
        return main;
    }

    /** Sends a signal over the quote socket and returns the strategy dialog's window once it shows. */
    private android.view.View signalDialog(MainActivity main, String type, String account, String[] fields) throws Exception {
        Object quotes = quotes();
        // Looks sendSignal up by its exact parameter types (String, String, String[]); a null
        // account is passed as null.
        quotes.getClass().getMethod("sendSignal", String.class, String.class, String[].class).invoke(quotes, type, account, fields);
        // A one-element holder lets the polling lambda keep the fragment it found.
        Fragment[] f = new Fragment[1];
        // Both the tagged fragment and its Dialog must exist, since getDialog is still null before
        // the dialog is created.
        assertTrue("no strategy dialog", Screens.runUntil(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("[STRATEGY_DIALOG]")) != null
                && ((DialogFragment) f[0]).getDialog() != null, 10_000));
        // The decor view covers the whole dialog window, so the checks see every view in it.
        return ((DialogFragment) f[0]).getDialog().getWindow().getDecorView();
    }

    private static Object quotes() throws Exception {
        // Fetches the backend server object; its public quotes field is the socket side that sends
        // signals and lists connections.
        Object server = CoreWait.backend("StandinServer", "get");
        return server.getClass().getField("quotes").get(server);
    }
}
