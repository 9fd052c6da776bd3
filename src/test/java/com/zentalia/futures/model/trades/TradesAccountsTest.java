package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.activity.FuturesFirmEditActivity;
import com.zentalia.futures.model.trades.activity.TradesMoreActivity;
import com.zentalia.futures.model.trades.activity.TradesUpdatePwdActivity;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The bound accounts' screens and the login validity: the accounts of 13900139000 (示例期货 550011111,
 * 华东期货 550022222), managed from the trades tab and its "more" screen. What a test changes on the
 * broker it puts back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesAccountsTest {

    /**
     * Runs after every test, failed ones included: it clears the trade accounts held in
     * TradesManager's static preference files and turns ButterKnife clicks back on, so the next
     * test's application starts without them.
     */
    @After
    public void leave() throws Exception {
        Trader.leave();
    }

    private static final String MOBILE = "13900139000";

    /**
     * Finds the dashboard page of the account, waits up to 20 s for its more button to be shown,
     * and clicks it. Trader.next then asserts that the first screen the app started is
     * TradesMoreActivity.
     */
    private static TradesMoreActivity more(MainActivity main, String accountID) throws Exception {
        View page = Trader.page(main, accountID);
        assertTrue(Screens.runUntil(() -> page.findViewById(R.id.btn_trades_more).isShown(), 20_000));
        page.findViewById(R.id.btn_trades_more).performClick();
        return Trader.next(TradesMoreActivity.class);
    }

    @Test
    public void manageAccountsMovesOneToTheTopAndDeletesAnother() throws Exception {
        Trader.signIn(MOBILE);
        Trader.tradeLogin(1, "550011111", "112233");
        MainActivity main = Trader.tradesTab();
        Trader.shows(main, "示例期货 550011111");
        Trader.shows(main, "华东期货 550022222");
        // 管理 opens the list of bound accounts in their order
        Trader.tap(main, "管理");
        // The editor is built from the intent found by started(), which passes over any other
        // intents queued before it. The test holds the controller itself so it can destroy the
        // editor after 完成 and then watch the trades tab reload.
        ActivityController<FuturesFirmEditActivity> screen = Robolectric.buildActivity(FuturesFirmEditActivity.class,
                started(FuturesFirmEditActivity.class.getName())).setup();
        FuturesFirmEditActivity edit = screen.get();
        Trader.shows(edit, "550022222");
        try {
            // 置顶 on the second account: it moves up on the screen and on the server
            View row = rowOf(edit, "550022222");
            row.findViewById(R.id.btn_option_top).performClick();
            // Order is checked on both sides: before() compares positions among the visible texts,
            // and bound() reads the server's list, where index 0 is the top.
            assertTrue(Screens.runUntil(() -> before(Screens.visibleTexts(edit), "550022222", "550011111"), 10_000));
            assertTrue(Screens.runUntil(() -> "550022222".equals(bound().get(0).accountID), 10_000));
            // select 示例期货 and delete it after the confirmation
            ((TextView) rowOf(edit, "550011111").findViewById(R.id.cb_option_check)).performClick();
            // Checking one row turns the delete button's label into 删除(1), the count of selected
            // rows.
            Trader.shows(edit, "删除(1)");
            Trader.tap(edit, "删除(1)");
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals("确认删除期货公司吗？", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
            tip.findViewById(R.id.dialog_sure).performClick();
            assertTrue(Screens.runUntil(() -> !Trader.contains(Screens.visibleTexts(edit), "550011111"), 10_000));
            // Deleting the account also drops its local trade login, not only its row.
            assertFalse(TradesManager.isLogin(TradesManager.createKey(1, "550011111")));
            // 完成: the trades tab reloads with the one account left
            Trader.tap(edit, "完成");
            assertTrue(edit.isFinishing());
            screen.pause().stop().destroy();
            assertTrue(Screens.runUntil(() -> !Trader.contains(Screens.visibleTexts(main), "示例期货 550011111"), 20_000));
            Trader.shows(main, "华东期货 550022222");
        } finally {
            // The deleted account is bound again at the top. The list left after the test,
            // [550022222], becomes [550011111, 550022222], which is the order the other tests
            // expect.
            rebind(1, "550011111", "112233");
        }
    }

    @Test
    public void moreScreenShowsTheBrokersServicesAndOpensThem() throws Exception {
        Trader.signIn(MOBILE);
        Trader.tradeLogin(1, "550011111", "112233");
        MainActivity main = Trader.tradesTab();
        // 更多 on the dashboard: the broker's service line and the margin-monitor page
        TradesMoreActivity more = more(main, "550011111");
        Trader.shows(more, "400-800-0001");
        // the password rows read as words, their markup rendered
        assertFalse(Trader.contains(Screens.visibleTexts(more), "<font"));
        Trader.seen(Trader.viewWithText(more.getWindow().getDecorView(), "修改交易密码"));
        Trader.tap(more, "400-800-0001");
        // Tapping the service number only opens a confirmation dialog; its sure button is what
        // starts the dial intent checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Screens.idle();
        assertEquals("tel:400-800-0001", started(Intent.ACTION_DIAL).getDataString());
        Trader.tap(more, "保证金监控");
        Intent web = started(WebActivity.class.getName());
        // The page address is looked for in the extras' string form, so the test does not depend
        // on the extra's key.
        assertTrue(web.getExtras().toString().contains("https://h5.example/trades/margin/F001"));
    }

    @Test
    public void loginValidityIsChosenFromTheList() throws Exception {
        Trader.signIn(MOBILE);
        Trader.tradeLogin(2, "550022222", "445566");
        // The host activity serves as the starting context. The account is passed as broker type,
        // "&" and account ID, and Trader.next brings up the screen it started.
        TradesMoreActivity.start(Trader.host(), "2&550022222", 1);
        TradesMoreActivity more = Trader.next(TradesMoreActivity.class);
        TextView valid = more.findViewById(R.id.tvServiceLoginValidTime);
        // The validity starts at 30分钟 on the broker; the finally block sends it back there.
        assertTrue(Screens.runUntil(() -> "30分钟".equals(valid.getText().toString()), 10_000));
        try {
            // the login validity, as the more screen offers it: pick 4小时
            more.findViewById(R.id.rlLoginValidTime).performClick();
            Screens.idle();
            Dialog list = ShadowDialog.getLatestDialog();
            Screens.readable((TextView) Trader.viewWithText(list.getWindow().getDecorView(), "4小时"));
            Trader.tap(list.getWindow().getDecorView(), "4小时");
            assertTrue(Screens.runUntil(() -> "4小时".equals(valid.getText().toString()), 10_000));
            // Choosing an entry must also close the list dialog.
            assertFalse(list.isShowing());
        } finally {
            // Sends the value 30 through setLoginLength with the account's current trade token, so
            // the next test again finds the starting validity checked above.
            RequestContext ctx = new RequestContext(93);
            ctx.setTradeToken(TradesManager.tradeToken("2&550022222"));
            ctx.setValue("30");
            HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().setLoginLength(ctx).blockingFirst();
        }
    }

    @Test
    public void tradePasswordChangeLogsOutAndTheOldOneStopsWorking() throws Exception {
        Trader.signIn(MOBILE);
        Trader.tradeLogin(1, "550011111", "112233");
        TradesMoreActivity.start(Trader.host(), "1&550011111", 1);
        TradesMoreActivity more = Trader.next(TradesMoreActivity.class);
        // 修改交易密码: old, new, new again
        Trader.tap(more, "修改交易密码");
        TradesUpdatePwdActivity pwd = Trader.next(TradesUpdatePwdActivity.class);
        assertEquals("修改交易密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());
        try {
            ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("112233");
            ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("224466");
            ((EditText) pwd.findViewById(R.id.et_anew_pwd)).setText("224466");
            Trader.tap(pwd, "确定");
            Trader.toast("操作成功");
            // the account is logged out and the trades tab comes back
            Intent back = started(MainActivity.class.getName());
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            assertFalse(TradesManager.isLogin("1&550011111"));
            // At the broker, the old password is now refused with -3 and the new one logs in with
            // 0.
            assertEquals(-3, login(1, "550011111", "112233").error_no);
            assertEquals(0, login(1, "550011111", "224466").error_no);
        } finally {
            // Puts the trade password back even if an assertion failed. changeBack sends nothing
            // when logging in with 224466 fails, so the password is left as it is when the change
            // never went through.
            changeBack(1, "550011111", "224466", "112233");
        }
    }

    @Test
    public void passwordRules() throws Exception {
        Trader.signIn(MOBILE);
        Trader.tradeLogin(2, "550022222", "445566");
        TradesMoreActivity.start(Trader.host(), "2&550022222", 1);
        TradesMoreActivity more = Trader.next(TradesMoreActivity.class);
        Trader.tap(more, "修改资金密码");
        TradesUpdatePwdActivity pwd = Trader.next(TradesUpdatePwdActivity.class);
        assertEquals("修改资金密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());
        EditText old = pwd.findViewById(R.id.et_old_pwd);
        EditText neu = pwd.findViewById(R.id.et_new_pwd);
        EditText again = pwd.findViewById(R.id.et_anew_pwd);
        // the screen's checks, in field order
        Trader.tap(pwd, "确定");
        Trader.toast("请输入旧密码");
        old.setText("000000");
        Trader.tap(pwd, "确定");
        Trader.toast("请输入新密码");
        neu.setText("778899");
        Trader.tap(pwd, "确定");
        Trader.toast("请输入确认新密码");
        again.setText("778890");
        Trader.tap(pwd, "确定");
        Trader.toast("两次输入的密码不一致");
        // the broker's: the old one must match, the new one is 6 digits and another one
        again.setText("778899");
        Trader.tap(pwd, "确定");
        Trader.toast("原密码错误");
        old.setText("665544");
        neu.setText("12345");
        again.setText("12345");
        Trader.tap(pwd, "确定");
        Trader.toast("新密码须为6位数字");
        neu.setText("665544");
        again.setText("665544");
        Trader.tap(pwd, "确定");
        Trader.toast("新密码不能与原密码相同");
        // None of the refused attempts closes the screen.
        assertFalse(pwd.isFinishing());
        // a fund password change closes the screen and keeps the trade session
        neu.setText("778899");
        again.setText("778899");
        try {
            Trader.tap(pwd, "确定");
            Trader.toast("操作成功");
            assertTrue(pwd.isFinishing());
            assertTrue(TradesManager.isLogin("2&550022222"));
        } finally {
            // The trade token is still valid here because a fund password change keeps the session
            // (asserted above). pwdType "2" is the fund password here, where changeBack uses "1"
            // for the trade password.
            RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_UPDATE_PASSWORD);
            ctx.setTradeToken(TradesManager.tradeToken("2&550022222"));
            ctx.setPwdType("2");
            ctx.setOldPwd("778899");
            ctx.setNewPwd("665544");
            HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().updatePwd(ctx).blockingFirst();
        }
    }

    @Test
    public void tradeLogoutEndsTheSession() throws Exception {
        Trader.signIn(MOBILE);
        String token = Trader.tradeLogin(2, "550022222", "445566");
        TradesMoreActivity.start(Trader.host(), "2&550022222", 1);
        TradesMoreActivity more = Trader.next(TradesMoreActivity.class);
        // 退出交易
        Trader.tap(more, "退出交易");
        Trader.toast("退出登录");
        Intent back = started(MainActivity.class.getName());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The -1 default makes the assertion fail when the extra is missing.
        assertEquals(MainAdapter.INDEX_TRADES, back.getIntExtra("BUNDLE_KEY_CURRENT", -1));
        assertFalse(TradesManager.isLogin("2&550022222"));
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_ASSET);
        ctx.setTradeToken(token);
        // The token from the earlier login now gets error_no 1 on an asset query, so the session
        // ended at the broker as well.
        assertEquals(1, HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                .qryAsset(ctx).blockingFirst().error_no);
    }

    // ---- helpers ----

    /** The next started intent of the action or activity class (others started before it are passed over). */
    public static Intent started(String what) throws InterruptedException {
        // Keeps polling for up to 10 s. When no intent is queued, it idles the looper so pending
        // starts can happen. Each non-matching intent it takes is consumed, so a later call cannot
        // see it. An intent matches by its action or by its component's class name, which lets one
        // helper find both ACTION_DIAL and app screens.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i == null) {
                Screens.idle();
            } else if (what.equals(i.getAction()) || (i.getComponent() != null && what.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        throw new AssertionError(what + " not started");
    }

    /**
     * Walks up from the view showing the account ID to the first ancestor that contains the top
     * button, which is taken as that account's row.
     */
    private static View rowOf(Activity activity, String accountID) {
        View v = Trader.viewWithText(activity.getWindow().getDecorView(), accountID);
        while (v != null && v.findViewById(R.id.btn_option_top) == null) {
            v = (View) v.getParent();
        }
        assertTrue(accountID + " row", v != null);
        return v;
    }

    /**
     * Both texts are searched in shown order. With ["550022222", "550011111"] the positions are 0
     * and 1, so the result is true. A missing first text gives false, and so does a missing second
     * one, because its -1 is never greater.
     */
    private static boolean before(List<String> texts, String first, String second) {
        return texts.indexOf(first) >= 0 && texts.indexOf(first) < texts.indexOf(second);
    }

    /**
     * Reads the user's bound accounts from the trade server, in the server's order, using the
     * signed-in user's token.
     */
    private static List<FuturesFirmBean> bound() {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN);
        ctx.setUserToken(UserManager.userToken());
        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                .qryLogin(ctx).blockingFirst().data;
    }

    /**
     * Returns the broker's answer as it is, without asserting or storing anything, so tests can
     * check failing codes such as -3.
     */
    static FuturesAccountBean login(int brokerType, String accountID, String password) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_LOGIN);
        ctx.setBrokerType(brokerType);
        ctx.setAccountID(accountID);
        ctx.setPassword(password);
        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().login(ctx).blockingFirst();
    }

    /** Binds the account to the signed-in user again, at the top, as the login screen's addLogin does. */
    private static void rebind(int brokerType, String accountID, String password) {
        // A fresh login supplies the trade token that addLogin binds to the user token.
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_LOGIN);
        ctx.setTradeToken(login(brokerType, accountID, password).tradeToken);
        ctx.setUserToken(UserManager.userToken());
        HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().addLogin(ctx).blockingFirst();
    }

    /**
     * Logs in with the current password and, only if that succeeds, changes the trade password
     * (type "1") from current back to original.
     */
    static void changeBack(int brokerType, String accountID, String current, String original) {
        FuturesAccountBean session = login(brokerType, accountID, current);
        if (session.error_no != 0) {
            return;
        }
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_UPDATE_PASSWORD);
        ctx.setTradeToken(session.tradeToken);
        ctx.setPwdType("1");
        ctx.setOldPwd(current);
        ctx.setNewPwd(original);
        HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().updatePwd(ctx).blockingFirst();
    }
}
