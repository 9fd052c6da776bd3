/*
 * Robolectric tests cover stop-profit/stop-loss on the trade account's positions: setting one in
 * the dashboard dialog, listing pending and triggered stops, and opening a triggered stop's detail
 * from the records screen and from a push. Helpers call the stop-order service directly:
 * `position` reads a position, `setStop` places a stop around the last price with retries, and
 * `stops` lists pending or triggered stops. `triggeredGoldStop` uses them with `Trader.tick` until
 * a stop fires. `row` and `shownLast` are package-visible, and the rules tests use `row`. `push`
 * reads the push service class registered with the push agent by reflection and starts that
 * service with a message body.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.remote.TradeHttpService;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordActivity;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordDetailsActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Stop-profit/loss on a position of 880012345, its records and its trigger detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesStopsTest {

    /**
     * Account key that the records screen's `start` receives, together with the token.
     */
    private static final String KEY = "1&880012345";
    private String token;

    @Before
    public void signIn() throws Exception {
        Trader.signIn(Trader.MOBILE);
        token = Trader.tradeLogin(1, "880012345", "123456");
    }

    @After
    public void closeScreens() {
        Trader.close();
    }

    /**
     * Returns the first position with the symbol on either side, read fresh from the trade API;
     * fails with an `AssertionError` when there is none.
     */
    private static TradesBean position(String token, String symbol) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_POSITION);
        ctx.setTradeToken(token);
        for (TradesBean p : HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                .qryPosition(ctx).blockingFirst().data) {
            if (p.symbol.equals(symbol)) {
                return p;
            }
        }
        throw new AssertionError("no position " + symbol);
    }

    private static List<TradesBean> stops(String token, boolean triggered) {
        // The triggered flag picks both the request command and the API method, pending or
        // triggered.
        RequestContext ctx = new RequestContext(triggered ? RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER : RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_UNDERWAY);
        ctx.setTradeToken(token);
        ctx.setPage(1);
        // Only the first page of up to 20 stops is read.
        ctx.setPageSize(20);
        TradeHttpService api = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true).createTradeHttpApi();
        List<TradesBean> list = (triggered ? api.stopOrderHasttrigger(ctx) : api.stopOrderNottrigger(ctx)).blockingFirst().data;
        return list == null ? new ArrayList<>() : list;
    }

    /** Sets a stop on the long position of the symbol, as the dialog sends it, the given steps from the last price. */
    private static void setStop(String token, String symbol, int steps) {
        String answer = "";
        // Up to 5 attempts, each from a freshly read last price and step; for example, last 3500,
        // step 1 and 300 steps send a stop profit at 3800 and a stop loss at 3200.
        for (int i = 0; i < 5; i++) {
            TradesBean p = position(token, symbol);
            BigDecimal last = new BigDecimal(p.lastPx);
            BigDecimal step = new BigDecimal(p.priceStep).multiply(BigDecimal.valueOf(steps));
            RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_ORDER_STOP_PRICE);
            ctx.setTradeToken(token);
            ctx.setSymbol(symbol);
            ctx.setExchange(p.exchange);
            // Side "1" is the long side that the method comment names.
            ctx.setPosSide("1");
            ctx.setStopProfitPx(last.add(step).toPlainString());
            ctx.setStopLossPx(last.subtract(step).toPlainString());
            ctx.setStopProfitType("1");
            ctx.setStopLossType("2");
            TradesBean bean = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true).createTradeHttpApi()
                    .setStopPrice(ctx).blockingFirst();
            if (bean.error_no == 0) {
                return;
            }
            answer = bean.error_info; // the walk moved past the price meanwhile: again from the new one
        }
        // After 5 refusals the server's last error text becomes the failure message.
        throw new AssertionError(answer);
    }

    /** A gold position with a stop one step either side of the last price, walked until it triggered. */
    private TradesBean triggeredGoldStop() throws Exception {
        // Buys one gold lot, so there is a long position for the stop.
        assertEquals("0 委托成功", Trader.order(token, "au2606", "Buy", "1", "1", "", "1"));
        // The triggered count before the stop is set, so exactly one new triggered stop can be
        // asserted.
        int before = stops(token, true).size();
        setStop(token, "au2606", 1);
        // Moves prices one tick per round, up to 200 rounds, and stops as soon as the triggered
        // list grows; a stop one step from the price fires within a few moves.
        for (int i = 0; i < 200 && stops(token, true).size() == before; i++) {
            Trader.tick(1);
        }
        assertEquals(before + 1, stops(token, true).size());
        // Returns the first entry of the triggered list as the server orders it.
        return stops(token, true).get(0);
    }

    /** The whole position or order row of the name (the row ends with its divider). */
    static View row(View page, String name) {
        View v = Trader.viewWithText(page, name);
        // Climbs the parents until a view holding the `line` divider is found; returns null if the
        // name isn't shown or no ancestor holds a divider.
        while (v != null && v.findViewById(R.id.line) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The price the dialog shows after "最新". */
    static BigDecimal shownLast(Dialog dialog) {
        // Strips 最新 and the surrounding spaces from the dialog's price text, so "最新 3512" gives
        // 3512.
        return new BigDecimal(((TextView) dialog.findViewById(R.id.tv_news_price)).getText().toString().replace("最新", "").trim());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void setStopProfitAndLossOnAPosition() throws Exception {
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "螺纹钢2605");
        // 止盈止损 on the rebar position (long 3 @3500), on a phone's screen
        Trader.seen(row(page, "螺纹钢2605").findViewById(R.id.btn_futures_stop)).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置止盈止损", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // the stop prices came: the steppers show the price step
        TextView step = dialog.findViewById(R.id.btn_profit_add);
        // Step text "1" shows that the dialog has loaded the position's stop data; the test polls
        // up to 10 s for it.
        assertTrue(Screens.runUntil(() -> "1".equals(step.getText().toString()), 10_000));
        // tick both sides (an earlier test of this JVM may have left them ticked)
        for (int id : new int[]{R.id.cb_set_profit, R.id.cb_set_loss}) {
            if (!((android.widget.CheckBox) dialog.findViewById(id)).isChecked()) {
                dialog.findViewById(id).performClick();
            }
        }
        Screens.idle();
        // The last price is read after the boxes are set; the stops are typed 300 above and 300
        // below it.
        BigDecimal last = shownLast(dialog);
        ((EditText) dialog.findViewById(R.id.et_profit)).setText(last.add(new BigDecimal(300)).toPlainString());
        ((EditText) dialog.findViewById(R.id.et_loss)).setText(last.subtract(new BigDecimal(300)).toPlainString());
        Screens.idle();
        TextView preview = dialog.findViewById(R.id.tv_profit);
        // The preview line below the inputs is filled from the typed prices.
        assertTrue(preview.getText().toString(), preview.getText().toString().startsWith("*每手盈亏大于等于"));
        Trader.tap(dialog.getWindow().getDecorView(), "确定");
        Trader.toast("设置成功");
        String profit = last.add(new BigDecimal(300)).toPlainString();
        // The row's stop field shows the new profit price once the dashboard refreshes; the test
        // polls up to 10 s.
        assertTrue(Screens.runUntil(() -> ((TextView) row(page, "螺纹钢2605").findViewById(R.id.tv_futures_text8)).getText().toString()
                .contains(profit), 10_000));
    }

    @Test
    public void stopRecordsListPendingAndTriggered() throws Exception {
        // A rebar stop 300 steps away stays pending while the ticks trigger the gold stop one step
        // away.
        setStop(token, "rb2605", 300);
        triggeredGoldStop();
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "螺纹钢2605");
        // 止盈止损 on the dashboard opens the records: the rebar stop is pending, the gold one triggered
        Trader.tap(page, "止盈止损记录");
        Activity records = Trader.next(TradesStopProfitLossRecordActivity.class);
        Trader.shows(records, "螺纹钢2605");
        Trader.shows(records, "最后修改时间");
        Trader.shows(records, "对手价");
        Trader.tap(records, "已触发");
        Trader.shows(records, "黄金2606");
        Trader.shows(records, "触发时间");
        Trader.shows(records, "平仓委托全部成交");
    }

    @Test
    public void triggerDetailFromTheRecordsAndFromThePush() throws Exception {
        TradesBean stop = triggeredGoldStop();
        // the triggered row opens its detail
        TradesStopProfitLossRecordActivity.start(Trader.host(), token, KEY);
        Activity records = Trader.next(TradesStopProfitLossRecordActivity.class);
        Trader.tap(records, "已触发");
        Trader.tap(records, "黄金2606");
        Activity detail = Trader.next(TradesStopProfitLossRecordDetailsActivity.class);
        Trader.shows(detail, "止盈止损触发详情");
        Trader.shows(detail, stop.result);
        Trader.shows(detail, stop.triggerTime);
        Screens.readable((TextView) Trader.viewWithText(detail.getWindow().getDecorView(), stop.result));
        // and the push of type 3 for the same stop, tapped in the top bar
        MainActivity main = Trader.tradesTab();
        // A type-3 push whose custom JSON carries the stop's `orderID`, the trade token and the
        // account, as the tap handler reads them.
        push("止盈止损触发", stop.result,
                "{\"type\":3,\"orderID\":" + stop.orderID + ",\"tradeToken\":\"" + token + "\",\"accountID\":\"880012345\"}");
        // Waits up to 10 s for the top bar's title view in the window's root view.
        View bar = CoreWait.until("the top bar", 10000, () -> main.getWindow().getDecorView().getRootView().findViewById(R.id.lib_tsnackbar_title));
        // Clearing the started activities leaves the detail started by the tap as the next
        // activity recorded.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Climbs from the title to the first ancestor with a click listener, which is the view the
        // tap acts on.
        while (!bar.hasOnClickListeners()) {
            bar = (View) bar.getParent();
        }
        bar.performClick();
        Activity pushed = Trader.next(TradesStopProfitLossRecordDetailsActivity.class);
        Trader.shows(pushed, stop.result);
        Trader.shows(pushed, stop.orderPrice);
    }

    /** Hands the app a push as the Umeng SDK does: the push service the app registered starts with the message. */
    @SuppressWarnings("unchecked")
    private static void push(String title, String text, String custom) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // `pushIntentServiceClass` is a private field of the `PushAgent` singleton, so it is read
        // by reflection.
        Field f = PushAgent.class.getDeclaredField("pushIntentServiceClass");
        f.setAccessible(true);
        Class<? extends Service> service = (Class<? extends Service>) f.get(PushAgent.getInstance(app));
        JSONObject body = new JSONObject().put("title", title).put("text", text).put("custom", custom);
        // `System.nanoTime` gives each message its own id.
        JSONObject msg = new JSONObject().put("msg_id", "m" + System.nanoTime()).put("display_type", "notification").put("body", body);
        // Builds the service with the message JSON as the "body" extra, then runs `create` and
        // `startCommand`.
        Robolectric.buildService(service, new Intent(app, service).putExtra("body", msg.toString())).create().startCommand(0, 1);
    }
}
