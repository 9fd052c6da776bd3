/*
 * Checks how the app handles a Umeng push depending on whether it is in front, how a NIM
 * notification tap is routed, and where each push type leads. Push tests feed a message through
 * UmengPush.deliver and set the process importance with inBackground. In front, a top bar appears
 * and no notification is posted. Behind, a notification is posted and the push is replayed once
 * when MainActivity resumes. routingByType calls PushSkipManager.skipActivity directly for each
 * custom JSON and compares the one screen it starts, if any.
 */
package com.zentalia.futures.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NimMessage;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push from the Umeng stand-in, in front (the top bar) and behind (notification, saved push), a NIM notification tap, and the routing by type. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any screen or service is built.
        StandinBackend.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Replaces the process list ActivityManager reports with a single entry for the app's package:
     * IMPORTANCE_CACHED when background is true, IMPORTANCE_FOREGROUND otherwise. Each test sets
     * it before a delivery, since front and behind give different outcomes below.
     */
    private static void inBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app().getPackageName();
        p.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    @Test
    public void pushInFrontShowsTheTopBarAndItsTapOpensTheContract() throws Exception {
        inBackground(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A type 7 custom payload names a contract; the title becomes the bar text and the
        // contract fields become the tapped screen's extras.
        UmengPush.deliver("螺纹钢突破", "rb2405 涨超 2%", "{\"type\":7,\"contractID\":\"1001\",\"symbol\":\"rb2405\"}");

        // Polls up to 10 s for the bar's title view, searched from the window's root view rather
        // than the activity content.
        View bar = CoreWait.until("the top bar", 10000, () -> main.getWindow().getDecorView().getRootView().findViewById(R.id.lib_tsnackbar_title));
        assertEquals("螺纹钢突破", ((TextView) bar).getText().toString());
        shadowOf(app()).clearNextStartedActivities();
        // The title view need not hold the click listener, so the loop climbs parents to the first
        // view that handles clicks.
        View tappable = bar;
        while (!tappable.hasOnClickListeners()) {
            tappable = (View) tappable.getParent();
        }
        tappable.performClick();
        // The custom's contractID arrives as the extra contractId and symbol as symbol: "1001" and
        // "rb2405" here.
        Intent info = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.market.activity.MarketInfoActivity", info.getComponent().getClassName());
        assertEquals("1001", info.getStringExtra("contractId"));
        assertEquals("rb2405", info.getStringExtra("symbol"));
        // In front the push is shown only in the bar, so nothing is notified.
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void pushBehindIsNotifiedAndShownWhenTheAppComesBack() throws Exception {
        // Set up in front first, then stopped and marked background before the push arrives.
        inBackground(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        inBackground(true);
        UmengPush.deliver("策略信号", "趋势一号开多", "{\"type\":8,\"strategyID\":\"7\"}");

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The supplier gives null until exactly one notification is posted, then gives that
        // notification.
        Notification n = CoreWait.until("the notification", 10000, () -> shadowOf(nm).size() == 1 ? shadowOf(nm).getAllNotifications().get(0) : null);
        assertEquals("策略信号", shadowOf(n).getContentTitle().toString());

        shadowOf(app()).clearNextStartedActivities();
        // Sends the notification's PendingIntent as a tap would; the first screen it starts must
        // be MainActivity, not the strategy screen.
        n.contentIntent.send();
        Intent front = CoreWait.until("the app brought back", 5000, () -> shadowOf(app()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());

        // Back in front, resuming MainActivity replays the saved type 8 push:
        // StrategySpecificsActivity opens with strategyID "7" taken from the custom JSON.
        inBackground(false);
        main.restart().start().resume();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity", detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("strategyID"));
        // shown once: coming back again opens nothing
        main.pause().stop().restart().start().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void pushBehindWithAnEmptyCustomIsStillNotified() throws Exception {
        // Only the process is marked background; no activity exists, and the custom string is
        // empty rather than JSON.
        inBackground(true);
        UmengPush.deliver("交易提醒", "今晚夜盘照常", "");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = CoreWait.until("the notification", 10000, () -> shadowOf(nm).size() == 1 ? shadowOf(nm).getAllNotifications().get(0) : null);
        assertEquals("交易提醒", shadowOf(n).getContentTitle().toString());
    }

    @Test
    public void nimNotificationTapOpensTheStaffChatOrTheStart() throws Exception {
        // Stores the IM username and password and the staff account in the "LANYISTR" preferences;
        // the password is replaced further down to make the login fail.
        app().getSharedPreferences("LANYISTR", Context.MODE_PRIVATE).edit().putString("imaccount_username", "u10001")
                .putString("imaccount_userpassword", "im-u10001").putString("staff_imaccount", "a20002").commit();
        ArrayList<IMMessage> one = new ArrayList<>();
        // One incoming P2P text message from the staff account, put into the tap intent below.
        one.add(new NimMessage(null, "a20002", SessionTypeEnum.P2P, MsgTypeEnum.text, "a20002", MsgDirectionEnum.In,
                "您好，有什么可以帮您", System.currentTimeMillis(), null, null));
        Intent tap = new Intent(app(), ReceiverIMessageActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", one);
        android.app.Activity receiver = Robolectric.buildActivity(ReceiverIMessageActivity.class, tap).setup().get();
        // With one message and a valid login, the receiver opens the chat with that account and
        // finishes.
        Intent chat = CoreWait.until("the staff chat", 10000, () -> shadowOf(receiver).getNextStartedActivity());
        assertEquals("com.netease.nim.uikit.business.session.activity.P2PMessageActivity", chat.getComponent().getClassName());
        assertEquals("a20002", chat.getStringExtra("account"));
        assertTrue(receiver.isFinishing());

        // a stored IM login the chat service refuses sends the user to the start
        app().getSharedPreferences("LANYISTR", Context.MODE_PRIVATE).edit().putString("imaccount_userpassword", "stale").commit();
        android.app.Activity refused = Robolectric.buildActivity(ReceiverIMessageActivity.class, tap).setup().get();
        Intent start = CoreWait.until("the start", 10000, () -> shadowOf(refused).getNextStartedActivity());
        assertEquals("com.zentalia.futures.model.SplashActivity", start.getComponent().getClassName());
        assertTrue(refused.isFinishing());

        // more than one message, the app in front: the tap leaves no blank screen behind
        inBackground(false);
        // Two messages: a copy of the list plus the first message again, so the count is above
        // one.
        ArrayList<IMMessage> two = new ArrayList<>(one);
        two.add(one.get(0));
        tap.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", two);
        // The extra is overwritten on the same intent, so this receiver sees two messages.
        assertTrue(Robolectric.buildActivity(ReceiverIMessageActivity.class, tap).setup().get().isFinishing());
        // nor does the screen opened without a notification's messages
        assertTrue(Robolectric.buildActivity(ReceiverIMessageActivity.class).setup().get().isFinishing());
    }

    @Test
    public void routingByType() {
        inBackground(false);
        // Each case pairs a custom JSON with the class name of the one screen it must start, or
        // with null when it must start none: the live-room type 2, the unknown type 99 and text
        // that is not JSON.
        String[][] cases = {
                {"{\"type\":1,\"schema\":\"yclapp://msgdetail?id=12\"}", "com.priretor.qizhi.ui.common.MsgDetailActivity"},
                {"{\"type\":100,\"schema\":\"yclapp://http?url=https://h5.example/help/faq\"}", "com.priretor.qizhi.ui.common.WebViewActivity"},
                {"{\"type\":101}", "com.priretor.qizhi.ui.stilkbag.SilkBagActivity"},
                {"{\"type\":104,\"schema\":\"yclapp://communal?roomId=3&roomName=公共\"}", "com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity"},
                {"{\"type\":107}", "com.priretor.qizhi.ui.vip.VipActivity"},
                {"{\"type\":108,\"schema\":\"yclapp://vipstrategy?id=9\"}", "com.priretor.qizhi.ui.vip.QuantitativeDetaiActivity"},
                {"{\"type\":110,\"schema\":\"yclapp://askinfo?link=https://h5.example/help\"}", "com.priretor.qizhi.ui.common.WebViewActivity"},
                {"{\"type\":2,\"detailUrl\":\"https://h5.example/live/room\",\"roomID\":\"30001\",\"isVideo\":\"1\"}", null},
                {"{\"type\":8,\"strategyID\":\"7\"}", "com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity"},
                {"{\"type\":3,\"orderID\":55,\"tradeToken\":\"t1\",\"accountID\":\"8800001\"}", "com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordDetailsActivity"},
                {"{\"type\":5,\"category\":1,\"brokerType\":1,\"accountID\":\"8800001\",\"followAccount\":\"f1\"}", "com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity"},
                {"{\"type\":5,\"category\":2,\"brokerType\":1,\"accountID\":\"8800001\",\"followAccount\":\"f1\",\"strategyID\":\"7\"}", "com.zentalia.futures.model.strategy.activity.CloudHistoryDetailActivity"},
                {"{\"type\":7,\"contractID\":\"1001\",\"symbol\":\"rb2405\"}", "com.zentalia.futures.model.market.activity.MarketInfoActivity"},
                {"{\"type\":10,\"brokerType\":1,\"accountID\":\"8800001\"}", "com.zentalia.futures.model.trades.activity.ConditionSheetActivity"},
                {"{\"type\":99}", null},
                {"not json", null},
        };
        for (String[] c : cases) {
            shadowOf(app()).clearNextStartedActivities();
            // The third argument is true in every call here, and the process stays in front for
            // the whole loop.
            PushSkipManager.getInstance().skipActivity(app(), c[0], true);
            Intent started = shadowOf(app()).getNextStartedActivity();
            // The JSON doubles as the failure message, so a failed case names itself.
            assertEquals(c[0], c[1], started == null ? null : started.getComponent().getClassName());
            // one screen a push; a live-room push without a live login opens nothing in front
            assertNull(c[0], shadowOf(app()).getNextStartedActivity());
        }
        // in the background an unknown push opens the app from its start
        inBackground(true);
        // Type 99 started nothing in the loop; marked background, the same call now starts
        // SplashActivity.
        PushSkipManager.getInstance().skipActivity(app(), "{\"type\":99}", true);
        assertEquals("com.zentalia.futures.model.SplashActivity", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
