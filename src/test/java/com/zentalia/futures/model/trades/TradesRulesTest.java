package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.model.trades.fragment.TradesOrderTadPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The rules the trades jobs rest on: order validation, the error codes the screens act on, P/L and risk figures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesRulesTest {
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

    /** Types price and lots on the order panel, taps 买多 and confirms; the toast that answers. */
    private static void buy(View panel, String price, String lots, String toast) throws InterruptedException {
        ((EditText) panel.findViewById(R.id.et_order_type)).setText(price);
        ((EditText) panel.findViewById(R.id.et_hand_num)).setText(lots);
        Screens.idle();
        View button = (View) Trader.viewWithText(panel, "买多").getParent();
        button.performClick();
        Screens.idle();
        if (!lots.isEmpty()) {
            Dialog tip = ShadowDialog.getLatestDialog();
            tip.findViewById(R.id.dialog_sure).performClick();
        }
        Trader.toast(toast);
    }

    @Test
    public void orderValidationPriceStepLimitsAndLots() throws Exception {
        TradesOrderActivity.start(Trader.host(), "1001", "rb2605");
        TradesOrderActivity activity = Trader.next(TradesOrderActivity.class);
        View panel = Trader.fragmentView(activity, TradesOrderTadPageFragment.class);
        Trader.shows(panel, "螺纹钢2605");
        Trader.shows(panel, "限价");
        TextView up = panel.findViewById(R.id.tv_trades_upLimitPx);
        TextView down = panel.findViewById(R.id.tv_trades_lowLimitPx);
        String last = ((TextView) panel.findViewById(R.id.tv_trades_lastPX)).getText().toString();
        // rebar moves by 1: half a step is refused
        buy(panel, new BigDecimal(last).add(new BigDecimal("0.5")).toPlainString(), "1", "委托价格须为最小变动价位1的整数倍");
        // above the limit-up price
        String over = new BigDecimal(up.getText().toString()).add(BigDecimal.ONE).toPlainString();
        buy(panel, over, "1", "委托价格超出涨跌停板[" + down.getText() + "," + up.getText() + "]");
        // lots: none typed, then more than one order may carry
        buy(panel, last, "", "请输入手数");
        buy(panel, last, "501", "单笔委托不能超过500手");
    }

    @Test
    public void aPriceOfOnlyADotIsNoPriceToStepFrom() throws Exception {
        TradesOrderActivity.start(Trader.host(), "1001", "rb2605");
        TradesOrderActivity activity = Trader.next(TradesOrderActivity.class);
        View panel = Trader.fragmentView(activity, TradesOrderTadPageFragment.class);
        Trader.shows(panel, "限价");
        EditText price = panel.findViewById(R.id.et_order_type);
        // 限价 is the layout's own word: the order data (the step, the last price in the box) comes after it
        assertTrue("no price in the box", Screens.runUntil(() -> price.length() > 0, 20_000));
        // a limit price begun with its decimal point: the panel goes on, the steppers leave it
        price.setText(".");
        Screens.idle();
        panel.findViewById(R.id.btn_price_add).performClick();
        panel.findViewById(R.id.btn_price_sub).performClick();
        Screens.idle();
        assertEquals(".", price.getText().toString());
        // a price typed after it still reaches the order buttons
        String last = ((TextView) panel.findViewById(R.id.tv_trades_lastPX)).getText().toString();
        String typed = new BigDecimal(last).subtract(new BigDecimal("7")).toPlainString();
        price.setText(typed);
        Screens.idle();
        View button = (View) Trader.viewWithText(panel, "买多").getParent();
        assertEquals(typed, ((TextView) button.findViewById(R.id.tv_order_price)).getText().toString());
    }

    @Test
    public void errorCodesSessionResetAndRefusal() throws Exception {
        // the session ends elsewhere (logout): the dashboard's next call answers 1
        Trader.tradeLogout(token);
        TradesOrderActivity.start(Trader.host(), "1001", "rb2605");
        TradesOrderActivity activity = Trader.next(TradesOrderActivity.class);
        View page = Trader.fragmentView(activity, TradesOrderTadPageFragment.class);
        // 1 → the session is reset: the order panel's quick login asks for the password again
        Trader.toast("交易登录已失效，请重新登录");
        Trader.shows(page, "资金账号: 880012345");
        // < 0 → its text as a toast, the login stays
        ((EditText) page.findViewById(R.id.et_trades_pwd)).setText("999999");
        Trader.tap(page, "登录");
        Trader.toast("资金账号或密码错误");
        assertTrue(page.findViewById(R.id.et_trades_pwd).isShown());
    }

    @Test
    public void profitAndRiskFollowTheQuotes() throws Exception {
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "螺纹钢2605");
        ShadowLog.clear();
        // the quote socket runs with the subscriptions the tab sent it (pageID 6, its positions' contracts)
        ServiceController<AsyncSocketService> socket = runSocket();
        try {
            followTheQuotes(page);
        } finally {
            socket.destroy(); // the later tests of this JVM get no quotes of this one
        }
    }

    private static void followTheQuotes(View page) throws Exception {
        String first = field(TradesStopsTest.row(page, "螺纹钢2605"), R.id.tv_futures_text4);
        // the walk moves: the rebar row follows the socket's last price
        assertTrue(Screens.runUntil(() -> {
            try {
                Trader.tick(1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !first.equals(field(TradesStopsTest.row(page, "螺纹钢2605"), R.id.tv_futures_text4));
        }, 20_000));
        // its floating P/L is (last - average) x lots x 10 at the shown last price
        String[] shown = new String[3];
        assertTrue(Screens.runUntil(() -> {
            View row = TradesStopsTest.row(page, "螺纹钢2605");
            shown[0] = field(row, R.id.tv_futures_text4);
            shown[1] = field(row, R.id.tv_futures_text5);
            shown[2] = field(row, R.id.tv_futures_text3);
            String volume = field(row, R.id.tv_futures_text1);
            BigDecimal expected = new BigDecimal(shown[0]).subtract(new BigDecimal(shown[1]))
                    .multiply(new BigDecimal(volume)).multiply(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP);
            return expected.toPlainString().equals(shown[2]);
        }, 10_000));
        // equity and risk rate are recomputed from them without a failure
        TextView equity = page.findViewById(R.id.tv_trades_price);
        TextView margin = page.findViewById(R.id.tv_margin_price);
        TextView risk = page.findViewById(R.id.tv_risk_rate_price);
        BigDecimal rate = new BigDecimal(margin.getText().toString()).multiply(new BigDecimal(100))
                .divide(new BigDecimal(equity.getText().toString()), 2, RoundingMode.HALF_UP);
        assertEquals(rate.toPlainString(), risk.getText().toString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg + " " + item.throwable, item.type < Log.ERROR || item.throwable == null
                    || !item.msg.contains("TradesPage"));
        }
    }

    /** The value a row field shows after its label ("最新   3512" → "3512"). */
    private static String field(View row, int id) {
        String text = ((TextView) row.findViewById(id)).getText().toString();
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** Runs the quote socket service with each package the app sent it, as the system would. */
    private static ServiceController<AsyncSocketService> runSocket() {
        ServiceController<AsyncSocketService> service = null;
        Intent sent;
        while ((sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (sent.getComponent().getClassName().equals(AsyncSocketService.class.getName())) {
                service = service == null ? Robolectric.buildService(AsyncSocketService.class, sent).create() : service;
                service.withIntent(sent).startCommand(0, 1);
            }
        }
        assertTrue("no quote subscription sent", service != null);
        return service;
    }
}
