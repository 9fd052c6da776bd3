/*
 * Drives the contract detail screen under Robolectric against a backend started once per class,
 * then reaches the alert, indicator list and indicator parameter screens by clicking their buttons
 * and following the activity each click starts. Screens built here through detail and
 * openParameters are recorded in screens so the @After step can tear them down; screens reached
 * through Market.follow are not in that list. Helpers find rows either by position or by the name
 * text in a RecyclerView. Assertions wait on toasts, dialogs and view text through waitFor, so
 * each step relies on the backend's answer having reached the screen.
 */
package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsatra.base.common.TargetManager;
import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.MarketTargetSettingActivity;
import com.zentalia.futures.model.market.activity.MarketTargetSettingInfoActivity;
import com.zentalia.futures.model.market.activity.MarketWarningActivity;
import com.zentalia.futures.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Price alerts, the indicator list and an indicator's parameters, reached from the contract detail; their input rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MarketSettingsTest {

    /**
     * Controllers of the activities built by detail and openParameters, in creation order, for
     * leave to tear down. This is an instance field, so JUnit gives each test an empty list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        // Runs once before any test of the class. Tests that need a user log in themselves; the
        // others run as a guest.
        StandinBackend.start();
    }

    @After
    public void leave() {
        // Each controller goes through pause, stop and destroy in lifecycle order, so activities
        // built in one test are not left resumed into the next.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    private MarketInfoActivity detail(String id, String code, String title) {
        // beanStrList holds one entry that joins the id, the code, "1" and the title with "&&&",
        // for example "1001&&&rb2605&&&1&&&螺纹钢2605".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class)
                .putExtra("contractId", id).putExtra("symbol", code).putExtra("futureType", "1")
                .putStringArrayListExtra("beanStrList", new ArrayList<>(Arrays.asList(id + "&&&" + code + "&&&1&&&" + title)));
        // setup() takes the activity through create, start and resume, so its views exist before
        // the caller looks them up.
        ActivityController<MarketInfoActivity> c = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static String text(android.app.Activity a, int id) {
        // The cast means id must name a TextView or a subclass such as EditText; any other view
        // throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(android.app.Activity a, int i) {
        // getChildAt indexes laid-out children rather than adapter positions, and it returns null
        // for an index past the last laid-out row.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    /** The user taps a condition's switch and types its value. */
    private static void condition(MarketWarningActivity w, int i, String value) throws InterruptedException {
        // The click toggles the switch, so calling this on a condition that is already open would
        // close it instead.
        row(w, i).findViewById(R.id.switchView).performClick();
        ((EditText) row(w, i).findViewById(R.id.et)).setText(value);
        Market.idle();
    }

    /** The user taps 完成; the toast that answers. */
    private static void done(MarketWarningActivity w, String toast) throws InterruptedException {
        // btn_right_text is the save button.
        w.findViewById(R.id.btn_right_text).performClick();
        // waitFor polls until the latest toast equals the expected text. A toast with the same
        // text left over from an earlier step would therefore satisfy it at once.
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private MarketWarningActivity openAlerts(MarketInfoActivity detail) throws InterruptedException {
        detail.findViewById(R.id.btn_market_warning).performClick();
        MarketWarningActivity w = Market.follow(MarketWarningActivity.class);
        // The wait holds until all five condition labels are listed and the last price has
        // arrived, because the tests derive their inputs from tvCurrentPrice.
        waitFor("alert conditions", () -> texts(w).containsAll(Arrays.asList("价格涨到", "价格跌到", "日涨幅超过", "日跌幅超过", "智能预警"))
                && !text(w, R.id.tvCurrentPrice).isEmpty());
        return w;
    }

    /** A user sets "价格涨到" 50 above the last price of rb2605 (the price, the typed price and 完成 readable); the detail then shows 预警中. */
    @Test
    public void priceAlertIsSavedAndShownOnTheDetail() throws Exception {
        // Alerts need a logged-in user. For this user and rb2605, the detail's alert label starts
        // as 预警.
        StandinBackend.logIn("13900139001");
        MarketInfoActivity detail = detail("1001", "rb2605", "螺纹钢2605");
        waitFor("alert button", () -> text(detail, R.id.tvMarketBottomWarning).equals("预警"));
        MarketWarningActivity alerts = openAlerts(detail);
        assertEquals(Arrays.asList("螺纹钢2605", "rb2605"), Arrays.asList(text(alerts, R.id.tvName), text(alerts, R.id.tvSymbol)));
        // The target is the last price rounded to a whole number, plus 50. For example, a shown
        // price of 3512.4 gives 3562, which is above the price as 价格涨到 requires.
        long above = Math.round(Double.parseDouble(text(alerts, R.id.tvCurrentPrice))) + 50;
        condition(alerts, 0, String.valueOf(above));
        Screens.readable(alerts.findViewById(R.id.tvCurrentPrice));
        Screens.readable(row(alerts, 0).findViewById(R.id.et));
        Screens.readable(alerts.findViewById(R.id.btn_right_text));
        done(alerts, "设置成功");
        // Saving closes the alert screen, and only after that is the detail expected to show the
        // active label.
        waitFor("alerts closed", alerts::isFinishing);
        waitFor("detail shows the alert", () -> text(detail, R.id.tvMarketBottomWarning).equals("预警中"));

        // Reopening checks that the value was kept: row 0's field must show the same number that
        // was typed.
        MarketWarningActivity again = openAlerts(detail);
        assertEquals(String.valueOf(above), ((EditText) row(again, 0).findViewById(R.id.et)).getText().toString());
    }

    /** Alert inputs: an open condition needs a value; prices on the right side of the last price; rates under the daily limit. */
    @Test
    public void alertInputsAreCheckedBeforeSaving() throws Exception {
        StandinBackend.logIn("13800138000");
        MarketWarningActivity w = openAlerts(detail("1011", "au2606", "黄金2606"));
        String last = text(w, R.id.tvCurrentPrice);
        // The hint of row 2 carries '<' and '%' around the daily limit. Stripping both leaves the
        // number, so a hint of "<10%" gives 10.0.
        double limit = Double.parseDouble(((EditText) row(w, 2).findViewById(R.id.et)).getHint().toString().replaceAll("[<%]", ""));
        assertTrue(limit > 0);

        // The switch opens with no value, so saving must be refused with 请输入价格.
        row(w, 0).findViewById(R.id.switchView).performClick();
        done(w, "请输入价格");
        ((EditText) row(w, 0).findViewById(R.id.et)).setText(last);
        // A value equal to the last price is refused, so 价格涨到 needs a value strictly above it.
        done(w, "输入价格必须高于当前价");
        row(w, 0).findViewById(R.id.switchView).performClick();          // off: its value is cleared

        // Row 1 gets one more than the last price, so 500.0 becomes 501.0, which breaks the 价格跌到
        // rule.
        condition(w, 1, String.valueOf(Double.parseDouble(last) + 1));
        done(w, "输入价格必须低于当前价");
        // Row 1 is switched off again so that its refused value does not block the rate checks
        // that follow.
        row(w, 1).findViewById(R.id.switchView).performClick();

        // A rate equal to the limit is already refused, so the limit is exclusive. Half a point
        // under it is then accepted and saves.
        condition(w, 3, String.valueOf(limit));
        done(w, "超过涨跌幅限制");
        ((EditText) row(w, 3).findViewById(R.id.et)).setText(String.valueOf(limit - 0.5));
        done(w, "设置成功");
        // With every open condition valid, the save succeeds and the alert screen finishes.
        waitFor("saved", w::isFinishing);
    }

    /**
     * Returns the first laid-out row whose tv_target_name equals name exactly, so callers pass the
     * full label such as "BOLL布林线". Header rows have no such view and are skipped. Returns null
     * when no row matches.
     */
    private static View indicator(MarketTargetSettingActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tv_target_name);
            if (t != null && t.getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Lists every laid-out row in order. Header rows have no tv_target_name, so their
     * tv_choose_name text is used instead; this is how 主图指标 and 副图指标 appear among the names.
     */
    private static List<String> indicators(MarketTargetSettingActivity list) {
        List<String> out = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tv_target_name);
            out.add(t != null ? t.getText().toString() : ((TextView) rows.getChildAt(i).findViewById(R.id.tv_choose_name)).getText().toString());
        }
        return out;
    }

    /**
     * Reads the buttons of the group in order and prefixes "*" to the checked one, giving for
     * example ["*MA", "BOLL"]. Every child must be a RadioButton.
     */
    private static List<String> radios(MarketInfoActivity detail, int group) {
        List<String> out = new ArrayList<>();
        android.widget.RadioGroup g = detail.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            android.widget.RadioButton b = (android.widget.RadioButton) g.getChildAt(i);
            out.add((b.isChecked() ? "*" : "") + b.getText());
        }
        return out;
    }

    /** The user drags a row by its handle up past the top of another row. */
    private static void drag(RecyclerView rows, View from, View to) throws InterruptedException {
        View handle = from.findViewById(R.id.btn_target_move);
        // The touch starts at the handle's horizontal centre in the list's coordinates (handle
        // left plus row left) and at the row's vertical centre. It ends 2 pixels below the top of
        // the target row.
        float x = handle.getLeft() + from.getLeft() + handle.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float endY = to.getTop() + 2;
        long t = android.os.SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, cover the distance in equal tenths; from y 300 to 102, each step
        // rises 19.8. Idling the main looper between moves lets posted work run.
        for (int step = 1; step <= 10; step++) {
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 20, android.view.MotionEvent.ACTION_MOVE, x, y + (endY - y) * step / 10, 0));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // The final UP lands on endY at 300 ms, and half a second of idling follows before any
        // rows are read again.
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, endY, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** From the detail's 指标 button (the indicators not chosen readable): BOLL becomes the main chart's indicator, KDJ the sub chart's and is dragged above MACD; back on the detail its indicator strips follow. */
    @Test
    public void indicatorSelectionAndOrder() throws Exception {
        // Choosing and ordering indicators needs no login.
        MarketInfoActivity detail = detail("1001", "rb2605", "螺纹钢2605");
        waitFor("quote", () -> !text(detail, R.id.tv_market_price).isEmpty());
        // Before any change, MA is the checked main indicator.
        assertEquals(Arrays.asList("*MA", "BOLL"), radios(detail, R.id.rg_market_index_main));
        detail.findViewById(R.id.btn_index_setting).performClick();
        MarketTargetSettingActivity list = Market.follow(MarketTargetSettingActivity.class);
        List<String> shown = indicators(list);
        assertEquals(Arrays.asList("主图指标", "MA移动平均线", "BOLL布林线", "副图指标"), shown.subList(0, 4));
        int macd = shown.indexOf("MACD移动平均线"), kdj = shown.indexOf("KDJ随机指标");
        // MACD must sit below the two headers and the main indicators, with KDJ directly after it.
        // The drag later reverses this order.
        assertTrue(shown.toString(), macd > 3 && kdj == macd + 1);
        Screens.readable(indicator(list, "BOLL布林线").findViewById(R.id.tv_target_name));

        // btn_target_show toggles an indicator. The idle after each click lets the list redraw
        // before rows are looked up again by name.
        indicator(list, "BOLL布林线").findViewById(R.id.btn_target_show).performClick();
        Market.idle();
        indicator(list, "KDJ随机指标").findViewById(R.id.btn_target_show).performClick();
        Market.idle();
        drag(list.findViewById(R.id.recyclerView), indicator(list, "KDJ随机指标"), indicator(list, "MACD移动平均线"));
        shown = indicators(list);
        // After the drag, KDJ must come directly before MACD. On failure, the message prints the
        // whole list.
        assertEquals(shown.toString(), shown.indexOf("KDJ随机指标") + 1, shown.indexOf("MACD移动平均线"));

        // Going back returns to the detail, which must reflect both the new main choice and the
        // new sub order.
        list.onBackPressed();
        Market.idle();
        assertEquals(Arrays.asList("MA", "*BOLL"), radios(detail, R.id.rg_market_index_main));
        List<String> vice = radios(detail, R.id.rg_market_index_vice);
        // KDJ must be checked with MACD right after it, wherever the pair sits in the group.
        assertTrue(vice.toString(), vice.indexOf("*KDJ") >= 0 && vice.indexOf("*KDJ") + 1 == vice.indexOf("MACD"));
    }

    private MarketTargetSettingInfoActivity openParameters(MarketTargetSettingActivity list, String name) {
        indicator(list, name).findViewById(R.id.btn_target_edit).performClick();
        // The edit click only queues an intent. That intent is taken from the application's
        // started-activity queue and built by hand, which is why its controller goes into screens.
        ActivityController<MarketTargetSettingInfoActivity> c = Robolectric.buildActivity(MarketTargetSettingInfoActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screens.add(c);
        return c.get();
    }

    private MarketTargetSettingActivity openIndicators() {
        // Each call builds a new detail screen for rb2605 and follows the indicator list it opens.
        detail("1001", "rb2605", "螺纹钢2605").findViewById(R.id.btn_index_setting).performClick();
        return Market.follow(MarketTargetSettingActivity.class);
    }

    private static String value(MarketTargetSettingInfoActivity p, int id) {
        return ((EditText) p.findViewById(id)).getText().toString();
    }

    /** BOLL's parameters: + raises the multiplier, leaving saves it, the next visit shows it, 恢复默认 brings back 26 and 2. */
    @Test
    public void indicatorParametersAreChangedAndRestored() throws Exception {
        MarketTargetSettingActivity list = openIndicators();
        MarketTargetSettingInfoActivity p = openParameters(list, "BOLL布林线");
        assertEquals("BOLL布林线", text(p, R.id.tv_title));
        assertTrue(texts(p).containsAll(Arrays.asList("计算周期", "26", "股票特性参数", "2")));
        // BOLL has two parameters, so the third parameter row is hidden.
        assertEquals(View.GONE, p.findViewById(R.id.view_target3).getVisibility());
        // The second row's + raises the multiplier by one, from 2 to 3.
        p.findViewById(R.id.btn_target_value_add2).performClick();
        Market.idle();
        assertEquals("3", value(p, R.id.et_target_value2));
        // Leaving with valid values saves them and finishes the screen.
        p.onBackPressed();
        assertTrue(p.isFinishing());

        MarketTargetSettingInfoActivity again = openParameters(list, "BOLL布林线");
        assertEquals(Arrays.asList("26", "3"), Arrays.asList(value(again, R.id.et_target_value1), value(again, R.id.et_target_value2)));
        // 恢复默认 resets both fields at once, before the screen is left.
        again.findViewById(R.id.btn_target_recover_default).performClick();
        assertEquals(Arrays.asList("26", "2"), Arrays.asList(value(again, R.id.et_target_value1), value(again, R.id.et_target_value2)));
        again.onBackPressed();
        // The third visit shows that the restored defaults were saved on leaving.
        MarketTargetSettingInfoActivity third = openParameters(list, "BOLL布林线");
        assertEquals(Arrays.asList("26", "2"), Arrays.asList(value(third, R.id.et_target_value1), value(third, R.id.et_target_value2)));
    }

    /** Parameter limits: each row keeps its range (BOLL period 5–300, multiplier 1–10); an empty or out-of-range value keeps the screen open. */
    @Test
    public void indicatorParameterLimits() throws Exception {
        MarketTargetSettingInfoActivity p = openParameters(openIndicators(), "BOLL布林线");
        EditText period = p.findViewById(R.id.et_target_value1), multiplier = p.findViewById(R.id.et_target_value2);
        assertEquals(Arrays.asList("5 ~ 300", "1 ~ 10"), Arrays.asList(period.getHint().toString(), multiplier.getHint().toString()));
        // Each case puts one field just outside its range while the other stays valid: 4 and 301
        // for the period, 11 and 0 for the multiplier.
        String[][] cases = {{"4", "2", "参数值超范围"}, {"301", "2", "参数值超范围"}, {"26", "11", "参数值超范围"}, {"26", "0", "参数值超范围"}};
        for (String[] c : cases) {
            period.setText(c[0]);
            multiplier.setText(c[1]);
            p.onBackPressed();
            Market.idle();
            assertEquals(Arrays.toString(c), c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(!p.isFinishing());
        }
        // the refused field was emptied: leaving again asks for a value
        assertEquals("", multiplier.getText().toString());
        p.onBackPressed();
        Market.idle();
        // An empty field gets a different toast from an out-of-range value.
        assertEquals("填写参数非法，请重新输入", ShadowToast.getTextOfLatestToast());
        // The upper bounds 300 and 10 are accepted, so both ranges are inclusive.
        period.setText("300");
        multiplier.setText("10");
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    /**
     * The VIP indicators (量化时空 12, 趋势跑道 13, 多空博弈 11) show only when the saved indicator lists
     * hold them, as TargetManager saves them once read for {@code isAndroidQ}; the detail itself reads them with
     * {@code false} (README). A guest is asked to log in; a user without the grant gets the service number
     * to dial; 13800138000, granted 1–3, keeps his choice.
     */
    @Test
    public void vipIndicatorsAskForLoginOrGrant() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // readTargetData fills the static mainList and viceList. Saving both lists stores the VIP
        // indicators before any detail screen is built.
        TargetManager.readTargetData(app, true);
        TargetManager.saveTargetMainData(app, TargetManager.mainList);
        TargetManager.saveTargetViceData(app, TargetManager.viceList);
        MarketInfoActivity guest = detail("1001", "rb2605", "螺纹钢2605");
        waitFor("chart", () -> ContractDetailTest.chartBars(guest) != null);
        // A guest sees the VIP main indicators after BOLL.
        assertEquals(Arrays.asList("*MA", "BOLL", "量化时空", "趋势跑道"), radios(guest, R.id.rg_market_index_main));
        // The guest clicks view id 13. The login dialog opens, and MA stays checked.
        guest.findViewById(13).performClick();
        Market.idle();
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("[LOGIN_DIALOG]"));
        assertEquals("*MA", radios(guest, R.id.rg_market_index_main).get(0));

        StandinBackend.logIn("13900139001");
        MarketInfoActivity denied = detail("1001", "rb2605", "螺纹钢2605");
        waitFor("chart", () -> ContractDetailTest.chartBars(denied) != null);
        denied.findViewById(11).performClick();
        waitFor("no grant", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂无权限，请联系客服开通\n客服电话：400-800-1234"));
        // The refusal leaves the sub group's checked VOL unchanged.
        assertTrue(radios(denied, R.id.rg_market_index_vice).contains("*VOL"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        com.zentalia.futures.model.trades.Trader.clicksOn();   // the dialog left before its ButterKnife turned clicks on again
        // Confirming the dialog starts a dial intent, which is read back from the started
        // activities.
        assertEquals("tel:400-800-1234", com.zentalia.futures.model.trades.TradesAccountsTest.started(Intent.ACTION_DIAL).getDataString());

        StandinBackend.logIn("13800138000");
        MarketInfoActivity granted = detail("1001", "rb2605", "螺纹钢2605");
        waitFor("chart", () -> ContractDetailTest.chartBars(granted) != null);
        // The click is repeated inside the wait, because the grant may arrive after an earlier
        // click. The wait passes once 趋势跑道 is checked.
        waitFor("granted", () -> {
            granted.findViewById(13).performClick();
            return radios(granted, R.id.rg_market_index_main).contains("*趋势跑道");
        });
        // TargetManager then holds 13 as the selected main indicator.
        assertEquals(13, TargetManager.getSelectMain(granted));
    }

    /** The VIP indicator gate on the indicator list: 13800138000, granted 1–3, finds the VIP indicators open there, without the lock. */
    @Test
    public void grantedVipIndicatorsAreOpenInTheList() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The stored lists are prepared as in the previous test, before the granted user logs in.
        TargetManager.readTargetData(app, true);
        TargetManager.saveTargetMainData(app, TargetManager.mainList);
        TargetManager.saveTargetViceData(app, TargetManager.viceList);
        StandinBackend.logIn("13800138000");
        MarketTargetSettingActivity list = openIndicators();
        for (String name : Arrays.asList("量化时空", "趋势跑道", "多空博弈")) {
            // A visible llCommon marks an open row. The wait repeats until each VIP indicator is
            // listed and open.
            waitFor(name + " open", () -> indicator(list, name) != null
                    && indicator(list, name).findViewById(R.id.llCommon).getVisibility() == View.VISIBLE);
        }
    }

    /** A period of eleven digits is refused as out of range, as a smaller wrong one is. */
    @Test
    public void overlongParameterIsOutOfRange() throws Exception {
        MarketTargetSettingInfoActivity p = openParameters(openIndicators(), "BOLL布林线");
        ((EditText) p.findViewById(R.id.et_target_value1)).setText("12345678901");
        // 12345678901 is larger than Integer.MAX_VALUE (2147483647). The screen must still answer
        // with the out-of-range toast and stay open.
        p.onBackPressed();
        Market.idle();
        assertEquals("参数值超范围", ShadowToast.getTextOfLatestToast());
        assertTrue(!p.isFinishing());
    }
}
