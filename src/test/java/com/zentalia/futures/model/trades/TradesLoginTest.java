package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.model.trades.activity.FuturesLoginActivity;
import com.zentalia.futures.model.trades.activity.TradesUpdatePwdActivity;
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

/** A user without futures accounts adds one from the trades tab; a first login must change its password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesLoginTest {
    /** A seed user of the stand-in with no bound futures account. */
    private static final String NEW_TRADER = "13700137000";

    @Before
    public void signIn() throws Exception {
        Trader.signIn(NEW_TRADER);
    }

    @After
    public void closeScreens() {
        Trader.close();
    }

    /** 添加期货账户 on the empty trades tab, then the firm: its login screen. */
    private static FuturesLoginActivity loginScreen(String firm) throws Exception {
        MainActivity main = Trader.tradesTab();
        Trader.tap(main, "添加期货账户");
        Activity firms = Trader.next(FuturesFirmLoginActivity.class);
        Trader.tap(firms, firm);
        return Trader.next(FuturesLoginActivity.class);
    }

    private static void login(Activity screen, String account, String password) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_aaset_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_trades_pwd)).setText(password);
        Trader.tap(screen, "登录");
    }

    @Test
    public void addAFuturesAccountFromTheTradesTab() throws Exception {
        FuturesLoginActivity login = loginScreen("华东期货");
        Trader.shows(login, "登录期货帐号");
        try {
            // 770034343 / 343434 at 华东期货
            login(login, "770034343", "343434");
            Trader.toast("登录成功");
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(MainAdapter.INDEX_TRADES, next.getIntExtra("BUNDLE_KEY_CURRENT", -1));
            // the tab now holds the account, logged in: its dashboard shows its funds, and no more the empty tab's panel
            MainActivity main = Trader.tradesTab();
            Trader.shows(main, "华东期货 770034343");
            TextView equity = Trader.page(main, "770034343").findViewById(R.id.tv_trades_price);
            assertTrue(Screens.runUntil(() -> equity.getText().toString().equals("90000.00"), 10_000));
            assertFalse(Trader.contains(Screens.visibleTexts(main), "添加期货账户"));
        } finally {
            // the new user has no account again (the other test starts from the empty tab)
            RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_DELETE_LOGIN);
            ctx.setUserToken(com.zentalia.futures.data.manager.UserManager.userToken());
            ctx.setAccount("2:770034343");
            HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().delLogin(ctx).blockingFirst();
        }
    }

    @Test
    public void aStoredAccountLoggedInAgainKeepsItsNewToken() throws Exception {
        // 770034343 logs in, then again (each login hands a new token): the app trades with the new one
        String first = Trader.tradeLogin(2, "770034343", "343434");
        String second = Trader.tradeLogin(2, "770034343", "343434");
        assertNotEquals(first, second);
        assertEquals(second, TradesManager.tradeToken(TradesManager.createKey(2, "770034343")));
        assertEquals(second, TradesManager.getTradeAccount("2&770034343").getTradeToken());
    }

    @Test
    public void firstLoginAsksForANewPassword() throws Exception {
        FuturesLoginActivity login = loginScreen("示例期货");
        // answer 3: this account must change its trade password first
        login(login, "660077002", "000000");
        // the answer's tip (the loading dialog before it has no title)
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null, 10_000));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("首次登录请先修改交易密码", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
        TextView go = tip.findViewById(R.id.dialog_sure);
        assertEquals("前往修改交易密码", go.getText().toString());
        go.performClick();
        Activity pwd = Trader.next(TradesUpdatePwdActivity.class);
        Trader.shows(pwd, "修改交易密码");
        assertTrue(pwd.getIntent().getStringExtra("tradeToken").startsWith("tt1660077002"));
    }
}
