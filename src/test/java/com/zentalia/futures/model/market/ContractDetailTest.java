package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsatra.base.common.DrawType;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.view.TimeImageView;
import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.market.activity.InterestArbitrageActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.SpotGoodsDetailActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contract detail with its quote, basis row, chart tabs, 更多 periods and landscape chart; the futures-spot pair; the spot goods; their statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ContractDetailTest {

    private ActivityController<?> screen;

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        screen = controller.setup();
        return controller.get();
    }

    /** The user leaves the screen: its polls stop (they would draw into the shared chart of later tests). */
    @After
    public void leave() {
        screen.pause().stop().destroy();
    }

    /** rb2605's detail as the 主力 list opens it. */
    private MarketInfoActivity openRb2605() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class)
                .putExtra("contractId", "1001").putExtra("symbol", "rb2605").putExtra("futureType", "1")
                .putStringArrayListExtra("beanStrList", new ArrayList<>(Arrays.asList(
                        "1001&&&rb2605&&&1&&&螺纹钢2605", "1011&&&au2606&&&1&&&黄金2606")));
        return open(Robolectric.buildActivity(MarketInfoActivity.class, intent));
    }

    /** The chart is drawn (WaterLineView builds its drawing cache while it draws), its grid under its lines, bars and legends. */
    static void chartDrawnWithGridUnder(View chart, View grid, View lines, View legends) {
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(Market.drawnUnder(grid, lines) && Market.drawnUnder(lines, legends));
    }

    /** rb2605 opened from the 主力 list: quote (price, change, rate apart), basis row, the day K-line tab drawn; one back leaves. */
    @Test
    @SuppressWarnings("unchecked")
    public void contractDetailQuoteBasisAndDayKLines() throws Exception {
        MarketInfoActivity detail = openRb2605();
        waitFor("quote", () -> !((TextView) detail.findViewById(R.id.tv_market_price)).getText().toString().isEmpty());
        assertTrue(Market.apart(detail.findViewById(R.id.tv_market_price), detail.findViewById(R.id.tv_market_updown))
                && Market.apart(detail.findViewById(R.id.tv_market_updown), detail.findViewById(R.id.tv_market_updown_rate)));
        waitFor("basis row", () -> ((TextView) detail.findViewById(R.id.tvSpotGoods)).getText().toString().equals("螺纹钢现货"));
        assertTrue(((TextView) detail.findViewById(R.id.tvBasis)).getText().toString().startsWith("基差 "));
        detail.findViewById(R.id.clMarketInfoSpotgoodsBasis).performClick();
        Intent pair = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterestArbitrageActivity.class.getName() + " 1001", pair.getComponent().getClassName() + " " + pair.getStringExtra("contractId"));
        // the pair shows over the detail and the user comes back: the detail's chart is its own again
        ActivityController<MarketInfoActivity> detailScreen = (ActivityController<MarketInfoActivity>) screen;
        detailScreen.pause();
        ActivityController<InterestArbitrageActivity> pairScreen = Robolectric.buildActivity(InterestArbitrageActivity.class, pair).setup();
        waitFor("pair chart", () -> texts(pairScreen.get()).contains("rb2605-rbXH"));
        pairScreen.pause().stop().destroy();
        detailScreen.resume();
        TextView warning = detail.findViewById(R.id.tvMarketBottomWarning);
        assertTrue(Market.seen(warning) && warning.getText().toString().equals("预警"));

        // 日K: the K-line request of type 6
        TabLayout chart = detail.findViewById(R.id.tab_layout_chart);
        chart.getTabAt(1).select();
        waitFor("day K-lines drawn", () -> DrawType.getKlDescriptionType() == DrawType.TYPE_KL_DAY);
        waitFor("day bars in the detail's chart", () -> chartBars(detail) != null && chartBars(detail).imageType() == DrawType.TYPE_KL_DAY);
        chartDrawnWithGridUnder(detail.findViewById(R.id.frame_layout), detail.findViewById(R.id.waterLineView),
                detail.findViewById(R.id.timeImageView), detail.findViewById(R.id.indexView));

        // the system holds the screen in the orientation its manifest declares (Robolectric does not): one back leaves
        detail.setRequestedOrientation(detail.getPackageManager().getActivityInfo(detail.getComponentName(), 0).screenOrientation);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    /** The bars the detail's chart holds now (null before any). */
    static IEntityData chartBars(MarketInfoActivity detail) {
        try {
            java.lang.reflect.Field f = TimeImageView.class.getDeclaredField("imageData");
            f.setAccessible(true);
            return (IEntityData) f.get(detail.findViewById(R.id.timeImageView));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 更多 → 周K: the tab reads 周K and the chart holds the backend's week bars (the newest two a week apart). */
    @Test
    public void morePopupPicksWeekKLines() throws Exception {
        MarketInfoActivity detail = openRb2605();
        assertEquals("更多", ((TextView) detail.findViewById(R.id.tv_tab_text)).getText().toString());
        ((TabLayout) detail.findViewById(R.id.tab_layout_chart)).getTabAt(5).select();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        ArrayList<View> item = new ArrayList<>();
        more.getContentView().findViewsWithText(item, "周K", View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        assertFalse(more.isShowing());
        assertEquals("周K", ((TextView) detail.findViewById(R.id.tv_tab_text)).getText().toString());
        waitFor("week bars", () -> chartBars(detail) != null && chartBars(detail).imageType() == 7);
        IEntityData weeks = chartBars(detail);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        long newest = stamp.parse(weeks.elementAt(weeks.size() - 1).getTimestamp()).getTime();
        assertEquals(7, (newest - stamp.parse(weeks.elementAt(weeks.size() - 2).getTimestamp()).getTime()) / 86_400_000L);
    }

    /** A tap on the chart asks for landscape: full-screen chart, 月K there shows the indicator strip; 关闭 asks for portrait, where 更多 names 月K. */
    @Test
    public void chartTapGoesLandscapeAndCloseComesBack() throws Exception {
        MarketInfoActivity detail = openRb2605();
        waitFor("quote", () -> !((TextView) detail.findViewById(R.id.tv_market_price)).getText().toString().isEmpty());
        View chart = detail.findViewById(R.id.timeImageView);
        long t = android.os.SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");       // the system turns the screen
        screen.configurationChange();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewMarketLandscape).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.toolbar).getVisibility());
        assertEquals("关闭", ((TextView) detail.findViewById(R.id.btn_close)).getText().toString());
        for (int id : new int[]{R.id.tv_ls_market_buy, R.id.tv_ls_market_sell, R.id.tv_ls_market_yesterday, R.id.tv_ls_market_interest}) {
            Screens.readable(detail.findViewById(id));
        }
        TabLayout periods = detail.findViewById(R.id.tab_layout_chart);
        assertEquals("月K", String.valueOf(periods.getTabAt(8).getText()));
        periods.getTabAt(8).select();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scroll_ls_setting).getVisibility());
        assertTrue(((ViewGroup) detail.findViewById(R.id.rg_market_index_main)).getChildCount() > 0);
        assertTrue(texts(detail.findViewById(R.id.scroll_ls_setting)).contains("指标设置"));

        detail.findViewById(R.id.btn_close).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        assertEquals(View.GONE, detail.findViewById(R.id.viewMarketLandscape).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.scroll_ls_setting).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbar).getVisibility());
        // portrait has 月K only in 更多: that tab is chosen and named by it
        assertEquals(5, periods.getSelectedTabPosition());
        assertEquals("月K", ((TextView) detail.findViewById(R.id.tv_tab_text)).getText().toString());
    }

    /** The pair 螺纹钢期现, as rb2605's basis row opens it (with the contract's id), shows its basis, the futures and spot blocks and its chart. */
    @Test
    public void arbitrageDetailShowsBothLegs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestArbitrageActivity.class).putExtra("contractId", "1001");
        InterestArbitrageActivity pair = open(Robolectric.buildActivity(InterestArbitrageActivity.class, intent));
        waitFor("pair", () -> texts(pair).containsAll(Arrays.asList("rb2605-rbXH", "螺纹钢2605", "螺纹钢现货", "3564")));
        chartDrawnWithGridUnder(pair.findViewById(R.id.flIAChar), pair.findViewById(R.id.iaWaterLineView),
                pair.findViewById(R.id.iaTimeImageView), pair.findViewById(R.id.iaIndexView));
    }

    /** The times the spot chart draws along its axis (first .. last point). */
    private static String[] chartTimes(SpotGoodsDetailActivity spot) {
        try {
            java.lang.reflect.Field f = com.norsatra.base.view.SpotGoodsTimeImageView.class.getDeclaredField("times");
            f.setAccessible(true);
            return (String[]) f.get(spot.findViewById(R.id.spotGoodsTimeImageView));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The spot goods 螺纹钢现货: price and its basis panel; 1月 draws a month of points; the basis panel opens the pair; the arrow goes to the next spot. */
    @Test
    public void spotGoodsDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotGoodsDetailActivity.class).putExtra("contractId", "8011")
                .putStringArrayListExtra("beanStrList", new ArrayList<>(Arrays.asList("8011&&&rbXH&&&5&&&螺纹钢现货", "8021&&&iXH&&&5&&&铁矿石现货")));
        SpotGoodsDetailActivity spot = open(Robolectric.buildActivity(SpotGoodsDetailActivity.class, intent));
        waitFor("spot", () -> texts(spot).containsAll(Arrays.asList("3564", "螺纹钢2605")));
        assertEquals(View.VISIBLE, spot.findViewById(R.id.clSpotgoods).getVisibility());
        assertEquals("螺纹钢现货rbXH", ((TextView) spot.findViewById(R.id.tv_title)).getText().toString());
        int year = chartTimes(spot).length;

        TabLayout periods = spot.findViewById(R.id.tab_layout_chart_spotgood);
        assertEquals("1年", String.valueOf(periods.getTabAt(periods.getSelectedTabPosition()).getText()));
        periods.getTabAt(0).select();
        waitFor("a month of points", () -> chartTimes(spot).length > 0 && chartTimes(spot).length < year / 4);

        spot.findViewById(R.id.clSpotgoods).performClick();
        Intent pair = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterestArbitrageActivity.class.getName(), pair.getComponent().getClassName());
        assertEquals("7011", pair.getStringExtra("contractId"));

        Market.idle();
        spot.findViewById(R.id.flTitleRight).performClick();
        waitFor("next spot", () -> texts(spot).contains("铁矿石现货iXH") && texts(spot).contains("铁矿石2605"));
    }

    private static List<String> statistics(View page) {
        return texts(page.findViewById(R.id.goodsCountRecyclerView));
    }

    /** 基差统计 of the pair and 统计 of the spot: mean and standard deviation over 1, 3, 6 months and a year. */
    @Test
    public void basisAndSpotStatistics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestArbitrageActivity.class).putExtra("contractId", "7011");
        InterestArbitrageActivity pair = open(Robolectric.buildActivity(InterestArbitrageActivity.class, intent));
        assertEquals("基差统计", String.valueOf(((TabLayout) pair.findViewById(R.id.tabLayoutBottom)).getTabAt(0).getText()));
        waitFor("basis statistics", () -> statistics(Market.currentPage(pair)).size() == 15);
        List<String> basis = statistics(Market.currentPage(pair));
        assertEquals(Arrays.asList("周期", "均值", "标准差", "近1月"), basis.subList(0, 4));
        assertEquals("近1年", basis.get(12));
        screen.pause().stop().destroy();

        Intent spotIntent = new Intent(RuntimeEnvironment.getApplication(), SpotGoodsDetailActivity.class).putExtra("contractId", "8011");
        SpotGoodsDetailActivity spot = open(Robolectric.buildActivity(SpotGoodsDetailActivity.class, spotIntent));
        waitFor("spot statistics", () -> statistics(Market.currentPage(spot)).size() == 15);
        List<String> prices = statistics(Market.currentPage(spot));
        // the spot's own prices average near its price; the basis averages near 0
        assertTrue(prices.toString(), Double.parseDouble(prices.get(4)) > 1000 && Math.abs(Double.parseDouble(basis.get(4))) < 1000);
    }
}
