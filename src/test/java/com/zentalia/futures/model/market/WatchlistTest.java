/*
 * Drives the market tab's watchlist page under Robolectric. A guest's list is kept locally through
 * OptionManager, and a logged-in user's list comes from the backend. Each test clears the local
 * list, builds MainActivity, selects the watchlist through the market tab's radio group and reads
 * contract names from the current page's RecyclerView. The guest flow fills the list with the six
 * hot contracts; the editor then pins and deletes rows. Each step is checked against both the
 * screen and the stored contract ids.
 */
package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.texts;
import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.local.Option;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.market.activity.OptionEditActivity;
import com.zentalia.futures.model.market.fragment.MarketFragment;
import com.zentalia.futures.model.market.fragment.OptionTadPageFragment;
import com.zentalia.futures.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The watchlist of a guest (Realm) and of a user (backend), the one-key add, the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class WatchlistTest {

    /**
     * The hot contracts in the order the one-key add shows them. Their stored ids are 1001, 1011,
     * 2001, 2011, 3001 and 5001, in the same order.
     */
    private static final List<String> HOT = Arrays.asList("螺纹钢2605", "黄金2606", "铁矿石2605", "豆粕2605", "白糖605", "原油2602");

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    /**
     * Collects tv_futures_name from each laid-out row and skips rows without that view, so the
     * result holds contract names only.
     */
    private static List<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_futures_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static OptionTadPageFragment openWatchlist(MainActivity main) {
        // Child 0 of the market tab's radio group selects the watchlist; the fragment is looked up
        // after the click.
        RadioGroup radios = Market.fragment(main, MarketFragment.class).getView().findViewById(R.id.radioGroup);
        radios.getChildAt(0).performClick();
        return Market.fragment(main, OptionTadPageFragment.class);
    }

    /** A guest's empty watchlist offers the hot contracts; 一键添加 keeps them in Realm and quotes them; 连续, where none is, shows the empty tip; logging in merges them into the user's list. */
    @Test
    public void guestAddsTheHotListAndLoginMergesIt() throws Exception {
        // Clearing the local list makes the page show the empty-watchlist recommendation.
        OptionManager.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OptionTadPageFragment watch = openWatchlist(main);
        // The wait holds until both the empty-list text and the hot list's follower count have
        // rendered.
        waitFor("recommendation", () -> texts(watch.getView()).contains("您还没有添加自选合约")
                && texts(watch.getView()).contains("12860人关注"));
        TextView searchToAdd = watch.getView().findViewById(R.id.btn_immediately_add);
        assertTrue(Market.seen(searchToAdd) && searchToAdd.getText().toString().equals("立即添加"));
        // 一键添加 stores all six hot contracts locally. The wait then holds until the current page
        // lists exactly that many.
        watch.getView().findViewById(R.id.btn_key_add).performClick();
        waitFor("guest watchlist", () -> Market.currentPage(watch) != null && names(Market.currentPage(watch)).size() == HOT.size());
        assertEquals(HOT, names(Market.currentPage(watch)));
        TextView credit = Market.currentPage(watch).findViewById(R.id.tv_footer_tip);
        assertTrue(Market.seen(credit));
        Screens.readable(credit);
        ((TabLayout) watch.getView().findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 holds none of these contracts, so its page shows the tip from
        // R.string.tips_empty_text.
        waitFor("连续's empty tip", () -> Market.currentPage(watch).findViewById(R.id.description) != null
                && Market.seen(Market.currentPage(watch).findViewById(R.id.description)));
        assertEquals(main.getString(R.string.tips_empty_text),
                ((TextView) Market.currentPage(watch).findViewById(R.id.description)).getText().toString());
        ((TabLayout) watch.getView().findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Back on tab 0, the empty-list view is gone now that the list has contracts.
        assertEquals(View.GONE, watch.getView().findViewById(R.id.view_unOption).getVisibility());
        List<String> saved = new ArrayList<>();
        for (Option o : OptionManager.getOptionList()) {
            saved.add(o.getContractId());
        }
        // The stored ids follow the hot list's order.
        assertEquals(Arrays.asList("1001", "1011", "2001", "2011", "3001", "5001"), saved);

        // the guest logs in: the local list goes to the user's list on the backend, in its order
        StandinBackend.logIn("13900139001");
        RadioGroup radios = Market.fragment(main, MarketFragment.class).getView().findViewById(R.id.radioGroup);
        // Switching to the second radio and back reloads the watchlist page, now for the logged-in
        // user.
        radios.getChildAt(1).performClick();
        radios.getChildAt(0).performClick();
        // More than six rows are allowed, and only the first six are compared. Those must be the
        // merged hot list, in its order.
        waitFor("user watchlist", () -> names(Market.currentPage(watch)).size() >= HOT.size());
        assertEquals(HOT, names(Market.currentPage(watch)).subList(0, HOT.size()));
    }

    /** The editor pins a contract to the top and deletes a checked one; the guest's Realm list follows. */
    @Test
    public void editorPinsAndDeletes() throws Exception {
        OptionManager.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OptionTadPageFragment watch = openWatchlist(main);
        waitFor("recommendation", () -> texts(watch.getView()).contains("12860人关注"));
        watch.getView().findViewById(R.id.btn_key_add).performClick();
        waitFor("guest watchlist", () -> Market.currentPage(watch) != null && names(Market.currentPage(watch)).size() == HOT.size());

        Toolbar toolbar = Market.fragment(main, MarketFragment.class).getView().findViewById(R.id.toolbar);
        // The first ImageButton in the market toolbar opens the editor.
        Market.first(toolbar, ImageButton.class).performClick();
        OptionEditActivity edit = Market.follow(OptionEditActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recyclerView);
        assertTrue(texts(edit).contains("全选") && !texts(edit).contains("list"));
        // Row 0 is a header, so contract rows start at index 1, as the loop below also assumes.
        assertTrue(Market.apart(rows.getChildAt(1).findViewById(R.id.tv_option_name), rows.getChildAt(1).findViewById(R.id.btn_option_top)));
        // row 3 (after the header): 铁矿石2605 goes to the top
        rows.getChildAt(3).findViewById(R.id.btn_option_top).performClick();
        Market.idle();
        // Pinning moves 2001 to index 0 and shifts 1001 to index 1, so [1001, 1011, 2001, …]
        // becomes [2001, 1001, 1011, …].
        assertEquals("1001", OptionManager.getOptionList().get(1).getContractId());
        assertEquals("2001", OptionManager.getOptionList().get(0).getContractId());
        // check 黄金2606 (now row 3) and delete it
        View gold = null;
        // The scan starts at index 1 to skip the header. If 黄金2606 is not laid out, gold stays
        // null and the click below fails the test with a NullPointerException.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("黄金2606")) {
                gold = rows.getChildAt(i);
            }
        }
        gold.findViewById(R.id.view_check).performClick();
        // Checking one row turns the delete label into 删除(1), which counts the checked rows.
        assertEquals("删除(1)", ((TextView) edit.findViewById(R.id.tv_delete)).getText().toString());
        edit.findViewById(R.id.tv_delete).performClick();
        Market.idle();
        // Deleting asks for confirmation, and the row is removed only through dialog_sure.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Market.idle();
        List<String> saved = new ArrayList<>();
        for (Option o : OptionManager.getOptionList()) {
            saved.add(o.getContractId());
        }
        // 1011 is gone and the pinned order is kept: 2001 first, then 1001 and the rest.
        assertEquals(Arrays.asList("2001", "1001", "2011", "3001", "5001"), saved);
        assertTrue(!texts(edit).contains("黄金2606"));
    }
}
