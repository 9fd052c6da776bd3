/*
 * Covers the screens reached from the more screen of account 880012345: order and fill history,
 * order-type settings and settlement statements. It also checks the date rules of the history and
 * statement screens. A login before each test stores the trade token, which the settings test uses
 * to put its setting back afterwards. Helpers open the more screen and find the one shown view of
 * an id among the history screen's per-tab copies. Others turn a date picker's year wheel, and
 * format a date relative to today as yyyy-MM-dd to compare with the labels.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.trades.activity.EntrusTradeConfigActivity;
import com.zentalia.futures.model.trades.activity.EntrusTradeHistoryActivity;
import com.zentalia.futures.model.trades.activity.QueryaccountActivity;
import com.zentalia.futures.model.trades.activity.TradesMoreActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Order history, order-type settings and statements from the "more" screen of 880012345 (its seed fills: 螺纹钢2605 yesterday, 铁矿石2605 two
 * and three days ago, 黄金2606 forty days ago), and the date-range rules of those screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesHistoryTest {

    @After
    public void leave() throws Exception {
        Trader.leave();
    }

    /**
     * Broker type and account joined by &, the key the more screen is started with.
     */
    private static final String KEY = "1&880012345";
    /**
     * Set by the login before each test; the settings test sends it with its restoring request.
     */
    private String token;

    @Before
    public void login() throws Exception {
        Trader.signIn(Trader.MOBILE);
        token = Trader.tradeLogin(1, "880012345", "123456");
    }

    private static TradesMoreActivity more() throws Exception {
        TradesMoreActivity.start(Trader.host(), KEY, 1);
        return Trader.next(TradesMoreActivity.class);
    }

    private static Activity history() throws Exception {
        Trader.tap(more(), "历史委托成交");
        return Trader.next(EntrusTradeHistoryActivity.class);
    }

    /** The date label's picker: the year wheel turned by `years`, then 确定. */
    private static void moveYear(Activity screen, int labelId, int years) throws Exception {
        // The label opens the picker; idle lets the dialog appear before its wheels are read.
        visible(screen, labelId).performClick();
        Screens.idle();
        List<View> wheels = Wheels.ofLatestDialog();
        // The first wheel is the year; a negative count turns it back.
        Wheels.turn(wheels.get(0), years);
        Dialog picker = ShadowDialog.getLatestDialog();
        Trader.tap(picker.getWindow().getDecorView(), "确定");
    }

    /** The shown view of the id (the history screen has one per tab). */
    private static View visible(Activity screen, int id) {
        List<View> found = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        // Fails naming the id when no copy is shown, rather than with an index error.
        assertTrue("no shown view " + id, !found.isEmpty());
        // With several shown copies, the first in depth-first order wins.
        return found.get(0);
    }

    private static void collect(View v, int id, List<View> out) {
        // Only shown views are kept, so the hidden tabs' copies are skipped, but every child is
        // still walked.
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static String day(int daysFromToday, int years) {
        Calendar c = Calendar.getInstance();
        // Days are added before years, so day(0, -1) is today's date one year back, the date the
        // start label shows after moveYear(-1).
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.add(Calendar.YEAR, years);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void historyListsOrdersAndFillsOfTheChosenDates() throws Exception {
        Activity history = history();
        // the default range (yesterday to today) holds yesterday's order
        Trader.shows(history, "螺纹钢2605");
        // The forty-day-old order lies outside the default range and must not show, and the
        // loading text must be gone.
        assertFalse(Trader.contains(Screens.visibleTexts(history), "黄金2606"));
        assertFalse(Trader.contains(Screens.visibleTexts(history), "加载中"));
        // start a year back: the order of forty days ago comes in
        moveYear(history, R.id.tv_entrust_trade_start, -1);
        // The start label must read today's date one year back.
        assertEquals(day(0, -1), ((TextView) visible(history, R.id.tv_entrust_trade_start)).getText().toString());
        Trader.tap(history, "查询");
        Trader.shows(history, "黄金2606");
        Trader.shows(history, "铁矿石2605");
        // 历史成交: yesterday's fill at its price
        Trader.tap(history, "历史成交");
        // Switching tabs reloads the list: the gold order vanishing shows the fills have replaced
        // the orders.
        assertTrue(Screens.runUntil(() -> !Trader.contains(Screens.visibleTexts(history), "黄金2606"), 10_000));
        Trader.shows(history, "螺纹钢2605");
        Trader.shows(history, "3500");
        // its name opens the contract
        Trader.tap(history, "螺纹钢2605");
        // Tapping the name starts the contract screen, whose intent must carry contractId 1001.
        Intent info = TradesAccountsTest.started(MarketInfoActivity.class.getName());
        assertEquals("1001", info.getStringExtra("contractId"));
        // 说明: the broker's note on the history
        Trader.tap(history, "说明");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()
                .startsWith("历史委托与成交按交易日查询"));
    }

    @Test
    public void orderTypeConfigurationChangesTheQuickCloseType() throws Exception {
        Trader.tap(more(), "委托设置");
        Activity config = Trader.next(EntrusTradeConfigActivity.class);
        // the four settings with their order types; quick close is 市价
        Trader.shows(config, "下单页默认委托方式");
        Trader.shows(config, "快捷平仓委托方式");
        Trader.shows(config, "市价");
        try {
            Trader.tap(config, "快捷平仓委托方式");
            // Waits until the order-type dialog shows before reading it as the latest dialog.
            assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
            Dialog types = ShadowDialog.getLatestDialog();
            Trader.shows(types.getWindow().getDecorView(), "取消");
            Trader.tap(types.getWindow().getDecorView(), "对手价");
            assertTrue(Screens.runUntil(() -> Trader.contains(Screens.visibleTexts(config), "对手价"), 10_000));
            // Picking a type closes the dialog by itself.
            assertFalse(types.isShowing());
        } finally {
            // Puts the setting back on the server even when the test fails, so later runs start
            // from the same setting; the request carries this test's trade token.
            RequestContext ctx = new RequestContext(RequestCommand.REQUEST_ENTRUSTRADE_CONFIGSET);
            ctx.setTradeToken(token);
            ctx.setConfigType(2);
            ctx.setOrderType("1");
            HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                    .queryEntrustTradeConfigSet(ctx).blockingFirst();
        }
    }

    @Test
    public void settlementStatementOfTheDayAndTheMonth() throws Exception {
        Trader.tap(more(), "结算单查询");
        Activity statement = Trader.next(QueryaccountActivity.class);
        // today's daily statement, then the month's
        TextView date = statement.findViewById(R.id.tv_query_accout_time);
        // The date label starts at today, as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
        Trader.tap(statement, "查询");
        TextView text = statement.findViewById(R.id.tv_query_accout_content);
        assertTrue(Screens.runUntil(() -> text.getText().toString().startsWith("交易结算单(逐日盯市)"), 10_000));
        assertTrue(text.getText().toString().contains("客户号：880012345"));
        Trader.tap(statement, "月结");
        // 月结 switches the label to the month, as yyyy-MM.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), date.getText().toString());
        Trader.tap(statement, "查询");
        assertTrue(Screens.runUntil(() -> text.getText().toString().startsWith("交易结算单(月度)"), 10_000));
        assertTrue(text.getText().toString().contains("月份：" + new SimpleDateFormat("yyyyMM").format(new Date())));
        // The month's closing fill is checked only when the date two days back is in this month.
        // The first eight characters, yyyy-MM-, of both dates must match, so early in a month the
        // fill lies in the previous one and the check is skipped.
        if (day(-2, 0).startsWith(day(0, 0).substring(0, 8))) {
            // the month's closing fill (铁矿石: sold 790.5, bought back at 784.0) with its profit, 6.5 x 2 lots x 100
            assertTrue(text.getText().toString(), text.getText().toString().contains("|i2605|买|平|784.0|2|4.00|1300.00"));
        }
    }

    @Test
    public void dateRangesOfTheHistoryAndStatementScreens() throws Exception {
        Activity history = history();
        Trader.shows(history, "螺纹钢2605");
        // a start after the end is refused
        moveYear(history, R.id.tv_entrust_trade_start, 1);
        Trader.tap(history, "查询");
        Trader.shows(history, "开始日期不能晚于结束日期");
        // an end after today is refused (the one picker of both dates still stands a year ahead)
        moveYear(history, R.id.tv_entrust_trade_end, 0);
        assertEquals(day(0, 1), ((TextView) visible(history, R.id.tv_entrust_trade_end)).getText().toString());
        Trader.tap(history, "查询");
        Trader.shows(history, "结束日期不能晚于今天");
        // the fills' picker offers no day after today
        Trader.tap(history, "历史成交");
        Trader.shows(history, "螺纹钢2605");
        // On the fills tab a turn one year ahead is capped, so the end stays today.
        moveYear(history, R.id.tv_entrust_trade_end, 1);
        assertEquals(day(0, 0), ((TextView) visible(history, R.id.tv_entrust_trade_end)).getText().toString());

        // a statement of a day to come does not exist yet
        Trader.tap(more(), "结算单查询");
        Activity statement = Trader.next(QueryaccountActivity.class);
        // Opens the statement's date picker; idle lets it appear before its wheels are read.
        statement.findViewById(R.id.rl_query_account).performClick();
        Screens.idle();
        Wheels.turn(Wheels.ofLatestDialog().get(0), 1);
        assertEquals(day(0, 1), ((TextView) statement.findViewById(R.id.tv_query_accout_time)).getText().toString());
        // Dismissed without confirming, yet the label already shows the date a year ahead, so
        // turning the wheel alone sets the date.
        ShadowDialog.getLatestDialog().dismiss();
        Trader.tap(statement, "查询");
        // The query for a date a year ahead must be answered with the no-statement toast.
        Trader.toast("该日期尚无结算单");
    }
}
