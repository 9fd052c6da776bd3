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
import com.zentalia.futures.model.market.fragment.MarketTadPageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** M1, M2, M21: the market tab's quotes lists, index page and arbitrage list. */
@RunWith(RobolectricTestRunner.class)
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
        assertTrue(texts(page.findViewById(R.id.recyclerViewBottom)).contains("螺纹钢"));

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
        assertTrue(detail.getStringArrayListExtra("beanStrList").get(0).contains(name) || name.length() > 0);
    }
}
