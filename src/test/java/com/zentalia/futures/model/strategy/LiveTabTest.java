package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.ui.fragment.NewMainFragment;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.studio.UploadResultActivity;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.fragment.LiveFragment;
import com.zentalia.futures.model.trades.Trader;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The live tab of a user the live studio knows (liveType 2). */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    private static NewMainFragment studio(MainActivity main) throws Exception {
        return CoreWait.until("the studio home in the live tab", 15_000, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveFragment) {
                    Fragment inner = f.getChildFragmentManager().findFragmentById(R.id.contentFrame);
                    if (inner instanceof NewMainFragment && inner.getView() != null && inner.getView().isShown()) {
                        return (NewMainFragment) inner;
                    }
                }
            }
            return null;
        });
    }

    private static ActivityController<MainActivity> openLiveTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().getViewBottomNavigation().setSelectedItemId(R.id.action_main_live);
        return c;
    }

    /** Logged in, the tab holds the studio home instead of the login panel; a staff message later lights its service badge. */
    @Test
    public void studioHomeAndStaffBadge() throws Exception {
        Live.login("13800138000");
        assertEquals(2, LiveManager.getPersistentLive().liveType);

        // an hour on (the tab ignores a second start within half a second of the last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        ActivityController<MainActivity> first = openLiveTab();
        NewMainFragment home = studio(first.get());
        assertEquals(View.GONE, first.get().findViewById(R.id.view_live_nologin).getVisibility());
        // the guest's controls went with their panel
        assertFalse(home.getParentFragment().getView().findViewById(R.id.btn_open_account).isShown());
        Live.shows(home.getView(), "王老师操盘室");
        // the studio home keeps its customer-service staff for the next start of the tab
        CoreWait.until("the staff account", 10_000, () -> !new LYSPUtils(first.get()).getString("staff_imaccount", "").isEmpty());
        Live.close(first);

        // a minute later the app starts again: the tab listens for the staff's messages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ActivityController<MainActivity> second = openLiveTab();
        NewMainFragment again = studio(second.get());
        View badge = again.getView().findViewById(R.id.custom_unread_iv);
        // the IM login with nothing unread clears it
        CoreWait.until("the badge cleared at the IM login", 10_000, () -> badge.getVisibility() == View.INVISIBLE);
        Live.post("https://nim.example/nim/p2p/send", "{\"account\":\"a20002\",\"to\":\"u10001\",\"content\":\"您好，有什么可以帮您？\"}");
        CoreWait.until("the service badge", 10_000, () -> badge.getVisibility() == View.VISIBLE);
        Live.close(second);
    }

    /**
     * A trade login names its account in the live login; the tab, shown again, asks the trade host for the
     * account's closed profit of the day, which the studio's 交易之星 post offers.
     */
    @Test
    public void todaysProfitOfTheTradeAccountInTheTradeStarPost() throws Exception {
        Strat.login(Strat.MOBILE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ActivityController<PrivateLiveRoomActivity> roomScreen = null;
        try {
            // on the trades tab 880012345 (bound to the user) logs in on its page; today it buys and closes a lot of gold
            main.getViewBottomNavigation().setSelectedItemId(R.id.action_main_trade);
            View page = Trader.page(main, "880012345");
            ((EditText) Trader.seen(page.findViewById(R.id.et_trades_pwd))).setText("123456");
            Trader.tap(page, "登录");
            String token = CoreWait.until("the trade login", 10_000, () -> TradesManager.getTradeAccount(TradesManager.createKey(1, "880012345"))).getTradeToken();
            assertEquals("0 委托成功", Trader.order(token, "au2606", "Buy", "1", "1", "", "1"));
            CoreWait.backend("TradesEndpoints", "tick", 40);
            assertEquals("0 委托成功", Trader.order(token, "au2606", "Sell", "2", "1", "", "1"));

            // the live tab logs the studio in again for that account, and asks its profit when shown again
            main.getViewBottomNavigation().setSelectedItemId(R.id.action_main_live);
            CoreWait.until("the live login of 880012345", 10_000, () -> "880012345".equals(LiveManager.accountID()) && !TextUtils.isEmpty(LiveManager.liveToken()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.getViewBottomNavigation().setSelectedItemId(R.id.action_main_trade);
            main.getViewBottomNavigation().setSelectedItemId(R.id.action_main_live);
            NewMainFragment home = studio(main);
            Live.shows(home.getView(), "王老师操盘室");
            // the room's 交易之星 post offers the day's closed profit rate the trade host computed
            ListView rooms = home.getView().findViewById(com.priretor.qizhi.R.id.room_listview);
            View row = Strat.viewWithText(rooms, "王老师操盘室");
            while (row.getParent() != rooms) {
                row = (View) row.getParent();
            }
            rooms.performItemClick(row, rooms.getPositionForView(row), 0);
            roomScreen = Strat.nextScreen(PrivateLiveRoomActivity.class);
            PrivateLiveRoomActivity room = roomScreen.get();
            Trader.tap(room, "交易之星");
            CoreWait.until("the post button", 10_000, () -> {
                View b = room.findViewById(com.priretor.qizhi.R.id.post_btn);
                return b != null && b.isShown() ? b : null;
            }).performClick();
            UploadResultActivity post = Strat.next(UploadResultActivity.class);
            RequestContext ask = new RequestContext(RequestCommand.PRIRETOR_SENDREQUEST);
            ask.setTradeToken(token);
            String rate = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createLiveHttpApi()
                    .PrireTorSend(ask).blockingFirst().closeProfitRate;
            String shown = ((TextView) post.findViewById(com.priretor.qizhi.R.id.input_ed)).getText().toString();
            assertEquals(rate + " shown as " + shown, 0, new BigDecimal(rate.replace("%", "")).compareTo(new BigDecimal(shown.replace("%", ""))));
        } finally {
            if (roomScreen != null) {
                Live.close(roomScreen);
            }
            Live.close(c);
            Strat.leave();
        }
    }

    /** A guest sees the login panel: 开户 asks to log in first; the service phone is called after a confirm; 个人中心 opens qizhi's. */
    @Test
    public void guestPanelAsksToLogInAndCallsTheServicePhone() throws Exception {
        com.zentalia.futures.StandinBackend.start();
        // a minute on: not the other test's moment (the tab's half-second guard is process-wide)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ActivityController<MainActivity> c = openLiveTab();
        MainActivity main = c.get();
        Live.shows(main, "客服电话：400-800-1234");
        LiveFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                tab = (LiveFragment) f;
            }
        }
        LiveFragment live = tab;
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.view_live_nologin).getVisibility());
        assertEquals(View.GONE, live.getView().findViewById(R.id.contentFrame).getVisibility());

        View panel = live.getView();
        Strat.seen(panel, R.id.btn_open_account, "开户");
        Strat.seen(panel, R.id.btn_add_account, "添加期货账户");
        Strat.seen(panel, R.id.btn_right_text, "个人中心");
        panel.findViewById(R.id.btn_open_account).performClick();
        android.support.v4.app.DialogFragment login = CoreWait.until("the login dialog", 5_000,
                () -> (android.support.v4.app.DialogFragment) live.getChildFragmentManager().findFragmentByTag("[LOGIN_DIALOG]"));
        login.dismiss();

        main.findViewById(R.id.tv_service_tel).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Live.shows(ask.getWindow().getDecorView(), "咨询客服电话400-800-1234");
        com.zentalia.futures.Screens.idle();
        ask.findViewById(R.id.dialog_sure).performClick();
        android.content.Intent dial = shadowOf(main).getNextStartedActivity();
        while (dial != null && !android.content.Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        // 个人中心: qizhi's user centre
        com.zentalia.futures.Screens.idle();
        panel.findViewById(R.id.btn_right_text).performClick();
        android.content.Intent user = shadowOf(main).getNextStartedActivity();
        while (user != null && (user.getComponent() == null || !com.priretor.qizhi.ui.UserActivity.class.getName().equals(user.getComponent().getClassName()))) {
            user = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(com.priretor.qizhi.ui.UserActivity.class.getName(), user.getComponent().getClassName());
        Live.close(c);
        com.zentalia.futures.Screens.idle(); // ButterKnife's click guard opens again on the next frame
    }
}
