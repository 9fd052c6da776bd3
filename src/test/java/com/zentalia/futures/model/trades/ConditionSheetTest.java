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
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.data.bean.ConditionSheetValueBean;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.activity.ConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.CreateConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.LoseConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The trigger log, a sheet's creation and change, and the condition-sheet rules, on 华东期货 550022222 of 13900139000. Each test uses
 * its own contract, so the sheets the others leave do not matter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ConditionSheetTest {

    @After
    public void leave() throws Exception {
        Trader.leave();
    }

    private static final String KEY = "2&550022222";
    private String token;

    @Before
    public void login() throws Exception {
        Trader.signIn("13900139000");
        token = Trader.tradeLogin(2, "550022222", "445566");
    }

    private static void click(View v) throws InterruptedException {
        v.performClick();
        Screens.idle();
    }

    /** A sheet made through the condition API as the create screen sends it; returns error_no. */
    private int sheet(String symbol, String k, String v, int skipWarn) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CREATE);
        ctx.setTradeToken(token);
        ctx.setSymbol(symbol);
        ctx.setOrderSide("Buy");
        ctx.setPrice("0");
        ctx.setQuantity("1");
        ctx.setOrderType("1");
        ctx.setOffset("1");
        ctx.setExpireType("1");
        ctx.setConditionValues(Collections.singletonList(new ConditionSheetValueBean(k, v)));
        ctx.setSkipWarn(skipWarn);
        BaseBean answer = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_TRADESFUTEX_SHEET_URL, true)
                .createTradeHttpApi().createCondtionSheet(ctx).blockingFirst();
        return answer.error_no;
    }

    private int count(int tab, String name) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_QRY_CONDITION_SHEET);
        ctx.setTradeToken(token);
        ctx.setTab(tab);
        ConditionSheetBean bean = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_TRADESFUTEX_SHEET_URL, true)
                .createTradeHttpApi().qryConditionOrder(ctx).blockingFirst();
        int n = 0;
        for (ConditionSheetBean row : bean.getData()) {
            n += name.equals(row.getName()) ? 1 : 0;
        }
        return n;
    }

    /** The page the pager of the screen shows now (the screen itself when it has none). */
    private static View currentPage(Activity screen) {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.view_pager);
        if (pager == null) {
            return screen.getWindow().getDecorView();
        }
        try {
            java.lang.reflect.Field position = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) {
                    return child;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** The row of the shown list that holds the text. */
    private static View row(Activity screen, String name) throws InterruptedException {
        assertTrue(name + " not listed", Screens.runUntil(() -> rowOrNull(screen, name) != null, 20_000));
        return rowOrNull(screen, name);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tvConditionStatus)).getText().toString();
    }

    @Test
    public void listsFromThePushTriggerLogActiveAndEnded() throws Exception {
        assertEquals(0, sheet("i2605", "3", "860.0", 0));          // waits for 铁矿石 to reach 860
        assertEquals(2, sheet("m2605", "5", "3111", 0));           // holds now: the broker warns
        assertEquals(0, sheet("m2605", "5", "3111", 1));           // confirmed
        Trader.tick(1);
        // push type 10 opens the trigger log of the account
        PushSkipManager.getInstance().skipActivity(RuntimeEnvironment.getApplication(),
                "{\"type\":10,\"brokerType\":2,\"accountID\":\"550022222\"}", true);
        ConditionSheetActivity list = Trader.next(ConditionSheetActivity.class);
        View fired = row(list, "豆粕2605");
        assertEquals("委托成功", status(fired));
        assertEquals("触发时间", ((TextView) fired.findViewById(R.id.tvEffectiveTimeTitle)).getText().toString());
        // 生效中: the waiting sheet; pause it and go on with it
        Trader.tap(list, "生效中");
        View waiting = row(list, "铁矿石2605");
        assertEquals("执行中", status(waiting));
        click(waiting.findViewById(R.id.tvContinue));
        assertTrue(Screens.runUntil(() -> "已暂停".equals(status(rowOrNull(list, "铁矿石2605"))), 10_000));
        click(rowOrNull(list, "铁矿石2605").findViewById(R.id.tvContinue));
        assertTrue(Screens.runUntil(() -> "执行中".equals(status(rowOrNull(list, "铁矿石2605"))), 10_000));
        // delete it after the confirmation: it leaves the active ones for the ended ones
        click(rowOrNull(list, "铁矿石2605").findViewById(R.id.tvDelete));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("确认删除条件单", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
        click(tip.findViewById(R.id.dialog_sure));
        assertTrue(Screens.runUntil(() -> rowOrNull(list, "铁矿石2605") == null, 10_000));
        Trader.tap(list, "查看已失效条件单");
        Activity ended = Trader.next(LoseConditionSheetActivity.class);
        assertEquals("已删除", status(row(ended, "铁矿石2605")));
    }

    private static View rowOrNull(Activity screen, String name) {
        View page = currentPage(screen);
        View v = page == null ? null : Trader.viewWithText(page, name);
        while (v != null && v.findViewById(R.id.llBottom) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The broker's warning that the sheet would trigger at once, when it shows. */
    private static Dialog warning() throws InterruptedException {
        assertTrue(Screens.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Trader.contains(Screens.visibleTexts(d.getWindow().getDecorView()), "条件单设置存在风险");
        }, 10_000));
        return ShadowDialog.getLatestDialog();
    }

    /** From the list: 新建条件单, the contract, the account's page of the form. */
    private static View createForm(String contract, String contractID, String symbol) throws Exception {
        ConditionSheetActivity.start(Trader.host(), KEY, 1);
        Activity list = Trader.next(ConditionSheetActivity.class);
        Trader.tap(list, "新建条件单");
        TradesOrderSearchActivity search = Trader.next(TradesOrderSearchActivity.class);
        // the contract as the search screen's tap hands it on (the search itself is TradesOrderTest's)
        CreateConditionSheetActivity.start(search, 1, contractID, symbol);
        Activity create = Trader.next(CreateConditionSheetActivity.class);
        Trader.tap(create, "华东期货 550022222");
        assertTrue(Screens.runUntil(() -> currentPage(create) != null && currentPage(create).findViewById(R.id.tvSure).isShown(), 20_000));
        View form = currentPage(create);
        assertTrue(Screens.visibleTexts(form).toString(), Screens.runUntil(() -> Trader.contains(Screens.visibleTexts(form), contract), 10_000));
        return form;
    }

    @Test
    public void theFormOfTheAccountTradedLastShowsWhole() throws Exception {
        // the create screen opens on the account traded last: 华东期货 550022222, its second tab
        com.zentalia.futures.data.manager.TradesManager.saveLastPosition(KEY);
        CreateConditionSheetActivity.start(Trader.host(), 1, "1001", "rb2605");
        Activity create = Trader.next(CreateConditionSheetActivity.class);
        assertTrue(Screens.runUntil(() -> currentPage(create) != null && currentPage(create).findViewById(R.id.tvSure).isShown(), 20_000));
        // the pager is as tall as that page: its 确定 is not cut off
        Trader.seen(currentPage(create).findViewById(R.id.tvSure));
    }

    @Test
    public void createdSheetIsTriggeredByTheWalkAndModified() throws Exception {
        View form = createForm("螺纹钢2605", "1001", "rb2605");
        TextView price = form.findViewById(R.id.tvCurrentPrice);
        assertTrue(price.getText().toString().matches("\\d{4}"));
        // no time condition; the high bound (≤, filled with the last price) set to the upper
        // limit holds now; 2 lots
        click(form.findViewById(R.id.switchTriggerTime));
        assertFalse(form.findViewById(R.id.llTriggerSet).isShown());
        EditText high = form.findViewById(R.id.etHighPrice);
        assertTrue(high.getText().toString().matches("\\d{4}"));
        high.setText("3766");
        click(form.findViewById(R.id.btn_cloud_num_add));
        assertEquals("2", ((EditText) form.findViewById(R.id.et_cloud_num)).getText().toString());
        Trader.tap(form, "确定");
        // the broker warns that it would trigger at once; 继续 sends it with the warning skipped
        Dialog warn = warning();
        Trader.tap(warn.getWindow().getDecorView(), "继续");
        Trader.toast("创建成功");
        assertEquals(MainActivity.class.getName(), TradesAccountsTest.started(MainActivity.class.getName()).getComponent().getClassName());
        // the walk's next step triggers it: a 2-lot buy is placed
        Trader.tick(1);
        ConditionSheetActivity.start(Trader.host(), KEY, 0);
        Activity log = Trader.next(ConditionSheetActivity.class);
        View fired = row(log, "螺纹钢2605");
        assertEquals("委托成功", status(fired));
        assertTrue(((TextView) fired.findViewById(R.id.tvOrderType)).getText().toString().endsWith("2手"));
    }

    @Test
    public void activeSheetIsModifiedFromTheList() throws Exception {
        assertEquals(0, sheet("SR605", "2", "6000", 0));            // 白糖 above 6000: waits
        // the dashboard's 条件单 tab lists it, its words readable on the dark page
        View dashboard = Trader.page(Trader.tradesTab(), "550022222");
        ((android.support.design.widget.TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(Screens.runUntil(() -> Trader.viewWithText(dashboard, "白糖605") != null, 20_000));
        Screens.readable((TextView) Trader.viewWithText(dashboard, "白糖605"));
        Screens.readable((TextView) Trader.viewWithText(dashboard, "修改"));
        ConditionSheetActivity.start(Trader.host(), KEY, 1);
        Activity list = Trader.next(ConditionSheetActivity.class);
        click(row(list, "白糖605").findViewById(R.id.tvChange));
        Activity edit = Trader.next(CreateConditionSheetActivity.class);
        Trader.shows(edit, "修改条件单");
        assertTrue(Screens.runUntil(() -> edit.findViewById(R.id.etLowPrice) != null
                && "6000".equals(((EditText) edit.findViewById(R.id.etLowPrice)).getText().toString()), 10_000));
        EditText low = edit.findViewById(R.id.etLowPrice);
        // modify: one step lower and 3 lots
        click(edit.findViewById(R.id.flLowPriceSub));
        assertEquals("5999", low.getText().toString());
        ((EditText) edit.findViewById(R.id.et_cloud_num)).setText("3");
        Trader.tap(edit, "确定");
        Trader.toast("修改条件单成功");
        ConditionSheetActivity.start(Trader.host(), KEY, 1);
        Activity again = Trader.next(ConditionSheetActivity.class);
        View changed = row(again, "白糖605");
        assertEquals("最新价 > 5999", ((TextView) changed.findViewById(R.id.tvTrigger)).getText().toString());
        assertTrue(((TextView) changed.findViewById(R.id.tvOrderType)).getText().toString().endsWith("3手"));
    }

    @Test
    public void aBoundOfOnlyADotIsNoPriceToStepFrom() throws Exception {
        View form = createForm("螺纹钢2605", "1001", "rb2605");
        EditText high = form.findViewById(R.id.etHighPrice);
        // the high bound begun with its decimal point: the steppers leave it, the form goes on
        high.setText(".");
        click(form.findViewById(R.id.flHighPriceAdd));
        click(form.findViewById(R.id.flHighPriceSub));
        assertEquals(".", high.getText().toString());
        high.setText("3500");
        click(form.findViewById(R.id.flHighPriceSub));
        assertEquals("3499", high.getText().toString());
    }

    @Test
    public void formRulesAndTheBrokersChecks() throws Exception {
        View form = createForm("螺纹钢2605", "1001", "rb2605");
        int before = count(1, "螺纹钢2605");
        // lots: at least 1
        EditText lots = form.findViewById(R.id.et_cloud_num);
        lots.setText("0");
        Trader.toast("最小手数为1");
        assertEquals("1", lots.getText().toString());
        click(form.findViewById(R.id.btn_cloud_num_sub));
        assertEquals("1", lots.getText().toString());
        // no condition at all
        click(form.findViewById(R.id.switchTriggerTime));
        click(form.findViewById(R.id.switchTriggerPrice));
        Trader.tap(form, "确定");
        assertEquals("请设置至少一个触发条件", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // a trigger time that is not later than now
        click(form.findViewById(R.id.switchTriggerTime));
        Trader.tap(form, "确定");
        Trader.toast("触发时间须晚于当前时间");
        click(form.findViewById(R.id.switchTriggerTime));
        // a price off the step
        click(form.findViewById(R.id.switchTriggerPrice));
        ((EditText) form.findViewById(R.id.etHighPrice)).setText("3500.5");
        Trader.tap(form, "确定");
        Trader.toast("触发价格须为最小变动价位1的整数倍");
        // a price that holds now (at or below the upper limit): 重新设置 leaves it unsent
        ((EditText) form.findViewById(R.id.etHighPrice)).setText("3766");
        Trader.tap(form, "确定");
        Dialog warn = warning();
        Trader.tap(warn.getWindow().getDecorView(), "重新设置");
        assertEquals(before, count(1, "螺纹钢2605"));
    }
}
