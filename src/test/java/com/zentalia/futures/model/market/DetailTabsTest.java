package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tabs under the chart of the contract detail (明细, 盘口, 新闻, F10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class DetailTabsTest {

    @BeforeClass
    public static void backend() throws ReflectiveOperationException {
        StandinBackend.start();
        // The tape holds the 20 trades the tab asks for, however soon after the backend's start this runs.
        Class.forName("standin.TradesEndpoints", true, ClassLoader.getSystemClassLoader()).getMethod("tick", int.class).invoke(null, 20);
    }

    private ActivityController<MarketInfoActivity> screen;

    /** The user leaves the screen: its polls stop (they would draw into the shared chart of later tests). */
    @After
    public void leave() {
        screen.pause().stop().destroy();
    }

    /** The detail of rb2605 as a row of the 主力 list opens it. */
    private MarketInfoActivity openRebar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class)
                .putExtra("contractId", "1001").putExtra("symbol", "rb2605").putExtra("futureType", "1")
                .putStringArrayListExtra("beanStrList", new ArrayList<>(Arrays.asList(
                        "1001&&&rb2605&&&1&&&螺纹钢2605", "1011&&&au2606&&&1&&&黄金2606")));
        screen = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup();
        return screen.get();
    }

    /** The user taps the bottom tab of the given title; returns the page it shows. */
    private static View tab(MarketInfoActivity detail, String title) throws InterruptedException {
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                ((View) tabs.getTabAt(i).view).performClick();
            }
        }
        Market.idle();
        return Market.currentPage(detail);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    /** 明细 shows the last 20 trades (time, price, hands, change, side), each on one line under the column names; the socket's ticks come in on top. */
    @Test
    public void ticksTabListsTradesAndTakesLiveTicks() throws Exception {
        MarketInfoActivity detail = openRebar();
        assertEquals(Arrays.asList("明细", "盘口", "新闻", "F10"), tabTitles(detail));
        View page = Market.currentPage(detail);
        waitFor("ticks", () -> list(page).getChildCount() == 21);
        List<String> row = texts(list(page).getChildAt(1));
        assertTrue(row.toString(), row.get(0).matches("\\d\\d:\\d\\d:\\d\\d") && row.get(1).matches("\\d{4}")
                && row.get(4).matches("[多空][开平换]"));
        assertEquals(Arrays.asList("时间", "价格", "现手", "增仓", "性质"), texts(list(page).getChildAt(0)));
        assertTrue(Market.apart(list(page).getChildAt(1).findViewById(R.id.tv_market_details_time),
                list(page).getChildAt(1).findViewById(R.id.tv_market_details_posSide)));
        String first = row.get(0);
        ServiceController<AsyncSocketService> socket = Market.socket(null);
        try {
            waitFor("a live tick on top", () -> !texts(list(page).getChildAt(1)).get(0).equals(first));
            assertEquals(21, list(page).getChildCount());
        } finally {
            socket.destroy();
        }
    }

    /** 盘口 shows the twelve cells of the order book, every value readable on its page, with the contract's limits. */
    @Test
    public void orderBookTabShowsTheTwelveCells() throws Exception {
        MarketInfoActivity detail = openRebar();
        View page = tab(detail, "盘口");
        waitFor("order book", () -> list(page).getChildCount() == 12);
        List<String> shown = texts(page);
        for (String cell : new String[]{"开盘", "结算", "最高", "最低", "成交量", "均价", "外盘", "内盘", "昨结", "昨收", "涨停", "跌停"}) {
            assertTrue(cell + " in " + shown, shown.contains(cell));
        }
        for (int i = 0; i < list(page).getChildCount(); i++) {
            TextView value = list(page).getChildAt(i).findViewById(R.id.tv_market_dish_value);
            assertTrue(texts(list(page).getChildAt(i)).toString(), Market.seen(value));
            Screens.readable(value);
        }
        String up = shown.get(shown.indexOf("涨停") + 1);
        String down = shown.get(shown.indexOf("跌停") + 1);
        assertTrue(up + " / " + down, Integer.parseInt(up) > Integer.parseInt(down));
    }

    /** 新闻 lists the news of the variety; tapping one opens it in the web page screen. */
    @Test
    public void newsTabListsTheVarietysNewsAndOpensOne() throws Exception {
        MarketInfoActivity detail = openRebar();
        View page = tab(detail, "新闻");
        waitFor("news", () -> texts(page).contains("建材成交回暖，社会库存连降三周"));
        assertTrue(texts(page).contains("钢厂检修增多，螺纹钢周产量环比下降"));
        assertTrue(texts(page).contains("2026-12-17 09:05・钢联资讯"));
        assertTrue(!texts(page).contains("美元走弱，国际金价重回高位"));
        list(page).getChildAt(1).performClick();
        Intent web = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://h5.example/news/60002"));
    }

    /** F10 shows the contract's profile as key and value rows, the value beside its key. */
    @Test
    public void f10TabShowsTheContractProfile() throws Exception {
        MarketInfoActivity detail = openRebar();
        View page = tab(detail, "F10");
        waitFor("F10", () -> texts(page).contains("交割品级："));
        List<String> shown = texts(page);
        assertEquals("rb2605", shown.get(shown.indexOf("合约代码：") + 1));
        assertEquals("HRB400或HRBF400", shown.get(shown.indexOf("交割品级：") + 1));
        View row = list(page).getChildAt(0);
        assertTrue(Market.apart(row.findViewById(R.id.tv_market_f10_name), row.findViewById(R.id.tv_market_f10_value)));
    }

    private static List<String> tabTitles(MarketInfoActivity detail) {
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }
}
