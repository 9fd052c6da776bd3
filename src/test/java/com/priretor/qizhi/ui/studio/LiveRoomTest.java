/*
 * Robolectric tests of a live room screen built from a PrivateLiveRoom holding only an id and a
 * name, plus a frompage flag that picks the private or public layout. openRoom builds the room,
 * and openChat switches to tab 1 and waits for the StudioLiveFragment list to fill. chatText reads
 * a message straight from the adapter's backing list. The tests cover page counts, chat history
 * and posting, the pinned message, the file list, and a message pushed over the WebSocket service
 * started through ServiceEngine.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.live.emoji.EmojiEditText;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.adapter.StudioLiveAdapter;
import com.priretor.qizhi.ui.common.GestureImageActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.fragment.StudioLiveFragment;
import com.zentalia.futures.Screens;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.priretor.qizhi.websocket.ServiceEngine;
import com.priretor.qizhi.websocket.WebSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A private room opened from the home's room list (PrivateLiveRoom "data",
 * "frompage"), its chat page and what the chat page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends QizhiScreens {

    /**
     * Only roomId and roomName are set on the PrivateLiveRoom. The frompage value decides the
     * layout, which the first test shows as four pages for a private room and one for a public
     * room.
     */
    PrivateLiveRoomActivity openRoom(int roomId, String name, int from) throws Exception {
        logIn("qz_demo", "abc12345");
        PrivateLiveRoom room = new PrivateLiveRoom();
        room.roomId = roomId;
        room.roomName = name;
        Intent intent = new Intent(app, PrivateLiveRoomActivity.class)
                .putExtra("data", room).putExtra("frompage", from);
        return open(Robolectric.buildActivity(PrivateLiveRoomActivity.class, intent).setup());
    }

    /**
     * The fragment is taken by index 1 from the support fragment manager, which relies on the
     * fragments list following tab order. The wait ensures the history has at least one row before
     * the list is returned.
     */
    ListView openChat(PrivateLiveRoomActivity room) {
        room.setIndex(1);
        StudioLiveFragment fragment = (StudioLiveFragment) room.getSupportFragmentManager().getFragments().get(1);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        waitFor("the chat history", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Reading from the adapter's list instead of the rendered rows means the message at any
     * position can be checked without scrolling to it.
     */
    static String chatText(ListView list, int position) {
        LiveFeed feed = ((StudioLiveAdapter) list.getAdapter()).getList().get(position);
        return feed.getShow().getChatContent();
    }

    @Test
    public void privateRoomHasFourPagesAndAPublicRoomOne() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室", PrivateLiveRoomActivity.from_private_live_room);
        assertEquals(4, room.countPage());
        // The live-state label joins the room name and the live marker with a middle dot, and it
        // is set after the room info loads.
        waitFor("the live state", () -> text(room, R.id.live_tv).equals("王老师操盘室 · 直播中"));
        room.setIndex(3);
        assertEquals(3, room.currentIndex());

        PrivateLiveRoomActivity open = openRoom(3, "周末公开课", PrivateLiveRoomActivity.from_public_live_room);
        assertEquals(1, open.countPage());
        // A public room has a single page, so its tab bar is hidden entirely.
        assertEquals(View.GONE, open.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void chatShowsTheHistoryAndAPostedMessage() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室", PrivateLiveRoomActivity.from_private_live_room);
        final ListView list = openChat(room);
        int before = list.getAdapter().getCount();
        // The last history entry is the most recent fixture message, at position before - 1.
        assertEquals("收到，谢谢助理。", chatText(list, before - 1));

        // the feed reads on its page in the default skin's colours: names, times, quotes, messages; the bars on it
        View page = room.getSupportFragmentManager().getFragments().get(1).getView();
        List<String> read = new ArrayList<>();
        // A ListView keeps only its visible rows as children. Each position is therefore scrolled
        // into view first, and its child is found at at - getFirstVisiblePosition(). For example,
        // position 12 with row 9 first on screen is child 3.
        for (int at = 0; at < before; at++) {
            list.setSelection(at);
            // setSelection only requests a layout, so the loop waits until that pass has run
            // before reading children.
            waitFor("the row", () -> !list.isLayoutRequested());
            for (int id : new int[]{R.id.nickname_tv, R.id.teacher_time_tv, R.id.time_tv, R.id.content_tv, R.id.lead_tv, R.id.lead_user_tv, R.id.live_content_tv}) {
                TextView t = (TextView) list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(id);
                // Only shown, non-empty fields are collected, since a row type may lack some of
                // these ids or hide them.
                if (t != null && t.isShown() && t.length() > 0) {
                    Screens.readable(t);
                    read.add(t.getText().toString().trim());
                }
            }
        }
        // The quoted question appears with a leading colon and space, as it is rendered after the
        // asker's name.
        assertTrue(read.toString(), read.contains("收到，谢谢助理。") && read.contains(": 老师，3500 附近能做多吗？"));
        for (int id : new int[]{R.id.all_btn, R.id.top_content_tv, R.id.box_btn, R.id.live_send_btn}) {
            Screens.readable((TextView) page.findViewById(id));
        }
        EmojiEditText input = (EmojiEditText) page.findViewById(R.id.emoji_et);
        input.setText("请问 3550 能加仓吗");
        page.findViewById(R.id.emoji_iv).performClick();
        page.findViewById(R.id.live_send_btn).performClick();
        // The posted message must add exactly one row, appended after the history.
        waitFor("the posted message", () -> list.getAdapter().getCount() == before + 1);
        assertEquals("请问 3550 能加仓吗", chatText(list, before));
        // After sending, the input is cleared.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void pinnedMessageOpensItsDetail() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室", PrivateLiveRoomActivity.from_private_live_room);
        openChat(room);
        View page = room.getSupportFragmentManager().getFragments().get(1).getView();
        // The pinned banner becomes visible only after the room data arrives.
        waitFor("the pinned message", () -> page.findViewById(R.id.top_live_layout).getVisibility() == View.VISIBLE);
        assertEquals("置顶：直播间文件区已上传本周周报。", text(page, R.id.top_content_tv));
        page.findViewById(R.id.top_live_layout).performClick();
        Intent detail = shadowOf(room).getNextStartedActivity();
        // visible() is left out, so no layout happens on its own. The loop below measures and lays
        // out the decor by hand at 360 by 640.
        NewMsgDetailActivity pinned = open(Robolectric.buildActivity(NewMsgDetailActivity.class, detail).create().start().resume());
        assertEquals("直播间文件区已上传本周周报。", text(pinned, R.id.detail_tv));
        // Each draw sizes the status-bar spacer; once sized, a draw asks for no new layout (the looper would never idle).
        View spacer = pinned.findViewById(R.id.help_view);
        View decor = pinned.getWindow().getDecorView();
        // Two rounds are run. The first lets the spacer take its size, and the second shows that a
        // draw at an unchanged size leaves no layout pending.
        for (int i = 0; i < 2; i++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 360, 640);
            spacer.getViewTreeObserver().dispatchOnPreDraw();
        }
        assertFalse(spacer.isLayoutRequested());
    }

    @Test
    public void filesListOpensALink() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室", PrivateLiveRoomActivity.from_private_live_room);
        openChat(room);
        View chat = room.getSupportFragmentManager().getFragments().get(1).getView();
        // Idling the main looper for one second runs delayed posts, and computeScroll moves the
        // ViewPager to its target so the chat page is on screen when seen checks the file views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        room.findViewById(R.id.viewpager).computeScroll();
        assertTrue("the files picture shows", seen(chat.findViewById(R.id.files_iv)));
        assertTrue(seen(chat.findViewById(R.id.files_layout)) && Screens.visibleTexts(chat.findViewById(R.id.files_layout)).contains("文件"));
        chat.findViewById(R.id.files_iv).performClick();
        Intent filesIntent = shadowOf(room).getNextStartedActivity();
        FilesActivity files = open(Robolectric.buildActivity(FilesActivity.class, filesIntent).setup());
        final ListView list = (ListView) files.findViewById(R.id.listview);
        // At least four files must load before the rows are scanned.
        waitFor("the files", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        boolean link = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.filename_tv).equals("交易规则说明")) {
                row.performClick();
                // The link row starts its page through the application context, so the started
                // intent is taken from the app's shadow, not the activity's.
                Intent page = shadowOf(app).getNextStartedActivity();
                assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("http://www1.app-site.example/gaoshou/article/rules", page.getStringExtra("url"));
                link = true;
            }
        }
        // This fails when no row carried the link's name, which would otherwise pass silently.
        assertTrue(link);
    }

    @Test
    public void chatShowsAMessagePushedOnTheSocket() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室", PrivateLiveRoomActivity.from_private_live_room);
        final ListView list = openChat(room);
        final int before = list.getAdapter().getCount();
        // Robolectric does not run a started service on its own. The intent ServiceEngine.startup
        // issued is taken and the service is built and started from it by hand.
        ServiceEngine.startup(app);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<WebSocketService> socket = Robolectric.buildService(WebSocketService.class, started).create().startCommand(0, 1);
        try {
            OkHttpClient client = new OkHttpClient();
            int sent = 0;
            // The socket connects in the background, so the test endpoint is polled up to 50
            // times, 100 ms apart, for about five seconds. The loop stops once the endpoint
            // reports a nonzero sent count.
            for (int i = 0; i < 50 && sent == 0; i++) {
                Thread.sleep(100);
                String body = client.newCall(new Request.Builder().url("http://push.qizhi.example/test/push?pushType=0201&roomId=1&userId=60001&content="
                        + URLEncoder.encode("午盘注意 3520 压力", "UTF-8")).build()).execute().body().string();
                JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
                // The data field may arrive as a JSON object or as a string holding JSON, and the
                // second form is parsed once more.
                if (data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
                sent = data.getAsJsonObject().get("sent").getAsInt();
            }
            // The pushed message must land as exactly one new row after the history.
            waitFor("the pushed message", () -> list.getAdapter().getCount() == before + 1);
            assertEquals("午盘注意 3520 压力", chatText(list, before));
        } finally {
            // Shutdown and destroy run even when an assertion fails, so the socket service does
            // not outlive this test.
            ServiceEngine.shutdown(app);
            socket.destroy();
        }
    }
}
