/*
 * Opens live rooms as a push does and checks what they show. This covers a video room's tabs,
 * starting page and minute-by-minute online count, and the signals tab's paged list and where its
 * taps lead. It also covers the introduction tab, a text room reached through a push saved before
 * the main screen starts, the password dialog raised by a chat message, and a chat picture opened
 * in the zoom viewer. Each test starts logged in, and messages from other chat members are made by
 * posting JSON to the backend. Teardown resets RxJava's scheduler hooks, because one test swaps
 * the computation scheduler for a manual clock.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.image.ImageZoomActivity;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A live room opened by its push (type 2), its tabs, signals and introduction. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LiveRoomTest {

    /**
     * Screens built through fromPush or by a test; close() destroys each after the test.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void user() throws Exception {
        // Every test starts with the live token already present.
        Live.login("13800138000");
    }

    @After
    public void close() throws Exception {
        Screens.idle(); // ButterKnife's click guard opens again on the next frame
        // Undoes the computation scheduler swap from the online-count test, so later tests get the
        // default scheduler again.
        RxJavaPlugins.reset();
        // Destroys every screen registered in open, including those added mid-test.
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Opens the room through the shared push path and registers its screens for teardown.
     */
    LiveRoomActivity fromPush(String roomId) throws Exception {
        return Live.roomFromPush(roomId, open);
    }

    /**
     * Returns the tab texts in order; the video room is expected to have four.
     */
    static List<String> tabs(LiveRoomActivity room) {
        android.support.design.widget.TabLayout tabs = room.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    @Test
    public void videoRoomFromPushWithItsTabsAndOnlineCount() throws Exception {
        // The TestScheduler is installed before the room opens. Work the room schedules on the
        // computation scheduler then runs only when the test moves this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LiveRoomActivity room = fromPush("30001");
        Live.shows(room, "王老师");
        // A video room shows its video container and hides the introduction text, and its pager
        // starts on page 1 rather than the first tab.
        assertEquals(View.VISIBLE, room.findViewById(R.id.fragmentContentVideo).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_live_introduce).getVisibility());
        assertEquals(4, tabs(room).size());
        assertEquals(1, ((ViewPager) room.findViewById(R.id.view_pager)).getCurrentItem());

        // the online count, asked again each minute
        TextView count = CoreWait.until("the online count", 10_000, () -> {
            // Polls until the count view exists and shows some text.
            TextView t = room.findViewById(R.id.onlineCountTv);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        int before = Integer.parseInt(count.getText().toString());
        // Another account logs into the chat service and enters room 30001, which raises the count
        // on the backend while the screen still shows the old value.
        Live.post("https://nim.example/nim/login", "{\"account\":\"a20002\",\"token\":\"im-a20002\"}");
        Live.post("https://nim.example/nim/room/enter", "{\"account\":\"a20002\",\"roomId\":\"30001\"}");
        // The finally block makes that account leave the room even if an assertion fails, so later
        // tests see the original count.
        try {
            Screens.idle();
            // Without moving the clock, the shown count must not change.
            assertEquals(String.valueOf(before), count.getText().toString());
            // Sixty seconds on the test clock let the room ask for the count again.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            // the count the chat service has now (the teacher's assistant came in)
            CoreWait.until("the next minute's count", 10_000, () -> {
                // Each poll reads the chat service's current count with the regex, taking the
                // first onlineCount number in the reply. It succeeds only when the screen shows
                // that number and it differs from the starting count.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"onlineCount\":(\\d+)")
                        .matcher(Live.post("https://nim.example/nim/room/info", "{\"roomId\":\"30001\"}"));
                return m.find() && count.getText().toString().equals(m.group(1)) && !m.group(1).equals(String.valueOf(before));
            });
        } finally {
            // Runs whether the test passed or failed.
            Live.post("https://nim.example/nim/room/exit", "{\"account\":\"a20002\",\"roomId\":\"30001\"}");
        }
    }

    /**
     * Text of the TextView with the given id inside the row; a missing id throws here.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signalsTabRowsOpenTheContractTheOrderAndTheStrategy() throws Exception {
        // Granting the permission makes row taps start the window service rather than show the
        // permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        LiveRoomActivity room = fromPush("30001");
        RecyclerView list = Live.signalsShown(room);
        // the list's end asks the next page: 26 signals in all
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last item makes the adapter load the next page. The wait ends when its
        // data holds 26 items, both pages together.
        CoreWait.until("the second page", 10_000, () -> ((com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter<?, ?>)
                list.getAdapter()).getData().size() == 26);
        // Back to the top, then idle, so rows 0 and 1 are laid out again before they are read.
        list.scrollToPosition(0);
        Screens.idle();

        // Row 0 is a closed signal showing the close-price label and value; row 1 is an open one
        // showing its take-profit label and value.
        View closed = Live.row(list, 0);
        assertEquals("策略:王老师螺纹短线", text(closed, R.id.tv_strategy_name));
        assertEquals("螺纹钢2605", text(closed, R.id.tv_granary_contract));
        assertEquals("平仓点位", text(closed, R.id.tv_strategy_dot_str));
        assertEquals("3536", text(closed, R.id.tv_strategy_dot));
        assertEquals("库存回落，多单止盈离场", text(closed, R.id.tv_strategy_reason));
        View opened = Live.row(list, 1);
        assertEquals("止盈建议", text(opened, R.id.tv_strategy_profit_str));
        assertEquals("3560", text(opened, R.id.tv_strategy_profit));
        // what a row shows: its own words, the reason under its label, a 下单 button
        Strat.noIdWords(list);
        Strat.seen(closed, R.id.tv_strategy_reason_str, "操作理由");
        Strat.seen(opened, R.id.btn_singnal_order, "下单");

        // the row: the floating window and the contract's quotes
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(app()).clearStartedServices();
        // One tap does two things: it starts FloatingViewService and opens the market screen with
        // the signal's contract id.
        closed.performClick();
        Intent window = shadowOf(app()).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), window.getComponent().getClassName());
        Intent info = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.market.activity.MarketInfoActivity", info.getComponent().getClassName());
        assertEquals("1001", info.getStringExtra("contractId"));

        // 下单: the floating window and the order screen at the signal's open price
        opened.findViewById(R.id.btn_singnal_order).performClick();
        // The order button also starts the service, then opens the order screen with the signal's
        // symbol and open price.
        assertNotNull(shadowOf(app()).getNextStartedService());
        Intent order = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.trades.activity.TradesOrderActivity", order.getComponent().getClassName());
        assertEquals("rb2605", order.getStringExtra("symbol"));
        assertEquals("3498", order.getStringExtra("price"));

        // the strategy's name opens its details
        opened.findViewById(R.id.tv_strategy_name).performClick();
        // The strategy name opens the details screen with the strategy id and type 99. The int
        // extra defaults to 0, so a missing extra fails the check.
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.strategy.activity.StrategyDetailsActivity", details.getComponent().getClassName());
        assertEquals("9001", details.getStringExtra("strategyID"));
        assertEquals(99, details.getIntExtra("strategyType", 0));
    }

    @Test
    public void introductionTabShowsTheRoomAndItsTeachers() throws Exception {
        // Selecting tab index 3 shows the introduction, the teachers, the assistant and the
        // license number.
        LiveRoomActivity room = fromPush("30001");
        ((android.support.design.widget.TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(3).select();
        Live.shows(room, "王老师主讲黑色系，日内与波段结合，每日盘前发布策略。");
        Live.shows(room, "十年期货交易经验，擅长黑色系");
        Live.shows(room, "老师助理");
        Live.shows(room, "期货分析师牌照号：Z0012345");
        // Cleared before the disclaimer tap, so the intent read from the room's shadow is the one
        // that tap started.
        shadowOf(app()).clearNextStartedActivities();
        Live.shows(room, "免责声明");
        room.findViewById(R.id.tv_introduce_statement).performClick();
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.web.WebActivity", page.getComponent().getClassName());
    }

    @Test
    public void textRoomFromTheSavedPushShowsItsSlogan() throws Exception {
        // a push saved while the app was away, then the app's main screen starts
        app().getSharedPreferences("save_push_data", 0).edit().putBoolean("isActivity", true)
                .putString("json", "{\"type\":2,\"roomID\":\"30002\"}").commit();
        // The push was saved with isActivity set before the main screen is built, so the main
        // screen's setup reads it and starts the room.
        shadowOf(app()).clearNextStartedActivities();
        ActivityController<com.zentalia.futures.model.main.MainActivity> main =
                Robolectric.buildActivity(com.zentalia.futures.model.main.MainActivity.class).setup();
        open.add(main);
        // The room intent is read from the main screen's own shadow, and the room is built from
        // it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LiveRoomActivity> c = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        open.add(c);
        LiveRoomActivity room = c.get();
        Live.shows(room, "夜盘原油交流");
        // Room 30002 is a text room, so the video container stays hidden.
        assertEquals(View.GONE, room.findViewById(R.id.fragmentContentVideo).getVisibility());
    }

    /**
     * The teacher's password message asks the room's password; given, the dialog closes and the
     * user stays; asked again, the close leaves the room. (A wrong password is LiveListTest's: the chat tests bar this
     * user from the password room 30003.)
     */
    @Test
    public void passwordMessageAsksTheRoomsPassword() throws Exception {
        // the user in the chat, as the room list logs in
        shadowOf(app()).clearStartedServices();
        // Logs the chat user in as the room list does. This only starts the IM login service,
        // which the test finds below and runs itself.
        com.talrevel.stock.live.ChatRoomManager.loginIm("u10001", "im-u10001", true);
        Intent im = shadowOf(app()).getNextStartedService();
        while (!com.talrevel.stock.live.NimLoginService.class.getName().equals(im.getComponent().getClassName())) {
            im = shadowOf(app()).getNextStartedService();
        }
        // Running the start command performs the login; the wait ends when the chat kit reports
        // the account.
        Robolectric.buildService(com.talrevel.stock.live.NimLoginService.class, im).create().startCommand(0, 1);
        CoreWait.until("the chat login", 10_000, () -> "u10001".equals(com.talrevel.stock.live.NimUIKitOld.getAccount()));
        LiveRoomActivity room = fromPush("30001");
        Live.shows(room, "欢迎来到王老师的直播间");
        // A message of mstype 11 from the teacher's account is what makes the room ask for its
        // password.
        String ask = "{\"roomId\":\"30001\",\"account\":\"t20001\",\"mstype\":11,\"text\":\"本直播间需要密码\"}";
        Live.post("https://live.example/standin/talrevel/say", ask);
        // The dialog appears on the room's own fragment manager, under the same tag the list uses.
        android.support.v4.app.DialogFragment dialog = CoreWait.until("the password dialog", 10_000, () ->
                (android.support.v4.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("[LIVEENCRYPT_DIALOG]"));
        Screens.idle();
        View box = dialog.getDialog().getWindow().getDecorView();
        Live.shows(box, "加密直播");
        Strat.seen(box, R.id.btn_login, "确定");
        assertNotNull(((android.widget.ImageView) Strat.seen(box.findViewById(R.id.iv_dialog_close))).getDrawable());
        android.widget.EditText password = box.findViewById(R.id.et_login_phone);
        assertEquals("请输入密码", password.getHint().toString());
        password.setText("6688");
        // The right password closes the dialog, and the room keeps running.
        box.findViewById(R.id.btn_login).performClick();
        CoreWait.until("the dialog closed", 10_000, () -> !dialog.isAdded());
        assertTrue(!room.isFinishing());

        // Idling lets the UI work left from the first dialog finish before the second ask.
        Screens.idle();
        Live.post("https://live.example/standin/talrevel/say", ask);
        android.support.v4.app.DialogFragment again = CoreWait.until("the dialog again", 10_000, () ->
                (android.support.v4.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("[LIVEENCRYPT_DIALOG]"));
        Screens.idle();
        // This time the close icon is tapped with no password, which finishes the room.
        again.getDialog().findViewById(R.id.iv_dialog_close).performClick();
        assertTrue(room.isFinishing());
    }

    /** A picture in the room's chat opens full screen; a tap on it hides and shows the bar. */
    @Test
    public void chatPictureOpensZoomed() throws Exception {
        // The picture message is posted to room 30003 before the room opens, so the room can find
        // it among its chat messages.
        String url = "https://static.example/live/kline_600x400.png";
        Live.post("https://live.example/standin/talrevel/say", "{\"roomId\":\"30003\",\"account\":\"t20001\",\"text\":\"[图片]\","
                + "\"mstype\":2,\"url\":\"" + url + "\"}");
        LiveRoomActivity room = fromPush("30003");
        ((android.support.design.widget.TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Polls the chat list's laid-out rows for the first one holding an image view. The list
        // may not exist yet, hence the null check.
        View picture = CoreWait.until("the picture in the chat", 10_000, () -> {
            RecyclerView messages = room.findViewById(R.id.messageListView);
            if (messages == null) {
                return null;
            }
            for (int i = 0; i < messages.getChildCount(); i++) {
                View img = messages.getChildAt(i).findViewById(R.id.chat_room_message_img);
                if (img != null) {
                    return img;
                }
            }
            return null;
        });
        shadowOf(app()).clearNextStartedActivities();
        // The tap opens the zoom screen, with the picture's url as the image_urls extra.
        picture.performClick();
        Intent zoom = shadowOf(room).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(url, zoom.getStringExtra("image_urls"));

        ActivityController<ImageZoomActivity> c = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup();
        open.add(c);
        ImageZoomActivity viewer = c.get();
        android.widget.ImageView image = viewer.findViewById(R.id.touch_image_view);
        // Sizes are checked only after the image has loaded.
        CoreWait.until("the picture loaded", 10_000, () -> image.getDrawable() != null);
        // the picture fills the screen, the bar over it
        View screen = viewer.getWindow().getDecorView();
        // The image must be full width and taller than nine tenths of the screen. The arithmetic
        // is integer, so a screen height of 1000 needs more than 900.
        assertTrue(image.getWidth() == screen.getWidth() && image.getHeight() > screen.getHeight() * 9 / 10);
        assertEquals(url, android.support.v4.view.ViewCompat.getTransitionName(image));
        View bar = viewer.getToolbar();
        // The starting visibility is recorded, so the test checks for a flip from whichever state
        // the bar starts in.
        boolean shown = bar.getVisibility() == View.VISIBLE;
        image.performClick();
        CoreWait.until("the bar toggled", 5_000, () -> (bar.getVisibility() == View.VISIBLE) != shown);
        // what stays of the faded bar lets the picture show through
        android.graphics.drawable.Drawable behindBar = viewer.findViewById(R.id.appbar_layout).getBackground();
        // After the toggle, the app bar's background must be absent or a fully transparent color.
        assertTrue(behindBar == null || behindBar instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) behindBar).getAlpha() == 0);
        // A second tap must bring the bar back to its starting visibility.
        image.performClick();
        CoreWait.until("the bar toggled back", 5_000, () -> (bar.getVisibility() == View.VISIBLE) == shown);
    }
}
