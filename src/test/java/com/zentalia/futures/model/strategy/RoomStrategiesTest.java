/*
 * Opens a live room from a push for room 30001, switches it to its strategy tab, and toggles
 * subscriptions there, reading each row's subscribe button; a second test opens a teacher's
 * strategy details the way the room's rows do. Each test begins from the seed through Strat.login.
 * Every room controller opened is recorded in open so that @After can close it before Strat.leave
 * clears the statics.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;
import com.zentalia.futures.model.strategy.activity.StrategyDetailsActivity;
import com.zentalia.futures.model.trades.Trader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The live room's strategy tab (reached from a room push) and the strategy details it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RoomStrategiesTest {

    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        Strat.login(Strat.MOBILE);
    }

    @org.junit.After
    public void leave() throws Exception {
        for (ActivityController<?> c : open) {
            Live.close(c);
        }
        Strat.leave();
    }

    private LiveRoomActivity strategyTab() throws Exception {
        // The list is passed so that the room is closed with the others after the test.
        LiveRoomActivity room = Live.roomFromPush("30001", open);
        Trader.tap(room, "策略");
        return room;
    }

    /**
     * Waits up to the wait in Strat.row for the named row, then reads its subscribe button; it
     * throws if the row never appears.
     */
    private static String button(View root, String name) throws InterruptedException {
        return ((TextView) Strat.row(root, name).findViewById(R.id.btn_strategy_sub)).getText().toString();
    }

    @Test
    public void roomStrategiesSubscribeAndUnsubscribe() throws Exception {
        LiveRoomActivity room = strategyTab();
        View root = room.getWindow().getDecorView();
        // the room's three strategies, 9001 subscribed in the seed
        assertEquals("已订阅", button(root, "王老师螺纹短线"));
        assertEquals("+订阅", button(root, "王老师铁矿波段"));
        assertEquals("+订阅", button(root, "趋势跟踪一号"));
        Strat.row(root, "趋势跟踪一号").findViewById(R.id.btn_strategy_sub).performClick();
        Strat.toast("订阅成功");
        // The poll's result is ignored, and the assertion that follows reports the button's actual
        // text if it never changed.
        Screens.runUntil(() -> "已订阅".equals(buttonQuiet(root, "趋势跟踪一号")), 10_000);
        assertEquals("已订阅", button(root, "趋势跟踪一号"));
        Strat.row(root, "王老师螺纹短线").findViewById(R.id.btn_strategy_sub).performClick();
        Strat.toast("订阅取消");
        Screens.runUntil(() -> "+订阅".equals(buttonQuiet(root, "王老师螺纹短线")), 10_000);
        assertEquals("+订阅", button(root, "王老师螺纹短线"));
    }

    /**
     * Turns any throw from a missing or rebinding row into null, so polling continues instead of
     * failing.
     */
    private static String buttonQuiet(View root, String name) {
        try {
            return button(root, name);
        } catch (Throwable e) {
            return null;
        }
    }

    @Test
    public void teacherStrategyDetailsShowPositionsAndSignals() throws Exception {
        // a teacher's strategy (type 99), opened as the room's rows open it
        StrategyDetailsActivity.start(Strat.host(), "9002", 99);
        StrategyDetailsActivity details = Strat.next(StrategyDetailsActivity.class);
        Strat.shows(details, "策略介绍");
        Strat.shows(details, "铁矿石区间波段，快慢线交叉换向。");
        Strat.shows(details, "持仓");
        Strat.shows(details, "信号");
        Strat.shows(details, "铁矿石2605");
        assertEquals("王老师铁矿波段", Strat.title(details));
        // each signal in its own words with its 一键下单; the prices read on the row
        View root = details.getWindow().getDecorView();
        // Fails if any visible text is two lowercase English words, which would be a layout id's
        // placeholder text where no text was set.
        Strat.noIdWords(root);
        View signal = Strat.seen(Strat.viewWithText(root, "一键下单"));
        // Walks up from the order button to the RecyclerView's direct child, so the price is read
        // from that signal's own row.
        while (!(signal.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            signal = (View) signal.getParent();
        }
        Screens.readable(signal.findViewById(R.id.tv_signal_price1));
        // no subscribe menu for a teacher's strategy, no cloud hosting
        assertEquals(null, Strat.viewWithText(details.getWindow().getDecorView(), "+ 订阅"));
        assertEquals(android.view.View.GONE, details.findViewById(R.id.btn_cloud_hosting).getVisibility());
    }
}
