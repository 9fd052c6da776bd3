/*
 * Drives the signed-in user's quant strategy screens against the seeded backend: the strategy page
 * reached from a push, the quant list of the strategy tab, the details and signal screens, and
 * subscribing. Every test starts from Strat.login, which puts the strategy data back to its seed,
 * and ends with Strat.leave, so a subscription made in one test never shows in another. The
 * confirm helper answers the subscribe dialog, fragment finds a tab's fragment on the strategy
 * page, and rows counts the signals of a sectioned list without its date headers.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.activity.StrategyDetailsActivity;
import com.zentalia.futures.model.strategy.activity.StrategySingnalActivity;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.model.strategy.fragment.StrategyFragment;
import com.zentalia.futures.model.strategy.fragment.StrategyHistorySignFragment;
import com.zentalia.futures.model.strategy.fragment.StrategyIncomeChartFragment;
import com.zentalia.futures.model.trades.Trader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The quant strategies' screens of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class QuantStrategyTest {

    /**
     * Runs before each test, so each one sees the seed's subscriptions and no futures account
     * bound.
     */
    @Before
    public void signIn() throws Exception {
        Strat.login(Strat.MOBILE);
    }

    /**
     * Clears the futures login and turns clicks back on, since these live in statics that the next
     * test class would inherit.
     */
    @org.junit.After
    public void leave() throws Exception {
        Strat.leave();
    }

    /**
     * Answers the latest dialog with its sure button once it is showing and reads the given
     * question; without the wait, getLatestDialog could still be an earlier dialog or null.
     */
    private static void confirm(String question) throws Exception {
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog tip = ShadowDialog.getLatestDialog();
        Strat.shows(tip.getWindow().getDecorView(), question);
        // Clicks are turned back on before the tap, so a click guard left by the tap that opened
        // the dialog cannot swallow the sure button.
        Trader.clicksOn();
        tip.findViewById(R.id.dialog_sure).performClick();
        // Lets the subscribe request and its toast run before the caller checks them.
        Screens.idle();
    }

    /**
     * Returns the first fragment of the type on the page; if the tab's fragment isn't added, it
     * fails at once instead of waiting.
     */
    private static <T extends Fragment> T fragment(StrategySpecificsActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    @Test
    public void quantStrategyPageFromPush() throws Exception {
        // a strategy push (type 8) opens the quant page: overview, history signals, income charts, subscribe
        Strat.push("{\"type\":8,\"strategyID\":\"502\"}");
        StrategySpecificsActivity page = Strat.next(StrategySpecificsActivity.class);
        Strat.shows(page, "螺纹钢日线均线突破，2日与6日均线交叉换向。");
        Strat.shows(page, "托管金额：50000元/份");
        assertEquals("均线突破二号", Strat.title(page));
        Strat.shows(page, "当前持仓");
        Strat.shows(page, "螺纹钢2605");
        // each figure over its label; the code's light subscribe word reads on the page
        Strat.shows(page, "累计收益率");
        Strat.shows(page, "最大回撤");
        Screens.readable(page.findViewById(R.id.tvSubscribe));

        Trader.tap(page, "历史信号");
        // The list is read from the history tab's own fragment, so rows of other tabs are never
        // counted.
        RecyclerView history = fragment(page, StrategyHistorySignFragment.class).getView().findViewById(R.id.recyclerView);
        // ten signals and the load-more footer; a tap on it brings the next ten
        assertTrue(Screens.runUntil(() -> history.getAdapter().getItemCount() == 11, 10_000));
        Trader.tap(page, "点击加载更多");
        assertTrue(Screens.runUntil(() -> history.getAdapter().getItemCount() == 21, 10_000));

        Trader.tap(page, "收益图表");
        View charts = fragment(page, StrategyIncomeChartFragment.class).getView();
        BarChart bars = charts.findViewById(R.id.barChart);
        LineChart line = charts.findViewById(R.id.lineChart);
        // Both charts get their data asynchronously, so the entry counts are only read once
        // neither data set is null.
        assertTrue(Screens.runUntil(() -> bars.getData() != null && line.getData() != null, 10_000));
        assertEquals(60, bars.getData().getEntryCount());
        assertEquals(60, line.getData().getEntryCount());
        // The current net value must have four decimals after its prefix, for example 今日1.0523.
        assertTrue(((TextView) charts.findViewById(R.id.tvCurrentNet)).getText().toString().matches("今日\\d+\\.\\d{4}"));

        Trader.tap(page, "+ 订阅");
        confirm("确认订阅吗？");
        Strat.toast("订阅成功");
        Strat.shows(page, "取消订阅");
    }

    @Test
    public void quantListOfTheStrategyTab() throws Exception {
        // the 1004 build's strategy tab, as its fragment builds it: 量化 lists the quant strategies
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the tap on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, StrategyFragment.newInstance()).commitNow();
        Trader.tap(host, "量化");
        View root = host.getWindow().getDecorView();
        Strat.shows(root, "趋势跟踪一号");
        Strat.shows(root, "豆粕波段三号");
        TextView sub = Strat.row(root, "均线突破二号").findViewById(R.id.tvSub);
        assertEquals("+订阅", sub.getText().toString());
        sub.performClick();
        confirm("确认订阅吗？");
        Strat.toast("订阅成功");
        // Strat.row throws while the row is missing or rebinding after the subscribe, so any throw
        // counts as "not yet" and polling goes on until the button reads 已订阅 or ten seconds pass.
        assertTrue(Screens.runUntil(() -> {
            try {
                return "已订阅".equals(((TextView) Strat.row(root, "均线突破二号").findViewById(R.id.tvSub)).getText().toString());
            } catch (Throwable e) {
                return false;
            }
        }, 10_000));
        Trader.tap(root, "趋势跟踪一号");
        StrategySpecificsActivity page = Strat.next(StrategySpecificsActivity.class);
        // The list row opens the page for its own strategy, which is passed as the strategyID
        // extra.
        assertEquals("501", page.getIntent().getStringExtra("strategyID"));
    }

    @Test
    public void quantStrategyDetailsAndSignalHistory() throws Exception {
        // the room row's details of a quant strategy (type 1), its cloud hosting and the "more" footer
        Trader.tradeLogin(1, "880012345", "123456");
        // The plain host activity starts the screen, and Strat.next builds it from the intent it
        // started.
        StrategyDetailsActivity.start(Strat.host(), "501", 1);
        StrategyDetailsActivity details = Strat.next(StrategyDetailsActivity.class);
        Strat.shows(details, "黄金日线趋势跟踪");
        Strat.shows(details, "每份策略云托管金额：100000");
        Strat.shows(details, "黄金2606");
        View root = details.getWindow().getDecorView();
        Strat.seen(root, R.id.tv_granary_title3, "仓位");
        // the position change: its arrow's picture fits in the line, the positions read
        TextView change = (TextView) Strat.viewWithText(root, "仓位变化");
        // The change label must be no taller than the price label in the same row, so the arrow
        // picture does not stretch the line.
        assertEquals(((View) change.getParent()).findViewById(R.id.tv_signal_price1).getHeight(), change.getHeight());
        Screens.readable(change);
        Trader.tap(details, "云托管");
        assertEquals("501", Strat.next(com.zentalia.futures.model.strategy.activity.CloudAccountSelectActivity.class).getIntent().getStringExtra("strategyID"));
        Trader.tap(details, "查看更多");
        StrategySingnalActivity signals = Strat.next(StrategySingnalActivity.class);
        assertEquals("策略信号", Strat.title(signals));
        Strat.shows(signals, "黄金2606");
        Strat.shows(signals, "开仓点位");
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void signalHistoryIsGroupedByTradeDateAcrossPages() throws Exception {
        // The shorter screen of this test keeps the first page from filling the list, so scrolling
        // to the end is what asks for the next page.
        StrategySingnalActivity.start(Strat.host(), "502", 1);
        StrategySingnalActivity signals = Strat.next(StrategySingnalActivity.class);
        RecyclerView list = signals.findViewById(R.id.recyclerView);
        // rows skips headers, so 20 means the first page's signals have all arrived whatever the
        // number of date headers.
        assertTrue(Screens.runUntil(() -> rows(list) == 20, 15_000));
        // scrolled to its end, the list appends the next page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("rows: " + rows(list), Screens.runUntil(() -> rows(list) > 20, 15_000));
        java.util.List<?> data = ((com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        java.util.Set<String> dates = new java.util.HashSet<>();
        String header = null;
        int headers = 0;
        for (Object o : data) {
            com.zentalia.futures.data.bean.StrategySingnalSection s = (com.zentalia.futures.data.bean.StrategySingnalSection) o;
            if (s.isHeader) {
                headers++;
                // A header's first ten characters with hyphens removed give the same eight-digit
                // form as a signal's tradeTime prefix.
                header = s.header.substring(0, 10).replace("-", "");
            } else {
                String day = s.t.tradeTime.substring(0, 8);
                // Each signal must come after a header for its own trade date; a signal before any
                // header meets a null header and fails.
                assertEquals("a signal under another date's header", header, day);
                dates.add(day);
            }
        }
        // Equal counts mean no date got two headers, such as when a date's signals are split
        // across a page boundary.
        assertEquals("one header per trade date", dates.size(), headers);
    }

    @Test
    public void subscriptionIsTheUsersOnEveryScreenAndNeedsPermission() throws Exception {
        // subscribed from the details menu of a quant strategy...
        Trader.tradeLogin(1, "880012345", "123456");
        StrategyDetailsActivity.start(Strat.host(), "502", 1);
        StrategyDetailsActivity details = Strat.next(StrategyDetailsActivity.class);
        Strat.shows(details, "+ 订阅");
        // The subscribe item is clicked through the activity's menu, as the toolbar would do it.
        org.robolectric.Shadows.shadowOf(details).clickMenuItem(R.id.action_subscribe);
        confirm("确认订阅吗？");
        Strat.toast("订阅成功");
        Strat.shows(details, "取消订阅");
        // ...it is subscribed on its quant page and in the quant list
        StrategySpecificsActivity.start(Strat.host(), "502", 1);
        Strat.shows(Strat.next(StrategySpecificsActivity.class), "取消订阅");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, StrategyFragment.newInstance()).commitNow();
        Trader.tap(host, "量化");
        View root = host.getWindow().getDecorView();
        assertEquals("已订阅", ((TextView) Strat.row(root, "均线突破二号").findViewById(R.id.tvSub)).getText().toString());
        // a members-only strategy refuses the user
        TextView sub = Strat.row(root, "豆粕波段三号").findViewById(R.id.tvSub);
        sub.performClick();
        confirm("确认订阅吗？");
        // The refusal toast appears, and the list button stays unsubscribed.
        Strat.toast("没有权限，请联系助理");
        assertEquals("+订阅", ((TextView) Strat.row(root, "豆粕波段三号").findViewById(R.id.tvSub)).getText().toString());
    }

    /**
     * Counts only the signal items of the adapter's data, leaving the date headers out.
     */
    private static int rows(RecyclerView list) {
        int n = 0;
        for (Object o : ((com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (!((com.zentalia.futures.data.bean.StrategySingnalSection) o).isHeader) {
                n++;
            }
        }
        return n;
    }
}
