/*
 * Robolectric tests open each record screen of the logged-in trade account through its `start`
 * method and check the texts it shows: today's orders, the bank transfer record, fund details and
 * the trade log. Before each test the app user signs in and the account logs into trading. Records
 * a screen needs, a filled order or a bank transfer, are first created through trade API calls.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.model.trades.activity.TradesBankRecordActivity;
import com.zentalia.futures.model.trades.activity.TradesFundDetailsActivity;
import com.zentalia.futures.model.trades.activity.TradesLogActivity;
import com.zentalia.futures.model.trades.activity.TradesRecordActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The records of a logged-in account, opened as the dashboard and the more screen open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesRecordsTest {
    /**
     * Account key that each record screen's `start` receives; the stops tests use the same form.
     */
    private static final String KEY = "1&880012345";
    private String token;

    @Before
    public void login() throws Exception {
        Trader.signIn(Trader.MOBILE);
        token = Trader.tradeLogin(1, "880012345", "123456");
    }

    @After
    public void closeScreens() {
        Trader.close();
    }

    @Test
    public void todaysOrdersListTheOrderJustFilled() throws Exception {
        // An order is placed first, so today's order list has a filled entry to show.
        assertEquals("0 委托成功", Trader.order(token, "IF2601", "Sell", "1", "1", "", "1"));
        TradesRecordActivity.start(Trader.host(), KEY, 0);
        Activity records = Trader.next(TradesRecordActivity.class);
        Trader.shows(records, "沪深300股指2601");
        Trader.shows(records, "全部成交");
    }

    @Test
    public void transferRecordListsTheTransfer() throws Exception {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_BANk_TO_FUTURES);
        ctx.setTradeToken(token);
        ctx.setBankID("CMB");
        ctx.setBankAccount("6225880000005678");
        ctx.setBankPwd("222222");
        ctx.setAmount("1234.5");
        // Bank-to-futures transfer sent straight through the trade API, blocking until the first
        // answer arrives.
        BankCardBean answer = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                .createTradeHttpApi().bankToBroker(ctx).blockingFirst();
        // The answer repeats the amount with two decimals, 1234.5 becoming 1234.50, and the record
        // screen shows it the same way.
        assertEquals("银行转期货1234.50元成功", answer.error_info);
        TradesBankRecordActivity.start(Trader.host(), KEY, "CMB");
        Activity record = Trader.next(TradesBankRecordActivity.class);
        Trader.shows(record, "1234.50");
        Trader.shows(record, "银行转期货");
    }

    /**
     * Runs on the 360x640 phone screen instead of the class's tall 400x4000 one, so the lower
     * labels lie below the first screenful.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fundDetailsShowTheAccountsFunds() throws Exception {
        TradesFundDetailsActivity.start(Trader.host(), KEY);
        Activity details = Trader.next(TradesFundDetailsActivity.class);
        Trader.shows(details, "880012345");
        Trader.shows(details, "人民币");
        Trader.shows(details, "500000.00");
        // each figure under its label, the last ones scrolled to
        for (String label : new String[]{"期初权益", "平仓盈亏", "出账金额"}) {
            // A label that is missing would fail through `Trader.seen`.
            Trader.seen(Trader.viewWithText(details.getWindow().getDecorView(), label));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tradeLogShowsTheLogin() throws Exception {
        TradesLogActivity.start(Trader.host(), KEY);
        Activity log = Trader.next(TradesLogActivity.class);
        Trader.shows(log, "登录成功");
        // its toolbar: the title and the date filter
        Trader.seen(Trader.viewWithText(log.getWindow().getDecorView(), "交易日志"));
        Trader.tap(log, "筛选");
        // 筛选 opens a dialog; the latest dialog's decor view must contain 结束日期.
        Trader.seen(Trader.viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束日期"));
    }
}
