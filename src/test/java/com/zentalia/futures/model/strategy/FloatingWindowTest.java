/*
 * Checks under Robolectric that tapping a live room's signal row, or its order button, starts
 * FloatingViewService, and that the service adds one window holding a close icon. The window then
 * goes away through that icon, through the order screen being left, or through the main screen
 * ending. Without the overlay permission, a dialog appears and no service starts. Each test begins
 * logged in, with room 30001 opened from a push. Every screen built is kept in one list, so
 * teardown can destroy it.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The floating signal window a room's signal opens, and what closes it; without the overlay permission, no window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FloatingWindowTest {

    /**
     * Controllers built by the push path or by a test. close() takes each one through pause, stop
     * and destroy, so screens opened mid-test must be added here too.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    private LiveRoomActivity room;
    private RecyclerView signals;

    /**
     * The running test's application; its shadow records the services and activities that taps
     * start.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs before each test. It waits for the live token, opens room 30001 from a push, and waits
     * until the signal list holds at least 20 items with row 1 laid out, so rows 0 and 1 can be
     * tapped directly.
     */
    @Before
    public void roomSignals() throws Exception {
        Live.login("13800138000");
        room = Live.roomFromPush("30001", open);
        signals = Live.signalsShown(room);
    }

    @After
    public void close() throws Exception {
        Screens.idle(); // ButterKnife's click guard opens again on the next frame
        // This includes the order screen added in the first test, so no screen outlives its test.
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Scans the views the window manager holds and keeps those containing the close icon. Dialogs
     * and other windows fall out, so a size of 1 means the floating window is up and 0 means it is
     * gone.
     */
    private static List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        List<View> out = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.iv_floating_close) != null) {
                out.add(v);
            }
        }
        return out;
    }

    /** Taps the view and starts the service the tap asked for, as the system would. */
    private ServiceController<FloatingViewService> tapOpens(View view, ServiceController<FloatingViewService> running) {
        // Clearing first makes the next started service the one this click caused.
        shadowOf(app()).clearStartedServices();
        view.performClick();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), start.getComponent().getClassName());
        // With no controller yet, a new service is built from the intent and created before its
        // first command (start id 1). Otherwise the running instance gets the new intent as
        // another command (start id 2), which is how a second signal lands in the same window.
        if (running == null) {
            return Robolectric.buildService(FloatingViewService.class, start).create().startCommand(0, 1);
        }
        return running.withIntent(start).startCommand(0, 2);
    }

    @Test
    public void windowShowsTheSignalAndClosesByItsXTheOrderScreenAndTheMainScreen() throws Exception {
        // With the permission granted, a tap opens the window instead of the permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingViewService> s = tapOpens(Live.row(signals, 0), null);
        assertEquals(1, windows().size());
        // The window must show the first signal's contract and its close and open prices.
        List<String> texts = Screens.visibleTexts(windows().get(0));
        assertTrue(texts.toString(), texts.contains("螺纹钢2605"));
        assertTrue(texts.toString(), texts.contains("平仓点位：3536"));
        assertTrue(texts.toString(), texts.contains("开仓点位：3498"));
        Screens.readable(windows().get(0).findViewById(R.id.tv_floating_name));

        // another signal's 下单 shows in the same window
        s = tapOpens(Live.row(signals, 1).findViewById(R.id.btn_singnal_order), s);
        // Still one window after the second command, now showing the second signal's suggested
        // take-profit and stop-loss.
        assertEquals(1, windows().size());
        texts = Screens.visibleTexts(windows().get(0));
        assertTrue(texts.toString(), texts.contains("建议止盈：3560"));
        assertTrue(texts.toString(), texts.contains("建议止损：3470"));

        // its X
        windows().get(0).findViewById(R.id.iv_floating_close).performClick();
        // The close icon makes the service stop itself. The test then destroys it as the system
        // would, and no window is left.
        assertTrue(shadowOf(s.get()).isStoppedBySelf());
        s.destroy();
        assertEquals(0, windows().size());

        // leaving the order screen
        shadowOf(app()).clearNextStartedActivities();
        // The earlier service was destroyed, so this tap builds a new one; the same tap also
        // starts the order screen.
        s = tapOpens(Live.row(signals, 1).findViewById(R.id.btn_singnal_order), null);
        assertEquals(1, windows().size());
        Intent order = shadowOf(app()).getNextStartedActivity();
        // Setting up the order screen and then pausing and stopping it, as leaving it would, must
        // make the service stop itself.
        ActivityController<?> orderScreen = Robolectric.buildActivity(
                com.zentalia.futures.model.trades.activity.TradesOrderActivity.class, order).setup();
        orderScreen.pause().stop();
        open.add(orderScreen);
        assertTrue(shadowOf(s.get()).isStoppedBySelf());
        s.destroy();

        // the main screen's end stops it
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app()).clearStartedServices();
        main.pause().stop().destroy();
        // Drains every stopped-service intent and ORs in whether any targeted FloatingViewService,
        // so the order they come out in does not matter.
        boolean stopped = false;
        for (Intent i = shadowOf(app()).getNextStoppedService(); i != null; i = shadowOf(app()).getNextStoppedService()) {
            stopped |= FloatingViewService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(stopped);
    }

    @Test
    public void withoutThePermissionTheUserIsAskedAndNoWindowOpens() throws Exception {
        // Without the permission, the tap below shows the dialog instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(app()).clearStartedServices();
        Live.row(signals, 0).performClick();
        // The latest dialog must be the AlertDialog asking for the overlay permission.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您的手机没有授予悬浮窗权限，请开启后再试", shadowOf(ask).getMessage().toString());
        // Declining starts no service once the looper idles, yet the row tap still opens the
        // contract's quote screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(app()).getNextStartedService());
        Intent info = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.market.activity.MarketInfoActivity", info.getComponent().getClassName());

        // agreeing opens the system's overlay setting, and the signal waits
        Live.row(signals, 1).findViewById(R.id.btn_singnal_order).performClick();
        ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The only start is the system's overlay settings action, with no order screen after it,
        // and the dialog is dismissed.
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(ask.isShowing());
    }
}
