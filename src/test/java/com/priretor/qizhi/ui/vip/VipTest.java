/*
 * Robolectric tests that drive the VIP screens end to end through helpers inherited from
 * QizhiScreens. Each test logs in, opens a page by its push route, then acts on views and checks
 * what the next screen or dialog receives. openVip is the shared entry point; it waits until both
 * the trend grid and the signal list have adapters before any test touches them. grid, signals and
 * row read views straight from adapters, while card and signalCard search the view and fragment
 * trees of the detail screen. A test acting on a newly started screen clicks first, then builds
 * that activity from the intent recorded by started.
 */
package com.priretor.qizhi.ui.vip;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.dialog.ContractDetailDialog;
import com.priretor.qizhi.ui.fragment.QuantitativeDetaiCreateFragment;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.ui.dialog.SmsAgreementDialog;
import com.priretor.qizhi.ui.dialog.SmsAlertsCloseDialog;
import com.priretor.qizhi.ui.dialog.VipQuantitativeCreateStrategyDialog;
import com.priretor.qizhi.websocket.WebSocketService;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.MarketWarningActivity;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP strategy page as a push opens it (PushSkipManager type 106), its trends, signals,
 * 30 s poll and socket pushes, the contract trend dialog, the signal detail (trade, warning and SMS
 * alert through the host app) and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends QizhiScreens {

    /**
     * Login must come before the push route runs, because the activity is built from the intent
     * that route started. Both adapters are filled asynchronously, and waiting for them keeps
     * callers from reading a null adapter.
     */
    VipActivity openVip() throws Exception {
        logIn("qz_demo", "abc12345");
        PushSkipManager.getInstance().skipActivity(app, "{\"type\":106}", true);
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class, started(VipActivity.class)).setup().get();
        waitFor("the trends", () -> grid(vip).getAdapter() != null && signals(vip).getAdapter() != null);
        return vip;
    }

    static GridView grid(VipActivity vip) {
        return (GridView) vip.findViewById(R.id.forecast_gridview);
    }

    static ListView signals(VipActivity vip) {
        return (ListView) vip.findViewById(R.id.quantitative_listview);
    }

    /**
     * Builds a fresh row from the adapter instead of reading a laid-out child, so rows off screen
     * can be checked too. With a null convertView each call inflates a new view.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void vipPageShowsTrendsWithReadMarksAndTrades() throws Exception {
        VipActivity vip = openVip();
        GridView grid = grid(vip);
        // The backend holds two trend cards for this account, and the first one, au, starts
        // unread.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("au", text(first, R.id.contract_id_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.read_state_view).getVisibility());
        // Besides the adapter-built view, the laid-out child at position 0 of the grid is checked
        // through seen.
        assertTrue("the unread mark shows on the trend card", seen(grid.getChildAt(0).findViewById(R.id.read_state_view)));
        assertTrue(text(vip, R.id.vip_tip_deadline_tv).contains("2027-06-30"));

        // The click both clears the unread mark and opens the trend dialog. The mark is read again
        // from a newly built view, so the check reflects the adapter's data after the click.
        grid.performItemClick(first, 0, 0);
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.read_state_view).getVisibility());
        ContractDetailDialog trend = shownDialog(ContractDetailDialog.class);
        assertEquals("空", ((TextView) trend.findViewById(R.id.hour_state_tv)).getText().toString());
        assertEquals("616.00", ((TextView) trend.findViewById(R.id.hour_press_price_tv)).getText().toString());
        assertTrue(Screens.visibleTexts((View) trend.findViewById(R.id.hour_press_price_tv).getParent()).contains("小时压力位"));
        // The trade button passes the full contract code au2606 to the market screen, not the
        // short id au shown on the card.
        trend.findViewById(R.id.trade_btn).performClick();
        assertEquals("au2606", started(MarketInfoActivity.class).getStringExtra("symbol"));

        // Finishing and reopening fetches the trends again, so the INVISIBLE mark on the new page
        // shows the read state came back from the backend rather than staying in memory.
        vip.finish();
        VipActivity again = openVip();
        View read = grid(again).getAdapter().getView(0, null, grid(again));
        assertEquals("the backend keeps the read mark", View.INVISIBLE, read.findViewById(R.id.read_state_view).getVisibility());
    }

    @Test
    public void everyThirtySecondsThePollAddsWhatIsNewSinceTheLastOne() throws Exception {
        VipActivity vip = openVip();
        final ListView list = signals(vip);
        final int before = list.getAdapter().getCount();
        // trigger makes the backend emit a signal and returns its JSON; the checks below compare
        // against its id and stamp.
        JsonObject first = trigger("0810", "symbol", "au2606");
        // Advancing the main looper by 30 seconds of simulated time fires the poll, and waitFor
        // then covers the network round trip.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor("the first poll", () -> list.getAdapter().getCount() == before + 1);
        // New signals are placed at the top, so row 0 is the one just triggered.
        assertEquals("量化交易信号" + first.get("id").getAsInt(), text(row(list, 0), R.id.strategy_id_tv));
        // sinceTime has to move to the stamp of the newest signal so the next poll asks only for
        // later ones. The second round then adds exactly one row (before + 2), which shows the
        // first signal did not come back twice.
        assertEquals(first.get("stamp").getAsInt(), vip.vipPresenter.sinceTime);

        JsonObject second = trigger("0810", "symbol", "i2605");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor("the second poll", () -> list.getAdapter().getCount() == before + 2);
        assertEquals(second.get("stamp").getAsInt(), vip.vipPresenter.sinceTime);
        assertEquals("量化交易信号" + second.get("id").getAsInt(), text(row(list, 0), R.id.strategy_id_tv));
    }

    @Test
    public void socketSignalPopsUpAndJoinsTheList() throws Exception {
        VipActivity vip = openVip();
        final ListView list = signals(vip);
        final int before = list.getAdapter().getCount();
        // openPush starts the socket service, and the finally block closes it even when an
        // assertion fails, so no live socket outlasts the test.
        ServiceController<WebSocketService> socket = openPush();
        try {
            JsonObject signal = trigger("0810", "symbol", "au2606");
            waitFor("the popup", () -> shownDialog(VipQuantitativeCreateStrategyDialog.class) != null);
            // By the time the popup shows, the pushed signal has already joined the list, one row
            // more than before.
            assertEquals(before + 1, list.getAdapter().getCount());
            VipQuantitativeCreateStrategyDialog popup = shownDialog(VipQuantitativeCreateStrategyDialog.class);
            assertEquals("条件信号", ((TextView) popup.findViewById(R.id.state_tip_tv)).getText().toString());
            // Look detail starts QuantitativeDetaiActivity. It is built from that recorded intent
            // to check that its card shows the same signal id.
            popup.findViewById(R.id.look_detail_btn).performClick();
            QuantitativeDetaiActivity detail = Robolectric.buildActivity(QuantitativeDetaiActivity.class,
                    started(QuantitativeDetaiActivity.class)).setup().get();
            waitFor("the signal card", () -> detail.findViewById(R.id.strategy_id_tv) != null);
            assertEquals("量化交易信号" + signal.get("id").getAsInt(), text(detail, R.id.strategy_id_tv));

            // A 0812 push adds a trend rather than a signal, so the grid grows from two cards to
            // three.
            trigger("0812", "symbol", "m2605");
            waitFor("the pushed trend", () -> grid(vip).getAdapter().getCount() == 3);
        } finally {
            closePush(socket);
        }
    }

    @Test
    public void aRingThatFailsIsReportedOverHttps() throws Exception {
        logIn("qz_demo", "abc12345");
        // Only a login, the rings_state preference and the socket are needed; no screen is opened.
        // servedOn yields the request the backend served on that path with the method first, so
        // the prefix checks both the POST method and the https scheme.
        SharedPreferencesUtil.savePreference(app, "rings_state", "1");
        ServiceController<WebSocketService> socket = openPush();
        try {
            trigger("0812", "symbol", "m2605");
            String sent = servedOn("/api/v3/home/report");
            assertTrue(sent, sent.startsWith("POST https://"));
        } finally {
            closePush(socket);
        }
    }

    @Test
    public void signalDetailTradesAndSetsAWarning() throws Exception {
        VipActivity vip = openVip();
        ListView list = signals(vip);
        // In the backend's list, signal 1301 sits at row 1, not row 0.
        assertEquals("量化交易信号1301", text(row(list, 1), R.id.strategy_id_tv));
        list.performItemClick(row(list, 1), 1, 0);
        final QuantitativeDetaiActivity detail = Robolectric.buildActivity(QuantitativeDetaiActivity.class,
                started(QuantitativeDetaiActivity.class)).setup().get();
        // The detail screen is a pager whose pages can each hold a strategy_id_tv, so the card is
        // found by its title text and not by id alone.
        waitFor("the signal card", () -> card(detail.findViewById(R.id.viewpager), "量化交易信号1301") != null);
        View card = card(detail.findViewById(R.id.viewpager), "量化交易信号1301");
        assertEquals("条件信号", text(card, R.id.strategy_state_tv));
        card.findViewById(R.id.trade_btn).performClick();
        // Trade opens the market screen for rb2605, the contract of signal 1301. Set warning must
        // pass a contactId to the warning screen.
        assertEquals("rb2605", started(MarketInfoActivity.class).getStringExtra("symbol"));
        card.findViewById(R.id.set_warning_btn).performClick();
        assertNotNull(started(MarketWarningActivity.class).getStringExtra("contactId"));
    }

    /** The signal card (a page of the pager) whose title is that text. */
    static View card(View view, String title) {
        // Depth-first search of the view tree. On the title view whose text matches, it climbs the
        // parents to the first one that also contains a trade_btn, which is the page itself. It
        // returns null when the title is absent or no ancestor holds that button.
        if (view instanceof TextView && view.getId() == R.id.strategy_id_tv && title.equals(((TextView) view).getText().toString())) {
            // The climb ends at the root, where getParent is no longer a View.
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.findViewById(R.id.trade_btn) != null) {
                    return v;
                }
            }
        }
        // Otherwise the children are searched in order and the first match wins, so duplicated
        // titles give the earliest page in tree order.
        if (view instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) view).getChildCount(); k++) {
                View found = card(((android.view.ViewGroup) view).getChildAt(k), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The open signal's card fragment (the one page of a signal whose status is open). */
    static QuantitativeDetaiCreateFragment signalCard(FragmentManager fragments) {
        // Checks the top-level fragments, going depth first into each one's child fragments, and
        // returns the first QuantitativeDetaiCreateFragment. It returns null while none is
        // attached.
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof QuantitativeDetaiCreateFragment) {
                return (QuantitativeDetaiCreateFragment) f;
            }
            QuantitativeDetaiCreateFragment inner = signalCard(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Follows the same path as signalDetailTradesAndSetsAWarning by clicking row 1; title only
     * decides what to wait for. The VIP screen is finished so that a second call starts from a
     * fresh page.
     */
    QuantitativeDetaiActivity openSignal(String title) throws Exception {
        VipActivity vip = openVip();
        ListView list = signals(vip);
        list.performItemClick(row(list, 1), 1, 0);
        final QuantitativeDetaiActivity detail = Robolectric.buildActivity(QuantitativeDetaiActivity.class,
                started(QuantitativeDetaiActivity.class)).setup().get();
        waitFor("the signal card", () -> card(detail.findViewById(R.id.viewpager), title) != null);
        vip.finish();
        return detail;
    }

    @Test
    public void smsAlertOfASignalIsSwitchedAtTheHost() throws Exception {
        // Logs the host side in by phone number before openSignal performs the VIP login.
        StandinBackend.logIn("13800138000");
        QuantitativeDetaiActivity detail = openSignal("量化交易信号1301");
        final Switch sms = (Switch) card(detail.findViewById(R.id.viewpager), "量化交易信号1301").findViewById(R.id.sms_btn);
        // isSelected stays empty until the host answers; reading the switch earlier would give its
        // default state, not the host's.
        waitFor("the host's answer", () -> !signalCard(detail.getSupportFragmentManager()).isSelected.isEmpty());
        assertFalse(sms.isChecked());
        // Turning the alert on goes through the agreement dialog, and the toast naming strategy
        // 1301 confirms it took effect.
        sms.setChecked(true);
        shownDialog(SmsAgreementDialog.class).findViewById(R.id.agree_btn).performClick();
        waitFor("the alert on", () -> "策略1301 短信提醒已开启".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();

        // Reopening the signal shows the on state is kept outside this screen, because the new
        // card starts checked.
        QuantitativeDetaiActivity again = openSignal("量化交易信号1301");
        final Switch kept = (Switch) card(again.findViewById(R.id.viewpager), "量化交易信号1301").findViewById(R.id.sms_btn);
        waitFor("the host's answer", () -> !signalCard(again.getSupportFragmentManager()).isSelected.isEmpty());
        assertTrue(kept.isChecked());
        // Turning the alert off goes through the close dialog instead, and after confirming, the
        // switch stays off.
        kept.setChecked(false);
        shownDialog(SmsAlertsCloseDialog.class).findViewById(R.id.sure_btn).performClick();
        waitFor("the alert off", () -> "策略1301 短信提醒已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(kept.isChecked());
    }

    @Test
    public void signalDetailByIdFromAPush() throws Exception {
        logIn("qz_demo", "abc12345");
        // Type 108 carries a schema whose id query selects signal 1302 directly, without going
        // through the VIP list.
        PushSkipManager.getInstance().skipActivity(app, "{\"type\":108,\"schema\":\"yclapp://vipstrategy?id=1302\"}", true);
        final QuantitativeDetaiActivity detail = Robolectric.buildActivity(QuantitativeDetaiActivity.class,
                started(QuantitativeDetaiActivity.class)).setup().get();
        // Waits for both the state view and a title ending in 1302, so the checks below run on
        // that signal's data.
        waitFor("the closed signal", () -> detail.findViewById(R.id.strategy_state_tv) != null
                && text(detail, R.id.strategy_id_tv).endsWith("1302"));
        // Signal 1302 is closed, so its state reads signal_success and its stop value 541.2 is
        // shown.
        assertEquals(detail.getString(R.string.signal_success), text(detail, R.id.strategy_state_tv));
        assertEquals("541.2", text(detail, R.id.stop_state_value_tv));
    }

    @Test
    public void historyListsTheClosedSignals() throws Exception {
        VipActivity vip = openVip();
        View more = vip.findViewById(R.id.look_history_strategy_btn);
        View page = more;
        // Climbs the parents from the history button to the nearest ScrollView. If there is none,
        // the loop stops at the root and the next assertion fails.
        while (!(page instanceof ScrollView) && page.getParent() instanceof View) {
            page = (View) page.getParent();
        }
        assertTrue("the page scrolls", page instanceof ScrollView);
        // Scrolling to the button's bottom edge brings it into view before the click.
        page.scrollTo(0, more.getBottom());
        assertTrue("down to the history entry", seen(more));
        more.performClick();
        final VipStrategyHistroyActivity history = Robolectric.buildActivity(VipStrategyHistroyActivity.class,
                started(VipStrategyHistroyActivity.class)).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.history_listview);
        waitFor("the history", () -> list.getAdapter() != null);
        // The history lists only closed signals, here the single row for 1302.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("量化交易信号1302", text(row(list, 0), R.id.strategy_id_tv));
    }
}
