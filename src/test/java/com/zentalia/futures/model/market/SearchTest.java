package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.SearchActivity;
import com.zentalia.futures.model.market.fragment.MarketFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Searching contracts from the market tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SearchTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    private static SearchActivity openSearch(MainActivity main) {
        Toolbar toolbar = Market.fragment(main, MarketFragment.class).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        return Market.follow(SearchActivity.class);
    }

    /** The user, who has looked at the screen a moment, types; the query goes out once the box rests (600 ms). */
    private static void type(SearchActivity search, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        search.editSearch.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static View result(SearchActivity search, String code) {
        RecyclerView rows = search.findViewById(R.id.recycler_view_result);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(code)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String watchButton(SearchActivity search, String code) {
        View row = result(search, code);
        return row == null ? "" : ((TextView) row.findViewById(R.id.btn_search_option)).getText().toString();
    }

    /** Hot list; "rb" finds the rebar contracts, each a line with its 自选 button; 自选 toggles on the backend; a chosen result goes to the history, which 清空 clears. */
    @Test
    public void hotListLiveSearchWatchToggleAndHistory() throws Exception {
        StandinBackend.logIn("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearch(main);
        waitFor("hot list", () -> texts(search).containsAll(Arrays.asList("热门搜索", "1", "螺纹钢2605", "6", "原油2602")));
        assertEquals(View.GONE, search.findViewById(R.id.view_header).getVisibility());

        type(search, "rb");
        waitFor("results", () -> result(search, "rb2605") != null);
        assertEquals(View.GONE, search.findViewById(R.id.view_history_hot).getVisibility());
        assertTrue(texts(result(search, "rb2605")).contains("螺纹钢2605"));
        assertTrue(Market.apart(result(search, "rb2605").findViewById(R.id.tv_futures_name), result(search, "rb2605").findViewById(R.id.btn_search_option)));
        assertTrue(result(search, "au2606") == null);

        // 自选 toggles the contract on the user's watchlist and back (whatever it was before)
        String before = watchButton(search, "rb2605");
        String after = before.equals("已自选") ? "+ 自选" : "已自选";
        result(search, "rb2605").findViewById(R.id.btn_search_option).performClick();
        waitFor("toggled", () -> watchButton(search, "rb2605").equals(after));
        assertEquals(after.equals("已自选") ? "添加成功" : "删除成功", ShadowToast.getTextOfLatestToast());
        result(search, "rb2605").findViewById(R.id.btn_search_option).performClick();
        waitFor("toggled back", () -> watchButton(search, "rb2605").equals(before));

        // the chosen result opens its detail and goes to the user's history
        result(search, "rb2605").performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("contractId"));
        Thread.sleep(500);
        Market.idle();

        // clearing the text brings back the hot list; the next search screen shows the history
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_history_hot).getVisibility());
        SearchActivity again = openSearch(main);
        waitFor("history", () -> again.findViewById(R.id.view_header).getVisibility() == View.VISIBLE
                && texts(again.findViewById(R.id.recycler_view_history)).equals(Arrays.asList("螺纹钢2605")));
        again.findViewById(R.id.tv_search_head_clear).performClick();
        Market.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor("history cleared", () -> again.findViewById(R.id.view_header).getVisibility() == View.GONE);
    }

    /** The user types as soon as the search screen shows; the query still goes out once the box rests. */
    @Test
    public void typingRightAwaySearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearch(main);
        search.editSearch.setText("rb");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor("results", () -> result(search, "rb2605") != null);
    }
}
