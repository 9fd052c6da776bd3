/*
 * Drives the app's main screen under Robolectric against the backend StandinBackend starts, and
 * checks the market tab's lists: the main contracts with their sortable header, column switch,
 * price flash and tap to detail; a quotes page whose fragment is detached and attached again; the
 * index page; and the arbitrage pairs and spot goods. Each test builds its own MainActivity, finds
 * the tab page fragment with Market.fragment and polls with Market.waitFor until the backend's
 * data is shown, since the app's network and timers run in real time. A tap is checked by reading
 * the next started activity intent from the application shadow, without launching that screen.
 */
package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The market tab's quotes lists, index page and arbitrage list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MarketListTest {

    /**
     * The backend is started once for the whole class, before any activity of a test sends its
     * requests.
     */
    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    /**
     * Reads the given view's text in each row the RecyclerView has laid out (its children, not
     * every adapter item), top to bottom; a row lacking that id makes getText throw.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Strips the sign and percent so "+1.25%" parses as 1.25 and "-0.50%" as -0.50; a text without
     * digits, such as "--", throws NumberFormatException.
     */
    private static float rate(String text) {
        return Float.parseFloat(text.replace("%", "").replace("+", ""));
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable; its shadow reports the resource
     * it was created from, so the arrow can be compared with R.drawable ids.
     */
    private static int arrow(TextView sortColumn) {
        return shadowOf(sortColumn.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** A row flashes red or green on a price change; once the flash has faded its row's background out, the row's texts are still seen. */
    private static void flashLeavesTextsSeen(RecyclerView list, int... texts) throws InterruptedException {
        // A one-element array lets the lambda hand the flashed row out, since a lambda may only
        // capture effectively final locals.
        View[] flashed = new View[1];
        waitFor("a flash", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i).findViewById(R.id.changeBgLayout);
                // The background is read only when changeBgLayout is a direct child of the row
                // item, so a nested view with the same id is not taken for the flashing layer.
                Drawable bg = row == null || row.getParent() != list.getChildAt(i) ? null : row.getBackground();
                if (bg != null && (shadowOf(bg).getCreatedFromResId() == R.drawable.shape_mystock_red_bg
                        || shadowOf(bg).getCreatedFromResId() == R.drawable.shape_mystock_green_bg)) {
                    flashed[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // Advances the main looper's clock 1.5 s so the fade runs; the layer's alpha must then be
        // below 1 while each given text is still seen, and since Market.seen multiplies in the
        // parents' alpha, this also shows the texts are not inside the fading layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(flashed[0].findViewById(R.id.changeBgLayout).getAlpha() < 1f);
        for (int id : texts) {
            assertTrue(texts(flashed[0]).toString(), Market.seen(flashed[0].findViewById(id)));
        }
    }

    /** 主力 lists the main contracts; the header sorts by the change; a row's column cycles; prices flash; a tap opens the contract. */
    @Test
    public void mainContractsSortFlashAndOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketTadPageFragment tabs = Market.fragment(main, MarketTadPageFragment.class);
        // currentPage gives null until the pager has a current fragment, so that is checked before
        // its texts are read.
        waitFor("main contracts", () -> Market.currentPage(tabs) != null && texts(Market.currentPage(tabs)).contains("螺纹钢2605"));
        View page = Market.currentPage(tabs);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("黄金2606", "原油2602", "沪深300股指2601")));
        // The variety strip at the bottom fills separately from the rows, so it gets its own wait.
        waitFor("variety strip", () -> texts(page.findViewById(R.id.recyclerViewBottom)).contains("螺纹钢"));
        // a row reads as one line: name, price, the sort column
        View first = list.getChildAt(0);
        // apart requires both views on one line with the first ending left of the second, so name,
        // price and sort column read left to right.
        assertTrue(Market.apart(first.findViewById(R.id.tv_futures_name), first.findViewById(R.id.tv_futures_price))
                && Market.apart(first.findViewById(R.id.tv_futures_price), first.findViewById(R.id.tv_futures_sort)));

        // the header names its columns; the change column's arrow: first tap sorts falling
        TextView sortColumn = page.findViewById(R.id.tv_choose_up_down);
        assertEquals(Arrays.asList("名称", "最新价", "涨跌幅"), texts(page.findViewById(R.id.view_choose_head)));
        assertTrue(Market.seen(sortColumn) && Market.apart(page.findViewById(R.id.tv_choose_price), sortColumn));
        // Before any tap the arrow is the neutral market_sorting; one tap sets
        // market_sorting_fill_bottom, and the laid-out rates must then never rise, e.g. +1.25%,
        // 0.00%, -0.50%.
        assertEquals(R.drawable.market_sorting, arrow(sortColumn));
        sortColumn.performClick();
        Market.idle();
        assertEquals(R.drawable.market_sorting_fill_bottom, arrow(sortColumn));
        List<String> rates = column(list, R.id.tv_futures_sort);
        for (int i = 1; i < rates.size(); i++) {
            assertTrue(rates.toString(), rate(rates.get(i - 1)) >= rate(rates.get(i)));
        }
        // a row's column switches all rows to the change amount
        list.getChildAt(0).findViewById(R.id.tv_futures_sort).performClick();
        // The row's tap is given a looper pass before the header title is read.
        Market.idle();
        assertEquals("涨跌额", ((TextView) page.findViewById(R.id.tv_choose_up_down)).getText().toString());

        // a price moved by the socket's walk flashes its row red or green on the next poll
        flashLeavesTextsSeen(list, R.id.tv_futures_name, R.id.tv_futures_price, R.id.tv_futures_sort);

        // The name is read before the tap so the first entry of beanStrList can be matched to it;
        // the list must carry one entry per laid-out row.
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_futures_name)).getText().toString();
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(list.getChildCount(), detail.getStringArrayListExtra("beanStrList").size());
        assertTrue(detail.getStringArrayListExtra("beanStrList").get(0).contains(name));
    }

    /** A quotes page whose view is rebuilt (detached and attached again) lists its rows and varieties again. */
    @Test
    public void aRebuiltQuotesPageListsItsRowsAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketTadPageFragment tabs = Market.fragment(main, MarketTadPageFragment.class);
        waitFor("main contracts", () -> Market.currentPage(tabs) != null && texts(Market.currentPage(tabs)).contains("螺纹钢2605"));
        // The page fragment itself is taken from the adapter, as currentPage gives only its view
        // and the detach needs the fragment.
        Fragment page = ((ViewPageFragmentAdapter) Market.first(tabs.getView(), ViewPager.class).getAdapter()).getCurrentFragment();
        FragmentManager fm = page.getFragmentManager();
        // commitNow runs each transaction at once: detach destroys the page's view and attach
        // creates a new one, so the wait re-reads page.getView() instead of keeping the old view.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        waitFor("rows again", () -> page.getView() != null && texts(page.getView().findViewById(R.id.recyclerView)).contains("螺纹钢2605")
                && texts(page.getView().findViewById(R.id.recyclerViewBottom)).contains("螺纹钢"));
    }

    /** The 指数 tab shows the sector strip over the variety indices; a tap opens the index. */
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
        // The sector strip above the list flashes on its own, so it is checked apart from the
        // variety rows, with the header's name and price ids.
        flashLeavesTextsSeen(page.findViewById(R.id.recyclerview_header), R.id.tv_index_header_name, R.id.tv_index_header_pirce);
        flashLeavesTextsSeen(list, R.id.tv_futures_name, R.id.tv_futures_price, R.id.tv_futures_sort);
        // The loop keeps the last row that contains 螺纹钢指数; when none is laid out, row stays null
        // and the click throws.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("螺纹钢指数")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        // An index row opens the same detail screen with futureType 3, where DetailTabsTest opens
        // a main contract with futureType 1.
        assertEquals("9011", detail.getStringExtra("contractId"));
        assertEquals("3", detail.getStringExtra("futureType"));
    }

    /** 套利 (joined to the radio group) lists the futures-spot pairs and the spot goods; taps open their details. */
    @Test
    public void arbitrageTabListsPairsAndSpotGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketFragment market = Market.fragment(main, MarketFragment.class);
        android.widget.RadioGroup radios = market.getView().findViewById(R.id.radioGroup);
        // The third radio button is the 套利 switch.
        assertEquals("套利", ((TextView) radios.getChildAt(2)).getText().toString());
        // the switch is one row
        assertTrue(Market.seen(radios.getChildAt(2)) && radios.getChildAt(2).getTop() == radios.getChildAt(0).getTop());
        radios.getChildAt(2).performClick();
        // The arbitrage fragment is looked up after the tap, and the wait also covers its view not
        // being created yet.
        ArbitrageTadPageFragment arbitrage = Market.fragment(main, ArbitrageTadPageFragment.class);
        waitFor("pairs", () -> arbitrage.getView() != null && Market.currentPage(arbitrage) != null
                && texts(Market.currentPage(arbitrage)).contains("螺纹钢期现"));
        assertTrue(texts(Market.currentPage(arbitrage)).contains("3564"));  // rb spot: 3520 pre-settlement + 1.25 %
        ((RecyclerView) Market.currentPage(arbitrage).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals(InterestArbitrageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ((android.support.design.widget.TabLayout) arbitrage.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // getNextStartedActivity removes the intent it returns, so each check reads the intent of
        // the tap just before it.
        waitFor("spot goods", () -> texts(Market.currentPage(arbitrage)).contains("螺纹钢现货"));
        ((RecyclerView) Market.currentPage(arbitrage).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent spot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpotGoodsDetailActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals("8011", spot.getStringExtra("contractId"));
    }
}
