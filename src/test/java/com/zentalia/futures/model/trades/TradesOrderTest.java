/*
 * Robolectric tests drive the order screens on a 360x640 dp phone: a contract search, a real order
 * and a simulated order at market price, an account list the server refuses, and the fill detail
 * of an order. Before each test the app user signs in and the trade account logs in, and the trade
 * token is kept in a field. Ordering tests read position lots from the trade API before and after
 * the order, so they check the server's state as well as the screens. The `order` helper types
 * lots, taps a panel's button and confirms the dialog, and both ordering tests use it.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity;
import com.zentalia.futures.model.trades.activity.TradesRecordActivity;
import com.zentalia.futures.model.trades.activity.TradesRecordDetailActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Search a contract, order it real and simulated, and read the fills of an order, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TradesOrderTest {
    /**
     * Trade token from `tradeLogin`, set again before each test; `positions` and `Trader.order`
     * send it with their requests.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        // The app user signs in first, then the account logs into trading, which returns the
        // token.
        Trader.signIn(Trader.MOBILE);
        token = Trader.tradeLogin(1, "880012345", "123456");
    }

    @After
    public void closeScreens() {
        // JUnit runs this after every test, whether the test passed or failed.
        Trader.close();
    }

    private static List<TradesBean> positions(String token) {
        // Position query for the trade account; the call blocks until the first answer arrives.
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_POSITION);
        ctx.setTradeToken(token);
        List<TradesBean> list = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                .qryPosition(ctx).blockingFirst().data;
        // A null data list becomes an empty list, so `lots` returns 0 instead of failing on an
        // account with no positions.
        return list == null ? new java.util.ArrayList<>() : list;
    }

    /**
     * Returns the parsed `volume` of the first position that matches both symbol and side, or 0
     * when none matches; for example, an rb2605 side-1 row with volume "3" gives 3. Side 1 is
     * checked after a 买多 order and side 2 after a 卖空 order.
     */
    private static int lots(List<TradesBean> positions, String symbol, int posSide) {
        for (TradesBean p : positions) {
            if (p.symbol.equals(symbol) && p.posSide == posSide) {
                return Integer.parseInt(p.volume);
            }
        }
        return 0;
    }

    /** The order button of the panel whose label starts with the text. */
    private static View orderButton(View root, String label) {
        View v = Trader.viewWithText(root, label);
        // The label is a text inside the button, so its parent is the view that gets clicked; null
        // lets `runUntil` keep polling until the label appears.
        return v == null ? null : (View) v.getParent();
    }

    /** Types the lots, taps the button, confirms: the panel's job. */
    private static void order(Activity screen, View panel, String lots, String button) throws InterruptedException {
        // The panel's data arrives after the screen opens, so the test polls up to 20 s for the
        // button before typing.
        assertTrue(Screens.runUntil(() -> orderButton(panel, button) != null, 20_000));
        ((EditText) Trader.seen(panel.findViewById(R.id.et_hand_num))).setText(lots);
        // Idling lets the typed lots reach the panel before the button is tapped.
        Screens.idle();
        Trader.seen(orderButton(panel, button)).performClick();
        Screens.idle();
        // The confirm is the latest dialog shown; checking its `key4` label shows that it is the
        // order confirm with its lots row.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // the confirm names its values: 方向 / 合约 / 价格 / 手数
        assertEquals("手数：", ((TextView) Trader.seen(tip.findViewById(R.id.key4))).getText().toString());
        // Tapping 确定 sends the order; each caller checks the toast that answers.
        Trader.tap(tip.getWindow().getDecorView(), "确定");
    }

    @Test
    public void searchAContractAndOpenItsOrderPanel() throws Exception {
        // 下单 on the dashboard opens the contract search; typing 白糖 lists the sugar contracts
        TradesOrderSearchActivity.start(Trader.host());
        // The search screen that was just started, as the next activity of that class.
        Activity search = Trader.next(TradesOrderSearchActivity.class);
        Trader.shows(search, "暂无自选");
        // the box answers 0.6 s after the typing stops
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        ((EditText) search.findViewById(R.id.edit_search)).setText("白糖");
        // 700 ms is past the box's delay, so the results have been listed before they are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        Trader.shows(search, "白糖605");
        // the results are not left under the empty watch list's tip
        assertTrue(!Trader.contains(Screens.visibleTexts(search), "暂无自选"));
        Trader.tap(search, "白糖605");
        TradesOrderActivity panel = Trader.next(TradesOrderActivity.class);
        // The panel gets the contract code as the "symbol" extra, not the name shown in the list.
        assertEquals("SR605", panel.getIntent().getStringExtra("symbol"));
        Trader.shows(panel, "白糖605");
    }

    @Test
    public void placeARealOrder() throws Exception {
        // Long rb2605 lots held before ordering; the final check adds 2 to this, so lots left by
        // earlier tests don't matter (3 before means 5 expected).
        int before = lots(positions(token), "rb2605", 1);
        // the rebar row's 下单 opens the order panel of 880012345 on rebar; 2 lots at market, 买多
        TradesOrderActivity.start(Trader.host(), "1001", "rb2605");
        TradesOrderActivity panel = Trader.next(TradesOrderActivity.class);
        // 实盘下单 selects the real-order page, whose view comes from the
        // `TradesOrderTadPageFragment`.
        Trader.tap(panel, "实盘下单");
        View page = Trader.fragmentView(panel, com.zentalia.futures.model.trades.fragment.TradesOrderTadPageFragment.class);
        Trader.shows(page, "螺纹钢2605");
        // Tapping 限价 opens the price-type popup; the next line picks 市价 from the latest popup
        // window.
        Trader.tap(page, "限价");
        Trader.tap(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "市价");
        order(panel, page, "2", "买多");
        Trader.toast("委托成功");
        // After a successful order the app starts `MainActivity`, which is read as the next
        // started activity.
        Intent main = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(before + 2, lots(positions(token), "rb2605", 1));
    }

    @Test
    public void aRefusedAccountListIsToldOnTheOrderPanel() throws Exception {
        // the app user's session has ended at the server: the order panel's account list is refused
        Object state = Trader.standin("StandinServer").getField("state").get(Trader.standin("StandinServer").getMethod("get").invoke(null));
        state.getClass().getMethod("closeSession", String.class).invoke(state, com.zentalia.futures.data.manager.UserManager.userToken());
        TradesOrderActivity.start(Trader.host(), "1001", "rb2605");
        Trader.next(TradesOrderActivity.class);
        // The refusal reaches the user as the 请先登录 toast.
        Trader.toast("请先登录");
    }

    @Test
    public void placeASimulatedOrder() throws Exception {
        // the user's simulated account, opened as its 一键开通 opens it
        HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi().openTades(new RequestContext(RequestCommand.REQUEST_VIR_OPEN_TRADES)).blockingFirst();
        // the trades tab learns that this user may trade simulated
        MainActivity tab = Trader.tradesTab();
        Trader.shows(tab, "模拟");
        // 模拟下单 on the order panel of sugar: 1 lot 卖空 at market
        TradesOrderActivity.start(tab, "3001", "SR605");
        TradesOrderActivity panel = Trader.next(TradesOrderActivity.class);
        Trader.tap(panel, "模拟下单");
        View sim = null;
        // Looks for the `TradesOrderFragment` among the panel's fragments; if several match, the
        // last one wins, and `sim` stays null if none does.
        for (android.support.v4.app.Fragment f : panel.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zentalia.futures.model.trades.fragment.TradesOrderFragment) {
                sim = f.getView();
            }
        }
        Trader.shows(sim, "白糖605");
        Trader.tap(sim, "限价");
        Trader.tap(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "市价");
        order(panel, sim, "1", "卖空");
        Trader.toast("委托成功");
        Intent main = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // `MainActivity` is asked to show the trades tab through `BUNDLE_KEY_CURRENT`; the default
        // of -1 makes a missing extra fail the check.
        assertEquals(MainAdapter.INDEX_TRADES, main.getIntExtra("BUNDLE_KEY_CURRENT", -1));
        List<TradesBean> simPositions = HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi()
                .qryPosition(new RequestContext(RequestCommand.REQUEST_VIR_TRADES_POSITION)).blockingFirst().data;
        // Side 2 holds the lots after 卖空; the check is `>= 1` because the simulated account may
        // already hold lots from earlier runs.
        assertTrue(lots(simPositions, "SR605", 2) >= 1);
    }

    @Test
    public void fillDetailOfAnOrder() throws Exception {
        // A soybean-meal order placed through the trade API; "0 委托成功" is the code and text of the
        // answer.
        assertEquals("0 委托成功", Trader.order(token, "m2605", "Buy", "1", "1", "", "3"));
        // 交易记录 on the dashboard, then the soybean-meal order: its header and its one fill of 3 lots
        MainActivity main = Trader.tradesTab();
        Trader.tap(Trader.page(main, "880012345"), "交易记录");
        Activity records = Trader.next(TradesRecordActivity.class);
        Trader.shows(records, "豆粕2605");
        View name = Trader.viewWithText(records.getWindow().getDecorView(), "豆粕2605");
        View row = name;
        // Climbs from the name's text view to the view directly under the RecyclerView, which is
        // the row item that takes the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = Trader.next(TradesRecordDetailActivity.class);
        Trader.shows(detail, "成交明细");
        Trader.shows(detail, "全部成交");
        TextView filled = detail.findViewById(R.id.tv_entrust_filled);
        assertEquals("3", filled.getText().toString());
        RecyclerView fills = detail.findViewById(R.id.recyclerView);
        // The fills load after the screen opens, so the test polls up to 10 s for exactly one
        // item.
        assertTrue(Screens.runUntil(() -> fills.getAdapter().getItemCount() == 1, 10_000));
        Screens.idle();
        // On failure the message lists the texts that are visible in the fills list.
        assertTrue(Screens.visibleTexts(fills).toString(), Trader.contains(Screens.visibleTexts(fills), "3"));
    }
}
