/*
 * Walks the cloud-hosting screens of a quant strategy under Robolectric: choosing a futures
 * account, creating, modifying, viewing and stopping a hosting, its history, and the form's rules
 * for copies, amount, stop loss and agreement. Each test signs in through Strat before and leaves
 * after, and most log the trade account in through Trader.tradeLogin. Screens are reached by
 * Strat.push messages or the activities' start methods and followed with Strat.next. create()
 * sends the form's create request straight to the API client, so hostings can be set up, or server
 * rules checked, without the UI.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.activity.CloudAccountActivity;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.model.strategy.activity.CloudAccountSelectActivity;
import com.zentalia.futures.model.strategy.activity.CloudHistoryDetailActivity;
import com.zentalia.futures.model.strategy.activity.CloudHistoryListActivity;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.model.trades.Trader;
import com.zentalia.futures.model.trades.activity.FuturesLoginActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.widget.refresh.RefreshLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cloud hosting of a quant strategy on a futures account, and the rules of its amount, copies and stop loss. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CloudHostingTest {
    /**
     * Key for broker type 1 and account 880012345, the account the tests log in with; the form and
     * details start methods take it.
     */
    private static final String KEY = TradesManager.createKey(1, "880012345");

    @Before
    public void signIn() throws Exception {
        // Runs before every test.
        Strat.login(Strat.MOBILE);
    }

    @org.junit.After
    public void leave() throws Exception {
        // Runs after every test, whatever its result.
        Strat.leave();
    }

    /**
     * Waits up to the 10_000 limit for a fragment under the tag whose dialog exists, then returns
     * that dialog. The one-element array lets the lambda keep the fragment it found. If the
     * fragment under the tag is not a DialogFragment, the cast throws.
     */
    private static Dialog dialog(AppCompatActivity activity, String tag) throws InterruptedException {
        Fragment[] f = new Fragment[1];
        assertTrue(tag + " not shown", Screens.runUntil(() -> (f[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && ((DialogFragment) f[0]).getDialog() != null, 10_000));
        return ((DialogFragment) f[0]).getDialog();
    }

    /** The app's own create call (as CloudAccountActivity sends it), for a hosting the test then looks at. */
    private static CloudHostingBean create(String token, String strategyID, String copies, String stopLoss) {
        // The stop loss is set only when given, so null sends the request without one. The
        // password is the same 123456 the tests log in with.
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE);
        ctx.setTradeToken(token);
        ctx.setPassword("123456");
        ctx.setStrategyID(strategyID);
        ctx.setCopies(copies);
        if (stopLoss != null) {
            ctx.setStopLoss(stopLoss);
        }
        // blockingFirst waits for the first answer. An error becomes a bean carrying error_info
        // and error_no from the ResponseThrowable, so callers read error_no instead of catching,
        // and the tests treat 0 as success. The cast assumes every error is a ResponseThrowable.
        return HttpRetrofitClient.getInstance(AppConstants.API_USER_URL, true).createDefaultApi().createfollow(ctx)
                .onErrorReturn(e -> {
                    CloudHostingBean b = new CloudHostingBean();
                    b.error_info = ((com.zentalia.library.network.exception.ResponseThrowable) e).message;
                    b.error_no = ((com.zentalia.library.network.exception.ResponseThrowable) e).code;
                    return b;
                }).blockingFirst();
    }

    @Test
    public void chooseAnAccountFromTheQuantPage() throws Exception {
        // 托管 on the quant page lists the user's futures accounts; one not logged in goes to its login
        Strat.push("{\"type\":8,\"strategyID\":\"502\"}");
        StrategySpecificsActivity page = Strat.next(StrategySpecificsActivity.class);
        Trader.tap(page, "托管");
        CloudAccountSelectActivity select = Strat.next(CloudAccountSelectActivity.class);
        View root = select.getWindow().getDecorView();
        // Without a trade login, each row shows its own state: 880012345 asks for login, and
        // 770056789 has no hosting right.
        assertEquals("请登录", ((TextView) Strat.row(root, "资金账号880012345").findViewById(R.id.tv_cloud_state)).getText().toString());
        assertEquals("暂无托管权限", ((TextView) Strat.row(root, "资金账号770056789").findViewById(R.id.tv_cloud_state)).getText().toString());
        Strat.row(root, "资金账号880012345").performClick();
        FuturesLoginActivity login = Strat.next(FuturesLoginActivity.class);
        // Tapping the row that needs login opens FuturesLoginActivity with the state extra set to
        // 1.
        assertEquals(1, login.getIntent().getIntExtra("state", -1));
    }

    @Test
    public void createAHosting() throws Exception {
        // a logged-in account without hosting: 点击创建, three copies with a stop loss, confirmed in the dialog
        Trader.tradeLogin(1, "880012345", "123456");
        CloudAccountSelectActivity.start(Strat.host(), "502");
        CloudAccountSelectActivity select = Strat.next(CloudAccountSelectActivity.class);
        View row = Strat.row(select.getWindow().getDecorView(), "资金账号880012345");
        assertEquals("点击创建", ((TextView) row.findViewById(R.id.tv_cloud_state)).getText().toString());
        row.performClick();
        CloudAccountActivity form = Strat.next(CloudAccountActivity.class);
        Strat.shows(form, "策略名称  均线突破二号");
        Strat.shows(form, "托管资金  50000元/份");
        // Two copies at 50000 each give 100000.00, and the copies field starts at 2.
        Strat.shows(form, "需投入托管金额：100000.00");
        EditText copies = form.findViewById(R.id.et_cloud_num);
        assertEquals("2", copies.getText().toString());
        // the colours the code gives (the strategy, the funds, the stepper's signs) read on the form
        for (int id : new int[]{R.id.tvStrategyName, R.id.tvTrusteepPrice, R.id.tv_cloud_all_price, R.id.btn_cloud_num_sub, R.id.btn_cloud_num_add}) {
            Screens.readable((TextView) Strat.seen(form.findViewById(id)));
        }
        assertEquals("止损金额（选填）", ((EditText) form.findViewById(R.id.et_stop_loss)).getHint().toString());
        // One more copy gives 3 × 50000 = 150000.00, both on the form and in the confirm dialog.
        Trader.tap(form, "＋");
        assertEquals("3", copies.getText().toString());
        Strat.shows(form, "需投入托管金额：150000.00");
        ((EditText) form.findViewById(R.id.et_stop_loss)).setText("20000");
        Trader.tap(form, "创建托管");
        // Create opens CreateStrategyDialogFragment, which repeats the stop loss, copies, account
        // and amount.
        Dialog confirm = dialog(form, "CreateStrategyDialogFragment");
        View d = confirm.getWindow().getDecorView();
        Strat.shows(d, "止损金额");
        Strat.shows(d, "3份");
        Strat.shows(d, "示例期货880012345");
        Strat.shows(d, "150000.00");
        Trader.tap(d, "确认创建");
        Strat.toast("云托管成功");
        assertTrue(form.isFinishing());
        // the account now shows its hosting
        select.onResume();
        assertTrue(Screens.runUntil(() -> "查看托管".equals(((TextView) row.findViewById(R.id.tv_cloud_state)).getText().toString()), 10_000));
    }

    @Test
    public void modifyAHostingFromItsDetails() throws Exception {
        // 修改托管: on the account details, one copy more and a new stop loss, confirmed in the dialog
        String token = Trader.tradeLogin(1, "880012345", "123456");
        // The hosting is made through create() with 2 copies and a 60000 stop loss. Its
        // followAccount then goes into a type 5, category 1 push that opens the details.
        CloudHostingBean created = create(token, "502", "2", "60000");
        Strat.push("{\"type\":5,\"category\":1,\"brokerType\":1,\"accountID\":\"880012345\",\"followAccount\":\"" + created.followAccount + "\"}");
        CloudAccountDetailsActivity details = Strat.next(CloudAccountDetailsActivity.class);
        TextView copiesShown = details.findViewById(R.id.tv_cloud_copies);
        // The details load after start, so the copies text is polled rather than read once.
        assertTrue(Screens.runUntil(() -> "2".equals(copiesShown.getText().toString()), 10_000));
        Trader.tap(details, "修改托管");
        CloudAccountActivity form = Strat.next(CloudAccountActivity.class);
        assertEquals("修改云托管", Strat.title(form));
        Strat.shows(form, "策略名称  均线突破二号");
        // The edit form has no agreement box: no view carries its text.
        assertEquals(null, Strat.viewWithText(form.getWindow().getDecorView(), "我已阅读并同意"));
        EditText copies = form.findViewById(R.id.et_cloud_num);
        EditText stop = form.findViewById(R.id.et_stop_loss);
        assertEquals("2", copies.getText().toString());
        assertEquals("60000", stop.getText().toString());
        Trader.tap(form, "＋");
        stop.setText("90000");
        Trader.tap(form, "确认修改");
        View d = dialog(form, "ChangeStrategyDialogFragment").getWindow().getDecorView();
        Strat.shows(d, "2份-->3份");
        // Going from 2 to 3 copies at 50000 each moves 50000.00 from the manual account to the
        // strategy account.
        Strat.shows(d, "将从手动账户分配50000.00资金到策略账户");
        Trader.tap(d, "确认修改");
        Strat.toast("修改成功");
        assertTrue(form.isFinishing());
        // back on the details, a pull shows the new copies and stop loss
        RefreshLayout refresh = details.findViewById(R.id.refreshLayout);
        // Simulates a pull. The listener sits in SwipeRefreshLayout's private mListener and is
        // read by reflection, which needs RefreshLayout to be a SwipeRefreshLayout. Refreshing is
        // set first, then onRefresh is called as a swipe would call it.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
        assertTrue(Screens.runUntil(() -> "3".equals(copiesShown.getText().toString()), 10_000));
        assertEquals("90000", ((TextView) details.findViewById(R.id.tv_stop_loss)).getText().toString());
    }

    @Test
    public void hostingDetailsFromItsPushAndClose() throws Exception {
        // a hosting push (type 5, category 1) opens the account details; 停止策略 ends the hosting
        String token = Trader.tradeLogin(1, "880012345", "123456");
        CloudHostingBean created = create(token, "502", "2", "60000");
        // error_no is checked for 0 here so that the push below carries a followAccount from a
        // successful create.
        assertEquals(0, created.error_no);
        Strat.push("{\"type\":5,\"category\":1,\"brokerType\":1,\"accountID\":\"880012345\",\"followAccount\":\"" + created.followAccount + "\"}");
        CloudAccountDetailsActivity details = Strat.next(CloudAccountDetailsActivity.class);
        assertTrue(Screens.runUntil(() -> "均线突破二号".equals(Strat.title(details)), 10_000));
        TextView total = details.findViewById(R.id.tv_trades_price);
        // The total must be six digits starting with 1, followed by two decimals, that is from
        // 100000.00 to 199999.99.
        assertTrue(total.getText().toString(), total.getText().toString().matches("1\\d{5}\\.\\d{2}"));
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_cloud_copies)).getText().toString());
        assertEquals("60000", ((TextView) details.findViewById(R.id.tv_stop_loss)).getText().toString());
        Strat.shows(details, "持仓(");
        for (String label : new String[]{"账户权益", "可用资金", "占用保证金", "风险度", "止损金额", "托管份数"}) {
            Strat.shows(details, label);
        }
        // 操作记录 shows the log, where the create of 2 copies for 100000.00 appears.
        Trader.tap(details, "操作记录");
        Strat.shows(details, "创建云托管2份，托管资金100000.00");
        Trader.tap(details, "停止策略");
        View d = dialog(details, "CloseStrategyDialogFragment").getWindow().getDecorView();
        Strat.shows(d, "均线突破二号");
        // each value beside its label; the profit in the code's colour reads on the dialog
        Strat.shows(d, "累计收益");
        Screens.readable((TextView) d.findViewById(R.id.tvProfitRatio));
        Trader.tap(d, "确认停止");
        Strat.toast("取消云托管");
        // After the stop, MainActivity must be the next activity started.
        Strat.next(MainActivity.class);
        // the account is free again: a new hosting can be created on it
        assertEquals(0, create(token, "501", "1", null).error_no);
    }

    @Test
    public void backOnTheHostingPushPageGoesThroughTheSplashAfterAnotherStart() throws Exception {
        // the push reaches an app whose main screen is not open; the same page is then opened again from inside
        String token = Trader.tradeLogin(1, "880012345", "123456");
        CloudHostingBean created = create(token, "502", "2", "60000");
        // Removes every MainActivity from ActivityManager's list. The loop re-reads and removes
        // until none is found, so the push arrives with no main screen listed.
        for (android.app.Activity a; (a = com.priretor.qizhi.ActivityManager.getAppManager().getActivity(MainActivity.class)) != null; ) {
            com.priretor.qizhi.ActivityManager.getAppManager().removeActivity(a);
        }
        Strat.push("{\"type\":5,\"category\":1,\"brokerType\":1,\"accountID\":\"880012345\",\"followAccount\":\"" + created.followAccount + "\"}");
        CloudAccountDetailsActivity fromPush = Strat.next(CloudAccountDetailsActivity.class);
        // A second details page for the same hosting is started from the first.
        CloudAccountDetailsActivity.start(fromPush, created.followAccount, KEY, 1);
        Strat.next(CloudAccountDetailsActivity.class);
        // Pressing back on the push-opened page must start SplashActivity next; a null intent
        // shows as null in the failure message.
        fromPush.onBackPressed();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("back did not go through the splash page", com.zentalia.futures.model.SplashActivity.class.getName(),
                started == null ? null : started.getComponent().getClassName());
    }

    @Test
    public void hostingHistoryAndItsDetail() throws Exception {
        // the ended hostings, listed as the trades "more" screen's 云历史 opens them (that button
        // is hidden in the 1001 build); a row opens its log by date
        String token = Trader.tradeLogin(1, "880012345", "123456");
        // Opened with the trade token, as the 云历史 button would open it.
        CloudHistoryListActivity.start(Strat.host(), token);
        CloudHistoryListActivity list = Strat.next(CloudHistoryListActivity.class);
        View root = list.getWindow().getDecorView();
        Strat.shows(root, "趋势跟踪一号");
        View row = Strat.row(root, "均线突破二号");
        String profit = ((TextView) row.findViewById(R.id.tv_strategy_earnings)).getText().toString();
        // The profit is an optional sign, digits and two decimals, for example -123.45 or 88.00.
        assertTrue(profit, profit.matches("[+-]?\\d+\\.\\d{2}"));
        assertTrue(((TextView) row.findViewById(R.id.tv_strategy_time)).getText().toString().startsWith("结束时间：20"));
        row.performClick();
        CloudHistoryDetailActivity detail = Strat.next(CloudHistoryDetailActivity.class);
        assertTrue(Screens.runUntil(() -> "均线突破二号历史云托管".equals(Strat.title(detail)), 10_000));
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_cloud_history_copies)).getText().toString());
        // The detail's profit starts with the list's profit, then the full-width bracket, for
        // example "88.00（".
        assertTrue(((TextView) detail.findViewById(R.id.tv_cloud_history_profit)).getText().toString().startsWith(profit + "（"));
        Strat.shows(detail, "盈亏（收益率）");
        Strat.shows(detail, "托管份数");
        Strat.shows(detail, "结束云托管，盈亏" + profit);
        Strat.shows(detail, "创建云托管2份，托管资金100000.00");
        // the log under one header per date, newest first
        java.util.List<String> headers = new java.util.ArrayList<>();
        // Walks the adapter's data rather than the views, so every header is seen whether it is
        // laid out or not.
        for (Object o : ((com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            com.zentalia.futures.data.bean.CloudHostingSection s = (com.zentalia.futures.data.bean.CloudHostingSection) o;
            if (s.isHeader) {
                headers.add(s.header);
            }
        }
        // Headers are compared as strings and must be strictly descending: newest first, with no
        // date repeated. This follows date order only while every header has the same fixed-width
        // layout.
        assertTrue(headers.size() > 2);
        for (int i = 1; i < headers.size(); i++) {
            assertTrue(headers.get(i - 1) + " before " + headers.get(i), headers.get(i - 1).compareTo(headers.get(i)) > 0);
        }
    }

    @Test
    public void hostingAmountCopiesAndStopLossRules() throws Exception {
        String token = Trader.tradeLogin(1, "880012345", "123456");
        // Started with type 0, an empty follow account, strategy 501 and KEY, that is, as a new
        // hosting.
        CloudAccountActivity.start(Strat.host(), 0, "", "501", KEY);
        CloudAccountActivity form = Strat.next(CloudAccountActivity.class);
        Strat.shows(form, "托管份数：最少1，最多5");
        EditText copies = form.findViewById(R.id.et_cloud_num);
        assertEquals("1", copies.getText().toString());
        // copies: the stepper stops at the bounds, typed copies are held to the maximum
        Trader.tap(form, "－");
        Strat.toast("最少1份");
        // Typing 9 is cut to the maximum of 5 with a toast, after which plus refuses. At 100000
        // per copy for strategy 501, 5 copies give 500000.00.
        copies.setText("9");
        Strat.toast("可云托管份数最多为5");
        assertEquals("5", copies.getText().toString());
        Trader.tap(form, "＋");
        Strat.toast("最多5份");
        Strat.shows(form, "需投入托管金额：500000.00");
        // the stop loss must stay under the amount
        EditText stop = form.findViewById(R.id.et_stop_loss);
        // A stop loss equal to the amount, 500000, is refused because it must be below the amount;
        // the field is cleared afterwards.
        stop.setText("500000");
        Trader.tap(form, "创建托管");
        Strat.toast("止损必须小于当前权益:500000.00");
        stop.setText("");
        // the agreement must be ticked
        Trader.tap(form, "我已阅读并同意");
        Trader.tap(form, "创建托管");
        Strat.toast("请先同意协议再进行下一步");
        Trader.tap(form, "我已阅读并同意");
        // the server: five copies need more than the account has free
        Trader.tap(form, "创建托管");
        // The server refuses the create for lack of free funds, and the form stays open.
        Trader.tap(dialog(form, "CreateStrategyDialogFragment").getWindow().getDecorView(), "确认创建");
        Strat.toast("可用资金不足，需500000.00");
        assertTrue(!form.isFinishing());
        // and it checks copies and stop loss itself
        assertEquals(-11, create(token, "501", "6", null).error_no);
        assertEquals(-13, create(token, "501", "1", "100000").error_no);
        assertEquals(0, create(token, "501", "1", "99999").error_no);
        assertEquals(-14, create(token, "502", "1", null).error_no);
    }

    @Test
    public void copiesTooLongForANumberAreHeldToTheMaximum() throws Exception {
        Trader.tradeLogin(1, "880012345", "123456");
        CloudAccountActivity.start(Strat.host(), 0, "", "501", KEY);
        CloudAccountActivity form = Strat.next(CloudAccountActivity.class);
        Strat.shows(form, "托管份数：最少1，最多5");
        EditText copies = form.findViewById(R.id.et_cloud_num);
        // Eleven digits are beyond the int range of 2147483647, yet the field is still held to 5
        // with the same toast and the 500000.00 amount.
        copies.setText("99999999999");
        Strat.toast("可云托管份数最多为5");
        assertEquals("5", copies.getText().toString());
        Strat.shows(form, "需投入托管金额：500000.00");
    }
}
