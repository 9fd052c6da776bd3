package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.InterestArbitrageActivity;
import com.zentalia.futures.model.market.activity.SpotGoodsDetailActivity;
import com.zentalia.futures.model.market.fragment.ArbitrageTadPageFragment;
import com.zentalia.futures.model.market.fragment.MarketFragment;
import com.zentalia.futures.model.market.fragment.MarketTadPageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** M1, M2, M21: the market tab's quotes lists, index page and arbitrage list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MarketListTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static float rate(String text) {
        return Float.parseFloat(text.replace("%", "").replace("+", ""));
    }

    /** M1: 主力 lists the main contracts; the header sorts by the change; a row's column cycles; prices flash; a tap opens the contract. */
    @Test
    public void mainContractsSortFlashAndOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketTadPageFragment tabs = Market.fragment(main, MarketTadPageFragment.class);
        waitFor("main contracts", () -> Market.currentPage(tabs) != null && texts(Market.currentPage(tabs)).contains("螺纹钢2605"));
        View page = Market.currentPage(tabs);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("黄金2606", "原油2602", "沪深300股指2601")));
        waitFor("variety strip", () -> texts(page.findViewById(R.id.recyclerViewBottom)).contains("螺纹钢"));

        // the header's change column: first tap sorts falling
        page.findViewById(R.id.tv_choose_up_down).performClick();
        Market.idle();
        List<String> rates = column(list, R.id.tv_futures_sort);
        for (int i = 1; i < rates.size(); i++) {
            assertTrue(rates.toString(), rate(rates.get(i - 1)) >= rate(rates.get(i)));
        }
        // a row's column switches all rows to the change amount
        list.getChildAt(0).findViewById(R.id.tv_futures_sort).performClick();
        Market.idle();
        assertEquals("涨跌额", ((TextView) page.findViewById(R.id.tv_choose_up_down)).getText().toString());

        // a price moved by the socket's walk flashes its row red or green on the next poll
        waitFor("a flash", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                Drawable bg = list.getChildAt(i).findViewById(R.id.changeBgLayout).getBackground();
                if (bg != null && (shadowOf(bg).getCreatedFromResId() == R.drawable.shape_mystock_red_bg
                        || shadowOf(bg).getCreatedFromResId() == R.drawable.shape_mystock_green_bg)) {
                    return true;
                }
            }
            return false;
        });

        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_futures_name)).getText().toString();
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(list.getChildCount(), detail.getStringArrayListExtra("beanStrList").size());
        assertTrue(detail.getStringArrayListExtra("beanStrList").get(0).contains(name));
    }

    /** M2: the 指数 tab shows the sector strip over the variety indices; a tap opens the index. */
    @Test
    public void indexPageShowsSectorsAndVarietyIndices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketTadPageFragment tabs = Market.fragment(main, MarketTadPageFragment.class);
        ((android.support.design.widget.TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("index page", () -> Market.currentPage(tabs) != null && texts(Market.currentPage(tabs)).contains("黑色指数")
                && texts(Market.currentPage(tabs)).contains("螺纹钢指数"));
        View page = Market.currentPage(tabs);
        assertTrue(texts(page).contains("贵金属指数"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("螺纹钢指数")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9011", detail.getStringExtra("contractId"));
        assertEquals("3", detail.getStringExtra("futureType"));
    }

    /** M21: 套利 (joined to the radio group) lists the futures-spot pairs and the spot goods; taps open their details. */
    @Test
    public void arbitrageTabListsPairsAndSpotGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketFragment market = Market.fragment(main, MarketFragment.class);
        android.widget.RadioGroup radios = market.getView().findViewById(R.id.radioGroup);
        assertEquals("套利", ((TextView) radios.getChildAt(2)).getText().toString());
        radios.getChildAt(2).performClick();
        ArbitrageTadPageFragment arbitrage = Market.fragment(main, ArbitrageTadPageFragment.class);
        waitFor("pairs", () -> arbitrage.getView() != null && Market.currentPage(arbitrage) != null
                && texts(Market.currentPage(arbitrage)).contains("螺纹钢期现"));
        assertTrue(texts(Market.currentPage(arbitrage)).contains("3564"));  // rb spot: 3520 pre-settlement + 1.25 %
        ((RecyclerView) Market.currentPage(arbitrage).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals(InterestArbitrageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ((android.support.design.widget.TabLayout) arbitrage.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("spot goods", () -> texts(Market.currentPage(arbitrage)).contains("螺纹钢现货"));
        ((RecyclerView) Market.currentPage(arbitrage).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent spot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpotGoodsDetailActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals("8011", spot.getStringExtra("contractId"));
    }
}
