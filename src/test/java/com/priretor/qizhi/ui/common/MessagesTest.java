package com.priretor.qizhi.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.widget.BottomDialog;
import com.priretor.qizhi.ui.NewMainActivity;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.QuestionDetailActivity;
import com.priretor.qizhi.ui.UserActivity;
import com.priretor.qizhi.ui.dialog.NewTicketDialog;
import com.priretor.qizhi.ui.dialog.StockDialog;
import com.priretor.qizhi.ui.dialog.StrategyMessageDialog;
import com.priretor.qizhi.ui.stilkbag.SilkBagActivity;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.studio.StudioIntroductionActivity;
import com.priretor.qizhi.ui.usercenter.SystemMsgActivity;
import com.priretor.qizhi.websocket.WebSocketService;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A strategy message as a push opens it (PushSkipManager type 1) with its access
 * check, the signal popups the push socket brings over the home, and the system messages of the
 * user centre (read, read all, clean all, routing by type).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends QizhiScreens {

    /**
     * Logs in, then hands PushSkipManager a type 1 payload whose schema carries the strategy id,
     * for example 7001 gives "strategyId=7001". The detail screen is built from whatever intent
     * that queued.
     */
    MsgDetailActivity openMessage(String user, String password, int strategyId) throws Exception {
        logIn(user, password);
        PushSkipManager.getInstance().skipActivity(app, "{\"type\":1,\"schema\":\"strategyId=" + strategyId + "\"}", true);
        final MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, started(MsgDetailActivity.class)).setup().get();
        // The wait ends once a view with the strategy_id_tv id appears in the hierarchy, which
        // these tests take as the strategy having loaded.
        waitFor("the strategy", () -> detail.findViewById(R.id.strategy_id_tv) != null);
        return detail;
    }

    @Test
    public void strategyMessageEntersItsRoomAfterTheAccessCheck() throws Exception {
        MsgDetailActivity detail = openMessage("qz_demo", "abc12345", 7001);
        assertEquals("7001", text(detail, R.id.strategy_id_tv));
        assertTrue(text(detail, R.id.strategy_name_tv).endsWith("多单"));
        detail.findViewById(R.id.btnEntry).performClick();
        // For the demo user, strategy 7001 passes the access check, and the room intent carries a
        // serializable "data" extra with room 1.
        Intent room = started(PrivateLiveRoomActivity.class);
        assertEquals(1, ((PrivateLiveRoom) room.getSerializableExtra("data")).roomId);
    }

    @Test
    public void strategyOfARoomNotOpenToTheUserLeadsToTheIntroduction() throws Exception {
        // The test account is refused strategy 7003's room. Entering then starts the introduction
        // of studio room 2 with a "studio" extra and finishes the detail.
        MsgDetailActivity detail = openMessage("test_trader", "test1234", 7003);
        detail.findViewById(R.id.btnEntry).performClick();
        StudioSummary studio = (StudioSummary) started(StudioIntroductionActivity.class).getSerializableExtra("studio");
        assertEquals(2, studio.getRoomId());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void signalPopupsComeOverTheHome() throws Exception {
        logIn("qz_demo", "abc12345");
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The push socket is opened only after the home's room list has its adapter, meaning the
        // rooms have loaded.
        waitFor("the rooms", () -> ((ListView) home.findViewById(R.id.room_listview)).getAdapter() != null);
        ServiceController<WebSocketService> socket = openPush();
        try {
            // trigger builds ".../test/push?pushType=0901&roomId=1&symbol=rb2605", URL-encoding
            // each value, and returns the first event the backend reports.
            trigger("0901", "roomId", "1", "symbol", "rb2605");
            // shownDialog returns the first dialog of that class that is showing now, or null
            // until the push has been handled.
            waitFor("the signal popup", () -> shownDialog(NewTicketDialog.class) != null);
            NewTicketDialog ticket = shownDialog(NewTicketDialog.class);
            assertEquals("王老师操盘室", ((TextView) ticket.findViewById(R.id.room_name_tv)).getText().toString());
            assertEquals("an opened strategy pops up as opened", "指标开仓信号", ((TextView) ticket.findViewById(R.id.room_tip_tv)).getText().toString());
            ticket.findViewById(R.id.look_detail_btn).performClick();
            // started drains queued intents until the detail's appears, so earlier launches do not
            // get in the way.
            final MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, started(MsgDetailActivity.class)).setup().get();
            waitFor("the signal's strategy", () -> detail.findViewById(R.id.strategy_name_tv) != null);
            detail.finish();

            // A 0802 push with text content pops a StrategyMessageDialog whose title is the room
            // name followed by "的图文消息".
            trigger("0802", "roomId", "1", "content", "午间图文：关注螺纹钢 3520");
            waitFor("the text message popup", () -> shownDialog(StrategyMessageDialog.class) != null);
            StrategyMessageDialog text = shownDialog(StrategyMessageDialog.class);
            assertEquals("王老师操盘室的图文消息", ((TextView) text.findViewById(R.id.tvTitle)).getText().toString());
            text.findViewById(R.id.btnDetail).performClick();
            started(PrivateLiveRoomActivity.class);

            // A ready-made event array is posted as the body of test/push, unlike trigger's GET.
            // It is a 0901 signal whose show block has type 1, a stock code and product, and an
            // empty closePoint, and its updateTime is the current time.
            String stock = "[{\"pushType\":\"0901\",\"feedId\":99001,\"oid\":99001,\"otype\":11,\"op\":0,\"updateTime\":"
                    + System.currentTimeMillis() + ",\"createTime\":\"2026-12-17 10:00:00\",\"room\":{\"roomId\":1,"
                    + "\"roomName\":\"王老师操盘室\"},\"show\":{\"type\":1,\"stockCode\":\"600519\",\"stockProduct\":\"贵州茅台\","
                    + "\"strategyPoint\":\"1500\",\"strategyTargetProfit\":\"1600\",\"strategyTargetLose\":\"1450\",\"closePoint\":\"\"}}]";
            // Only the response is closed; its body is not needed.
            new OkHttpClient().newCall(new Request.Builder().url("http://push.qizhi.example/test/push")
                    .post(RequestBody.create(MediaType.parse("application/json"), stock)).build()).execute().close();
            waitFor("the stock popup", () -> shownDialog(StockDialog.class) != null);
            StockDialog share = shownDialog(StockDialog.class);
            // The popup shows the buy price from strategyPoint, and the name from stockProduct
            // followed by stockCode in brackets.
            assertEquals("买入价格:1500", ((TextView) share.findViewById(R.id.buy_price_tv)).getText().toString());
            assertEquals("贵州茅台(600519)", ((TextView) share.findViewById(R.id.create_stock_name_tv)).getText().toString());
        } finally {
            closePush(socket);
        }
    }

    @Test
    public void stockSignalWithoutAReasonOpensItsDetail() throws Exception {
        logIn("qz_demo", "abc12345");
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor("the rooms", () -> ((ListView) home.findViewById(R.id.room_listview)).getAdapter() != null);
        ServiceController<WebSocketService> socket = openPush();
        try {
            // The same shape of stock event as in the popup test, carrying no reason field, under
            // its own feedId and oid 99002.
            String stock = "[{\"pushType\":\"0901\",\"feedId\":99002,\"oid\":99002,\"otype\":11,\"op\":0,\"updateTime\":"
                    + System.currentTimeMillis() + ",\"createTime\":\"2026-12-17 10:00:00\",\"room\":{\"roomId\":1,"
                    + "\"roomName\":\"王老师操盘室\"},\"show\":{\"type\":1,\"stockCode\":\"600519\",\"stockProduct\":\"贵州茅台\","
                    + "\"strategyPoint\":\"1500\",\"strategyTargetProfit\":\"1600\",\"strategyTargetLose\":\"1450\",\"closePoint\":\"\"}}]";
            new OkHttpClient().newCall(new Request.Builder().url("http://push.qizhi.example/test/push")
                    .post(RequestBody.create(MediaType.parse("application/json"), stock)).build()).execute().close();
            waitFor("the stock popup", () -> shownDialog(StockDialog.class) != null);
            // The popup's detail button starts MsgDetailActivity, which must show the same name
            // and price as the popup did.
            shownDialog(StockDialog.class).findViewById(R.id.btnDetail).performClick();
            MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, started(MsgDetailActivity.class)).setup().get();
            assertEquals("贵州茅台(600519)", text(detail, R.id.share_name_tv));
            assertEquals("买入价格:1500", text(detail, R.id.buy_price_tv));
        } finally {
            closePush(socket);
        }
    }

    /** The messages of the drop-down list (its adapter without the pull header and the footer). */
    static android.widget.ListAdapter rows(ListView list) {
        // Returns null until an adapter is set. The cast relies on the ListView wrapping its
        // adapter in a HeaderViewListAdapter, which it does once a header or footer is added.
        return list.getAdapter() == null ? null : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static int icon(View row) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so tests compare it
        // with R.mipmap.read or R.mipmap.unread.
        return shadowOf(((ImageView) row.findViewById(R.id.msg_state_iv)).getDrawable()).getCreatedFromResId();
    }

    SystemMsgActivity openMessages(ActivityController<UserActivity> user) {
        // Tapping the user centre's message row starts SystemMsgActivity, which is then built from
        // that intent.
        user.get().findViewById(R.id.msg_layout).performClick();
        return Robolectric.buildActivity(SystemMsgActivity.class, started(SystemMsgActivity.class)).setup().get();
    }

    @Test
    public void systemMessagesAreReadReadAllAndCleaned() throws Exception {
        logIn("qz_demo", "abc12345");
        final ActivityController<UserActivity> user = Robolectric.buildActivity(UserActivity.class).setup();
        // The demo user's seed has 2 unread messages out of 3.
        waitFor("the unread count", () -> "2".equals(text(user.get(), R.id.sys_count_tv)));
        SystemMsgActivity messages = openMessages(user);
        final ListView list = (ListView) messages.findViewById(R.id.msg_listview);
        waitFor("the messages", () -> rows(list) != null && rows(list).getCount() == 3);
        // getView with a null convert view builds a fresh row each time, so later checks call it
        // again to see state that has changed.
        View first = rows(list).getView(0, null, list);
        assertEquals("直播间通知", text(first, R.id.title_tv));
        assertEquals(R.mipmap.unread, icon(first));
        first.performClick();
        started(PrivateLiveRoomActivity.class);
        // Opening a message marks it read: its icon turns to read and the still-open user centre's
        // count drops from 2 to 1.
        waitFor("the read mark", () -> icon(rows(list).getView(0, null, list)) == R.mipmap.read);
        waitFor("one unread left", () -> "1".equals(text(user.get(), R.id.sys_count_tv)));

        messages.findViewById(R.id.right_layout).performClick();
        // top_btn of the bottom dialog marks every message read, after which the user centre hides
        // its count view.
        shownDialog(BottomDialog.class).findViewById(R.id.top_btn).performClick();
        waitFor("all read", () -> icon(rows(list).getView(1, null, list)) == R.mipmap.read);
        assertEquals(View.GONE, user.get().findViewById(R.id.sys_count_tv).getVisibility());

        messages.findViewById(R.id.right_layout).performClick();
        // bottom_btn clears all messages, so the list ends with no rows.
        shownDialog(BottomDialog.class).findViewById(R.id.bottom_btn).performClick();
        waitFor("an empty list", () -> rows(list).getCount() == 0);
        messages.finish();
        openMessages(user);
        // After the clean-up the reopened screen finds nothing at the backend and says so in a
        // toast.
        waitFor("nothing at the backend", () -> "暂时没有系统消息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMessageOpensWhatItsTypeNames() throws Exception {
        logIn("test_trader", "test1234");
        SystemMsgActivity messages = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.msg_listview);
        // The test account's seed holds 4 messages of different types.
        waitFor("the messages", () -> rows(list) != null && rows(list).getCount() == 4);
        // Each title is removed once its row is tapped, so the map ends empty only if all four
        // titles appear, each once.
        Map<String, Class<?>> opens = new LinkedHashMap<>();
        opens.put("欢迎", WebViewActivity.class);
        opens.put("新直播间", StudioIntroductionActivity.class);
        opens.put("问答回复", QuestionDetailActivity.class);
        opens.put("锦囊上新", SilkBagActivity.class);
        for (int k = 0; k < 4; k++) {
            View row = rows(list).getView(k, null, list);
            Class<?> target = opens.remove(text(row, R.id.title_tv));
            row.performClick();
            Intent opened = started(target);
            if (target == WebViewActivity.class) {
                // The welcome message opens the web screen with its article address in the "url"
                // extra.
                assertEquals("http://www1.app-site.example/gaoshou/article/welcome", opened.getStringExtra("url"));
            }
        }
        assertTrue("every type was tapped: " + opens, opens.isEmpty());
        // Tapping marks each row read; the wait checks the last row, index 3.
        waitFor("the read marks", () -> icon(rows(list).getView(3, null, list)) == R.mipmap.read);
    }
}
