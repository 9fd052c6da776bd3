/*
 * Exercises the trades tab of the signed-in mobile user on a phone-sized screen, where the user's
 * two bound accounts appear as tabs. Some tests trade-login 880012345 first to see its assets,
 * positions and orders. Others start with no trade login to check the dashboard's password prompt.
 * Orders are placed straight on the server with Trader.order before the tab opens, so the
 * dashboard loads them. Row actions go through tapInRow, and the dialog a click opened is then
 * read as Robolectric's latest dialog.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.fragment.TradesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The trades tab of a signed-in user with two bound accounts, on a phone's screen (the page scrolls). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TradesDashboardTest {

    @Before
    public void signIn() throws Exception {
        // Only the app sign-in here; each test decides itself whether an account is trade-logged
        // in.
        Trader.signIn(Trader.MOBILE);
    }

    @After
    public void closeScreens() {
        Trader.close();
    }

    @Test
    public void tabShowsRealAndSimulatedAccountsAndTheDashboard() throws Exception {
        Trader.tradeLogin(1, "880012345", "123456");
        MainActivity main = Trader.tradesTab();
        View trades = Trader.fragmentView(main, TradesFragment.class);
        // the user may trade simulated: 实盘 / 模拟 instead of the title
        RadioGroup radio = trades.findViewById(R.id.radioGroup);
        // The radio buttons can appear after the tab has loaded, so the test waits up to 10
        // seconds for both of them.
        assertTrue(Screens.runUntil(() -> radio.isShown() && radio.getChildCount() == 2, 10_000));
        assertEquals("实盘", ((TextView) radio.getChildAt(0)).getText().toString());
        assertEquals("模拟", ((TextView) radio.getChildAt(1)).getText().toString());
        // one tab per bound account, "broker\naccount"
        Trader.shows(main, "示例期货 880012345");
        Trader.shows(main, "华东期货 770056789");
        // the logged-in account's assets, its positions with the count on their tab
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "螺纹钢2605");
        // Some visible text must hold the positions label with a count, and no visible text may
        // show a count of zero.
        assertTrue(Trader.contains(Screens.visibleTexts(main), "持仓(") && !Trader.contains(Screens.visibleTexts(main), "持仓(0)"));
        TextView equity = page.findViewById(R.id.tv_trades_price);
        // Equity must be six digits, a point and two decimals, e.g. 123456.78; a value below
        // 100000 or one without decimals fails.
        assertTrue(Screens.runUntil(() -> equity.getText().toString().matches("\\d{6}\\.\\d{2}"), 10_000));
        TextView available = page.findViewById(R.id.tv_available_price);
        assertTrue(available.getText().toString().matches("\\d{6}\\.\\d{2}"));
        for (String label : new String[]{"权益", "保证金", "风险度(%)", "今日盈亏", "可用"}) {
            Trader.seen(Trader.viewWithText(page, label));
        }
        // the position's row with its own buttons, not an order's 撤单; no open-account panel beside the accounts
        View row = TradesStopsTest.row(page, "螺纹钢2605");
        // Each of the position row's four action buttons must be shown.
        for (int button : new int[]{R.id.btn_futures_average, R.id.btn_futures_backhand, R.id.btn_futures_stop, R.id.btn_futures_trades}) {
            Trader.seen(row.findViewById(button));
        }
        // The cancel button exists in the same row layout but stays hidden for a position.
        assertFalse(row.findViewById(R.id.btn_futures_cancel).isShown());
        assertFalse(Trader.contains(Screens.visibleTexts(main), "添加期货账户"));
    }

    @Test
    public void quickLoginOverTheDashboard() throws Exception {
        MainActivity main = Trader.tradesTab();
        // no account is logged in: the first page, shown at once, asks for its password
        Trader.shows(Trader.page(main, "880012345"), "资金账号: 880012345");
        Trader.tap(main, "华东期货 770056789");
        View page = Trader.page(main, "770056789");
        // and so does the second one's, where the user logs in
        Trader.shows(page, "资金账号: 770056789");
        ((EditText) Trader.seen(page.findViewById(R.id.et_trades_pwd))).setText("246810");
        Trader.tap(page, "登录");
        Trader.toast("登录成功");
        // The password field hiding marks the switch from the login form to the dashboard.
        assertTrue(Screens.runUntil(() -> !page.findViewById(R.id.et_trades_pwd).isShown(), 10_000));
        TextView equity = page.findViewById(R.id.tv_trades_price);
        // The second account's equity must read exactly 120000.00.
        assertTrue(Screens.runUntil(() -> equity.getText().toString().matches("120000\\.00"), 10_000));
    }

    @Test
    public void sessionEndedOnTheDashboardAsksForTheLoginAgain() throws Exception {
        String token = Trader.tradeLogin(1, "880012345", "123456");
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        TextView equity = page.findViewById(R.id.tv_trades_price);
        assertTrue(Screens.runUntil(() -> equity.getText().toString().matches("\\d{6}\\.\\d{2}"), 10_000));
        // after error 1: the broker ends the session (logged out elsewhere), the user taps 银期转账
        Trader.tradeLogout(token);
        Trader.tap(page, "银期转账");
        Trader.toast("交易登录已失效，请重新登录");
        Trader.shows(page, "资金账号: 880012345");
        ((EditText) page.findViewById(R.id.et_trades_pwd)).setText("123456");
        Trader.tap(page, "登录");
        Trader.toast("登录成功");
        // a new session is kept and the dashboard shows the assets again
        assertTrue(Screens.runUntil(() -> !page.findViewById(R.id.et_trades_pwd).isShown(), 10_000));
        // The stored token is looked up by the key built from broker type 1 and the account; it
        // must be a new one, not the token logged out.
        String again = TradesManager.tradeToken(TradesManager.createKey(1, "880012345"));
        assertTrue(again != null && !again.equals(token));
        assertTrue(Screens.runUntil(() -> equity.getText().toString().matches("\\d{6}\\.\\d{2}"), 10_000));
    }

    @Test
    public void cancelAnOpenOrder() throws Exception {
        String token = Trader.tradeLogin(1, "880012345", "123456");
        // The server must answer code 0 so that the order is already open when the tab loads it.
        assertEquals("0 委托成功", Trader.order(token, "SR605", "Buy", "1", "0", "5400", "1"));
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.tap(page, "委托(1)");
        Trader.shows(page, "白糖605");
        // 撤单, confirm: the order leaves the open orders
        assertFalse(TradesStopsTest.row(page, "白糖605").findViewById(R.id.btn_futures_average).isShown());
        tapInRow(page, "白糖605", R.id.btn_futures_cancel);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("确认撤单吗？", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("取消", ((TextView) Trader.seen(tip.findViewById(R.id.dialog_cancle))).getText().toString());
        // The confirm button is found by its text inside the dialog's decor view.
        Trader.tap(tip.getWindow().getDecorView(), "确定");
        Trader.toast("撤单成功");
        // The orders tab's count drops to 0 once the cancel has gone through.
        Trader.shows(page, "委托(0)");
    }

    @Test
    public void quickClosePosition() throws Exception {
        String token = Trader.tradeLogin(1, "880012345", "123456");
        assertEquals("0 委托成功", Trader.order(token, "au2606", "Buy", "1", "1", "", "2"));
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "黄金2606");
        // 平仓 on the gold position, the dialog offers its 2 lots at the counter price
        tapInRow(page, "黄金2606", R.id.btn_futures_average);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("快速平仓", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The quantity field is prefilled with the position's 2 lots.
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_quantity)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        Trader.toast("委托成功");
        // A closed position's row disappears from the page; the test waits up to 10 seconds for
        // that.
        assertTrue(Screens.runUntil(() -> Trader.viewWithText(page, "黄金2606") == null, 10_000));
    }

    @Test
    public void reversePosition() throws Exception {
        String token = Trader.tradeLogin(1, "880012345", "123456");
        assertEquals("0 委托成功", Trader.order(token, "i2605", "Buy", "1", "1", "", "1"));
        MainActivity main = Trader.tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "铁矿石2605");
        // 反手: the long lot is closed and a short lot opened
        tapInRow(page, "铁矿石2605", R.id.btn_futures_backhand);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("反手", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // The row is looked up afresh on each poll, since the list may rebuild its rows, and the
        // wait runs to 15 seconds. The side text must turn to short.
        assertTrue(Screens.runUntil(() -> {
            View row = TradesStopsTest.row(page, "铁矿石2605");
            return row != null && "空".equals(((TextView) row.findViewById(R.id.tv_futures_side)).getText().toString());
        }, 15_000));
    }

    /**
     * Fails naming the row if it is not found. seen requires the button to be shown before the
     * click, and idle lets the dialog the click opens appear.
     */
    private static void tapInRow(View page, String name, int id) throws InterruptedException {
        View row = TradesStopsTest.row(page, name);
        assertTrue(name + " row", row != null);
        Trader.seen(row.findViewById(id)).performClick();
        Screens.idle();
    }

}
