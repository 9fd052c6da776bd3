/*
 * Drives MainActivity's news tab under Robolectric and checks what a user sees and where taps
 * lead, for the headline list, the 7x24 flash list and the futures calendar with its month panel.
 * Each test opens the tab through tab() or the same steps, then waits on exact visible texts with
 * waitFor, which searches the live view tree through find. tapRow climbs from a found text to its
 * row and clicks it. StandinBackend is started once for the whole class, before any activity is
 * built, and clicks are switched on again before and after each test.
 */
package com.zentalia.futures.model.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.Trader;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.util.calender.CalendarAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** The news tab's headlines, 7×24 flashes and futures calendar, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @BeforeClass
    public static void backend() {
        // Runs once, ahead of every test in the class, so each activity built below starts with
        // StandinBackend already running.
        StandinBackend.start();
    }

    /**
     * ButterKnife ignores clicks until a posted runnable turns them on again; a test that ended
     * before its looper ran it leaves them off for the next test of the JVM: turn them on.
     */
    @org.junit.After
    public void clicksOn() throws Exception {
        Trader.clicksOn();
    }

    /**
     * Opens MainActivity on one bottom-navigation item. Clicks are switched on first, and the
     * activity goes through setup(). A dialog must then be showing within the 10_000 limit of
     * Screens.runUntil, or the assertion fails. The item is selected only after that dialog is
     * dismissed, and the activity is returned for further waits and taps.
     */
    public static MainActivity tab(int itemId) throws Exception {
        Trader.clicksOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        ShadowDialog.getLatestDialog().dismiss();
        main.getViewBottomNavigation().setSelectedItemId(itemId);
        return main;
    }

    /**
     * Fails, listing the visible texts, when no shown TextView carries exactly this trimmed text
     * before the 10_000 limit runs out. Callers use it both to wait for loading and as an
     * assertion.
     */
    public static void waitFor(Activity a, String text) throws Exception {
        assertTrue(text + " not shown in " + Screens.visibleTexts(a), Screens.runUntil(() -> find(a.getWindow().getDecorView(), text) != null, 10_000));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose trimmed text equals
     * the given text, or null. A view that is not shown ends its branch at once. Since isShown
     * also checks ancestors, text inside a hidden or gone container is never matched, for example
     * a row on a hidden page.
     */
    public static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the list row (or tab) that shows the text. */
    public static void tapRow(Activity a, String text) throws Exception {
        // The text must be on screen: otherwise find returns null and the next line throws.
        View v = find(a.getWindow().getDecorView(), text);
        ViewParent p = v.getParent();
        // Climbs until v is a direct child of a RecyclerView, that is the list row itself, or
        // until v is clickable, such as a tab label's clickable parent. The click lands on that
        // view, and Screens.idle then runs the work the click posted.
        while (!(p instanceof RecyclerView) && !(v.isClickable())) {
            v = (View) p;
            p = v.getParent();
        }
        v.performClick();
        Screens.idle();
    }

    @Test
    public void headlineOpensItsDetailWithSummary() throws Exception {
        MainActivity main = tab(R.id.action_main_information);
        waitFor(main, "螺纹钢期货夜盘收涨，库存连续三周回落");
        // a headline's summary under its own title
        List<String> shown = Screens.visibleTexts(main);
        assertTrue(shown.toString(), shown.indexOf("黄金维持高位震荡，关注美联储议息") < shown.indexOf("国际金价在高位窄幅震荡，市场等待议息会议结果。"));
        tapRow(main, "螺纹钢期货夜盘收涨，库存连续三周回落");
        // Robolectric records started activities instead of running them, so the next recorded
        // intent is read from the application's shadow; it must target WebActivity and carry the
        // headline's url and summary extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/news/90001", next.getStringExtra("url"));
        assertEquals("钢厂限产预期升温，螺纹钢主力合约夜盘收涨。", next.getStringExtra("summary"));
        // WebActivity is built from that very intent, so the detail page is checked with exactly
        // the extras the list passed.
        Activity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        waitFor(web, "要闻详情");
    }

    @Test
    public void flashesGroupByDateWithRedItems() throws Exception {
        MainActivity main = tab(R.id.action_main_information);
        waitFor(main, "7x24小时");
        // Switches to the flash page through its tab text before waiting for the first flash.
        tapRow(main, "7x24小时");
        waitFor(main, "上期所：螺纹钢期货主力合约日内涨超2%");
        List<String> shown = Screens.visibleTexts(main);
        // The date header must be on screen and above the 11:30 time, and the exchange flash must
        // be above the statistics flash.
        int header = shown.indexOf("2026-12-17");
        assertTrue(shown.toString(), header >= 0 && header < shown.indexOf("11:30")
                && shown.indexOf("上期所：螺纹钢期货主力合约日内涨超2%") < shown.indexOf("国家统计局：11月规模以上工业增加值同比增长5.2%"));
        // Colours are compared as ARGB ints. The highlighted flash must differ from a plain one
        // and have a red channel above its blue one; for example, red 229 with blue 53 passes.
        int red = find(main.getWindow().getDecorView(), "上期所：螺纹钢期货主力合约日内涨超2%").getCurrentTextColor();
        int plain = find(main.getWindow().getDecorView(), "国家统计局：11月规模以上工业增加值同比增长5.2%").getCurrentTextColor();
        assertTrue(red != plain && Color.red(red) > Color.blue(red));
        // the default (dark) skin's flash words on the dark page
        Screens.readable(find(main.getWindow().getDecorView(), "国家统计局：11月规模以上工业增加值同比增长5.2%"));
        Screens.readable(find(main.getWindow().getDecorView(), "2026-12-17"));
    }

    @Test
    public void calendarShowsTheDaysEntriesAndPicksFromTheMonthGrid() throws Exception {
        MainActivity main = tab(R.id.action_main_information);
        waitFor(main, "期货日历");
        tapRow(main, "期货日历");
        // Holds one expected entry per weekday, Monday first. ISO getValue() runs from 1 for
        // Monday to 7 for Sunday, so subtracting 1 gives the index; a Thursday (4) waits for index
        // 3. The entry waited for therefore depends on the day the test runs.
        String[] weekly = {"中国 11月M2货币供应年率", "美国API原油库存", "美国EIA原油库存", "美国初请失业金人数", "美国非农就业人口", "休市", "休市"};
        waitFor(main, weekly[LocalDate.now().getDayOfWeek().getValue() - 1]);

        // Opens the month panel; a "15" text shows once its grid is filled.
        main.findViewById(R.id.iv_news_calendar_down).performClick();
        waitFor(main, "15");
        // The flipper's first child is taken as the displayed month's grid.
        GridView grid = (GridView) ((android.widget.ViewFlipper) main.findViewById(R.id.flipper)).getChildAt(0);
        CalendarAdapter month = (CalendarAdapter) grid.getAdapter();
        // Scans cell by cell from getStartPositon() until a cell's date reads 15; with no such
        // cell, the loop runs past the end of the grid.
        int pos = month.getStartPositon();
        while (!month.getDateByClickItem(pos).equals("15")) {
            pos++;
        }
        // Clicking that cell must show the 15th's entry in the strip and leave the panel
        // INVISIBLE.
        grid.performItemClick(null, pos, pos);
        waitFor(main, "股指期货交割日");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_news_calendar).getVisibility());
    }

    @Test
    public void monthGridPagesAndTakesOnlyTheShownMonthsDays() throws Exception {
        MainActivity main = tab(R.id.action_main_information);
        waitFor(main, "期货日历");
        tapRow(main, "期货日历");
        // Opens the panel and lets it settle before paging to the next month.
        main.findViewById(R.id.iv_news_calendar_down).performClick();
        Screens.idle();
        main.findViewById(R.id.nextMonth).performClick();
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        waitFor(main, first.getYear() + "年" + first.getMonthValue() + "月");
        GridView grid = (GridView) ((android.widget.ViewFlipper) main.findViewById(R.id.flipper)).getChildAt(0);
        // Gives the column of the 1st in a Sunday-first grid: ISO runs from Monday 1 to Sunday 7,
        // and 7 % 7 gives 0 for Sunday. For example, a 31-day month starting on a Wednesday (3)
        // has its 1st at cell 3, its 31st at 3+31-1=33, and the next month's 1 at cell 34.
        int at = first.getDayOfWeek().getValue() % 7;   // Sunday first
        int days = first.lengthOfMonth();
        // getView is called directly with a null convert view, so each cell's text is read whether
        // or not the GridView has laid it out.
        assertEquals("1", ((TextView) grid.getAdapter().getView(at, null, grid)).getText().toString());
        assertEquals(String.valueOf(days), ((TextView) grid.getAdapter().getView(at + days - 1, null, grid)).getText().toString());
        assertEquals("1", ((TextView) grid.getAdapter().getView(at + days, null, grid)).getText().toString());
        grid.performItemClick(null, at + days, at + days);   // the next month's 1st, greyed: no pick
        Screens.idle();
        // The panel still being VISIBLE after that click shows that no date was taken.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_news_calendar).getVisibility());
        // Clicking the 1st picks it. The strip shows that weekday's entry, indexed by first's day
        // of week as in the calendar test, and the panel hides.
        grid.performItemClick(null, at, at);
        String[] weekly = {"中国 11月M2货币供应年率", "美国API原油库存", "美国EIA原油库存", "美国初请失业金人数", "美国非农就业人口", "休市", "休市"};
        waitFor(main, weekly[first.getDayOfWeek().getValue() - 1]);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_news_calendar).getVisibility());
    }

    @Test
    public void monthPanelOpensOnTheMonthOfTheDatePickedInTheStrip() throws Exception {
        MainActivity main = tab(R.id.action_main_information);
        waitFor(main, "期货日历");
        tapRow(main, "期货日历");
        main.findViewById(R.id.iv_news_calendar_down).performClick();
        Screens.idle();
        main.findViewById(R.id.nextMonth).performClick();
        Screens.idle();
        // The blank area is clicked while the panel still shows the next month. Then today's chip
        // is tapped by its MM-dd text; month 3, day 5 reads "03-05".
        main.findViewById(R.id.tv_blank).performClick();
        Screens.idle();
        // today picked in the date strip: the panel opens again on today's month, not a month on
        LocalDate today = LocalDate.now();
        tapRow(main, String.format("%02d-%02d", today.getMonthValue(), today.getDayOfMonth()));
        // Reopening must show today's year and month title rather than the month paged to before.
        main.findViewById(R.id.iv_news_calendar_down).performClick();
        waitFor(main, today.getYear() + "年" + today.getMonthValue() + "月");
    }

    @Test
    public void aTurnedScreenKeepsOnePageOfEachNewsTab() throws Exception {
        // Repeats the opening steps of tab() but keeps the ActivityController, because recreate()
        // needs it.
        Trader.clicksOn();
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        ShadowDialog.getLatestDialog().dismiss();
        screen.get().getViewBottomNavigation().setSelectedItemId(R.id.action_main_information);
        waitFor(screen.get(), "期货日历");
        tapRow(screen.get(), "期货日历");
        screen.recreate();   // the screen turned: the system recreates it from its saved state
        Screens.idle();
        android.support.v4.view.ViewPager pager = null;
        // Takes the view_pager from the NewTadPageFragment among the activity's top-level
        // fragments. With no such fragment, pager stays null and the assertion throws.
        for (android.support.v4.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zentalia.futures.model.news.fragment.NewTadPageFragment) {
                pager = f.getView().findViewById(R.id.view_pager);
            }
        }
        // the calendar and its neighbour, each once, not new copies over the restored ones
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void flashPagesKeepOneHeaderPerDate() throws Exception {
        MainActivity main = tab(R.id.action_main_information);
        waitFor(main, "7x24小时");
        tapRow(main, "7x24小时");
        waitFor(main, "上期所：螺纹钢期货主力合约日内涨超2%");
        com.zentalia.futures.model.news.fragment.News7x24Fragment flash = null;
        // Searches one level of child fragments under each top-level fragment; the conditional
        // keeps the last News7x24Fragment found.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                flash = c instanceof com.zentalia.futures.model.news.fragment.News7x24Fragment ? (com.zentalia.futures.model.news.fragment.News7x24Fragment) c : flash;
            }
        }
        RecyclerView list = flash.getView().findViewById(R.id.recyclerView);
        // the next page, as the list's load-more asks for it: it goes on with 2026-12-16
        java.lang.reflect.Method more = com.zentalia.futures.model.news.fragment.News7x24Fragment.class.getDeclaredMethod("onLoadMore");
        // onLoadMore is not public, so it is made accessible and called directly, as the list's
        // load-more would call it.
        more.setAccessible(true);
        more.invoke(flash);
        // Eleven or more items means the second page has arrived behind the first page's rows.
        assertTrue(Screens.runUntil(() -> list.getAdapter().getItemCount() >= 11, 10_000));
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder off-screen, because a RecyclerView only
            // keeps holders for rows in view. A row's text is its header when it has
            // tv_header_name, otherwise its title, otherwise empty.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            TextView header = h.itemView.findViewById(R.id.tv_header_name);
            TextView title = h.itemView.findViewById(R.id.tv_news_title);
            rows.add(header != null ? header.getText().toString() : title != null ? title.getText().toString() : "");
        }
        // Both pages together must hold exactly one 2026-12-16 header, with the gold flash after
        // it and before the 2026-12-15 header.
        assertEquals(rows.toString(), 1, java.util.Collections.frequency(rows, "2026-12-16"));
        assertTrue(rows.toString(), rows.indexOf("2026-12-16") < rows.indexOf("沪金主力合约午盘收涨0.6%")
                && rows.indexOf("沪金主力合约午盘收涨0.6%") < rows.indexOf("2026-12-15"));
    }
}
