/*
 * Robolectric tests of the chat tab inside LiveRoomActivity, driven from both sides: LiveRoomHost
 * logs the user in and opens rooms, and LiveSide posts the teacher's actions to the backend over
 * HTTP. Each test then waits for the app to react, using waitFor, which runs the main looper until
 * a condition holds, and reads the screen. The message list is read by binding every adapter
 * position into a fresh view holder and joining the visible texts, so rows that are off screen
 * count too. setUp must log in before any room opens, and tearDown destroys every opened screen so
 * that rooms and observers do not carry over into the next test. The other test classes reuse the
 * list, dialog, emoji-grid and cell helpers defined here.
 */
package com.talrevel.stock.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.talrevel.stock.live.LiveRoomHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat tab of a live room (LiveTabFragment2 with its MessageFragment2), in the futures
 * app's LiveRoomActivity as a push opens it, against the NIM stand-in and the backend's chat service; the
 * teacher on the other side is the backend's own account.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatRoomTest {

    /**
     * Runs before each test. It logs in both the app user and the IM account, and returns only
     * once the IM account is set, so open can join a room straight away.
     */
    @Before
    public void setUp() {
        // Must come first: every call to open relies on this login.
        LiveRoomHost.start();
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        // Pauses, stops and destroys every controller opened during the test, then clears the
        // list, so no activity stays joined to a chat room.
        LiveRoomHost.closeAll();
    }

    /**
     * Delegates to LiveRoomHost.open, which starts the activity the way a push does and switches
     * to the chat tab.
     */
    static LiveRoomActivity open(String roomId) {
        return LiveRoomHost.open(roomId);
    }

    /** What each row of the list shows: its texts, joined. */
    static List<String> rows(LiveRoomActivity host) {
        // Looks the list up through the activity, so it finds whichever fragment currently holds
        // messageListView.
        return rows((RecyclerView) host.findViewById(R.id.messageListView));
    }

    /**
     * Reads the list in adapter order, not from the children that are attached on screen.
     */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates a new holder for each position, with that position's view type, instead of
            // reusing one from the RecyclerView. This way rows that were never laid out are read
            // the same way as visible rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A row's result is the joined text of its whole item view, as built by texts.
            out.add(texts(holder.itemView));
        }
        // Returns an empty list when the adapter has no items.
        return out;
    }

    /**
     * Depth-first walk over a view tree. A view that is not VISIBLE contributes nothing, and
     * neither do its children.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning early drops the whole subtree, so hidden labels inside a row never show up
            // in a match.
            return "";
        }
        if (view instanceof TextView) {
            // Every TextView, including EditText and buttons, adds its text followed by one space.
            // Labels "A" and "B" in one row therefore read as "A B ".
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // Any view that is neither a TextView nor a ViewGroup, such as an ImageView, adds an empty
        // string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * A substring test against each row. It rebinds the whole adapter on every call, which is why
     * it can be polled inside waitFor.
     */
    static boolean shows(LiveRoomActivity host, String text) {
        for (String row : rows(host)) {
            // Partial text is enough here, so an emoji code that follows the checked words does
            // not stop the match.
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires the list's pull-to-refresh without a touch gesture. It reads the private listener
     * field of SwipeRefreshLayout by reflection and calls onRefresh on it directly.
     */
    static void pullDown(LiveRoomActivity host) throws Exception {
        SwipeRefreshLayout refresh = host.findViewById(R.id.messageRefreshLayout);
        // If the support library's field name differs, getDeclaredField throws
        // NoSuchFieldException and the test fails here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets the refreshing state first, the state the layout is in when a real pull calls the
        // listener.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /**
     * Types into the input and clicks send without waiting. Callers read the toast or the input
     * straight afterwards, so the checks this click triggers must run inside the click itself.
     */
    static void send(LiveRoomActivity host, String text) {
        ((EditText) host.findViewById(R.id.msgContent)).setText(text);
        host.findViewById(R.id.sendBtn).performClick();
    }

    /**
     * Returns null while no dialog has ever been shown or the latest one is dismissed, so a
     * waitFor that compares the message keeps polling.
     */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a dialog with no message into the string "null", not into null.
        return dialog == null || !dialog.isShowing() ? null
                : String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    /**
     * Clicks a button of the latest dialog, given as a DialogInterface.BUTTON_* constant. It
     * throws if no dialog has been shown yet.
     */
    static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs the posted click handlers, such as finishing the screen, before the caller checks
        // isFinishing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * One session in room 30001: the first page of history, the notice, a live message, then
     * paging back until no history is left.
     */
    @Test
    public void readsHistoryAnnouncementWelcomeAndLiveMessagesThenPagesToTheEnd() throws Exception {
        // The notice bar becomes visible only once the room's data has arrived, so the test waits
        // for it before reading its text.
        LiveRoomActivity host = open("30001");
        waitFor(() -> host.findViewById(R.id.noticeLayout).getVisibility() == View.VISIBLE);
        assertEquals("交易有风险，入市需谨慎。", ((TextView) host.findViewById(R.id.noticeTv)).getText().toString());
        // History item 25 and the welcome line must both be present. The welcome must be the last
        // row, and item 1 must not be loaded yet, so only a later page can hold it.
        waitFor(() -> shows(host, "盘面第25条") && shows(host, "欢迎来到王老师的直播间"));
        List<String> rows = rows(host);
        assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).contains("欢迎来到王老师的直播间"));
        assertTrue(rows.get(0).contains("王老师") || rows.get(0).contains("老师助理"));
        assertFalse(shows(host, "盘面第1条"));

        // The teacher's text ends in a bracketed emoji code. The check looks only for the words
        // before it.
        LiveSide.say("30001", "text", "今天关注螺纹[点赞]");
        waitFor(() -> shows(host, "今天关注螺纹"));

        // the room's tabs show no unread pill with nothing unread
        assertFalse(host.findViewById(R.id.tab_badge).isShown());
        // seen asserts that the close icon is shown, has a size, is opaque, lies inside the window
        // and has a picture, before clicking it hides the notice.
        LiveRoomHost.seen(host.findViewById(R.id.noticeImg));
        host.findViewById(R.id.noticeImg).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.noticeLayout).getVisibility());

        // The first pull loads the older page, which puts item 1 at the top of the list.
        pullDown(host);
        waitFor(() -> shows(host, "盘面第1条"));
        assertTrue(rows(host).get(0).contains("盘面第1条"));
        // The second pull finds nothing older. It puts the "no more history" row at the top and
        // disables the refresh layout, so no further pulls fire.
        pullDown(host);
        waitFor(() -> rows(host).get(0).contains("没有更多历史消息"));
        assertFalse(((SwipeRefreshLayout) host.findViewById(R.id.messageRefreshLayout)).isEnabled());
    }

    /**
     * Send checks in room 30002: input that is only whitespace, input of exactly 500 characters, a
     * valid message, and the same send again while the whole room is muted.
     */
    @Test
    public void sendsTextAndRefusesEmptyTooLongAndMutedRoom() {
        LiveRoomActivity host = open("30002");
        waitFor(() -> shows(host, "欢迎"));

        // Three spaces count as empty input and give the "enter content" toast.
        send(host, "   ");
        assertEquals("请输入内容后再发送", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // Exactly 500 characters is already refused, so the limit allows at most 499.
        for (int i = 0; i < 500; i++) {
            longText.append('涨');
        }
        send(host, longText.toString());
        assertEquals("输入的内容需小于500字", ShadowToast.getTextOfLatestToast());

        send(host, "请问老师原油怎么看");
        // An accepted send clears the input at once, before the message appears in the list.
        assertEquals("", ((EditText) host.findViewById(R.id.msgContent)).getText().toString());
        waitFor(() -> shows(host, "请问老师原油怎么看"));

        // A one-element array, because the lambda may only capture a variable that is effectively
        // final.
        final boolean[] muted = {false};
        com.netease.nimlib.sdk.Observer<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage>> watch = ms -> {
            for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage m : ms) {
                // Any notification attachment sets the flag, which tells the test that the mute
                // has reached this client before it tries to speak.
                muted[0] |= m.getAttachment() instanceof com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
            }
        };
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class)
                .observeReceiveMessage(watch, true);
        // The finally block unmutes the room and removes the observer even when an assertion
        // fails.
        try {
            LiveSide.muteRoom("30002", true);
            waitFor(() -> muted[0]);
            send(host, "还能说话吗");
            assertEquals("全员禁言中，只允许播主发言", ShadowToast.getTextOfLatestToast());
            // A refused send keeps the typed text in the input.
            assertEquals("还能说话吗", ((EditText) host.findViewById(R.id.msgContent)).getText().toString());
        } finally {
            LiveSide.muteRoom("30002", false);
            com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class)
                    .observeReceiveMessage(watch, false);
        }
    }

    /**
     * Inserts two emoji from the face panel and deletes one again.
     */
    @Test
    public void insertsAndDeletesEmoji() {
        LiveRoomActivity host = open("30002");
        LiveRoomHost.seen(host.findViewById(R.id.faceBtn));
        host.findViewById(R.id.faceBtn).performClick();
        // Runs delayed main-looper tasks for 200 ms so the panel is shown before its visibility is
        // checked.
        LiveRoomHost.settle(200);
        View panel = host.findViewById(R.id.faceLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = findGrid(panel);
        // Cells 0 and 3 insert their bracketed codes. Each code is also drawn as an ImageSpan,
        // which gives 2 spans in total.
        clickCell(grid, 0);
        clickCell(grid, 3);
        EditText input = host.findViewById(R.id.msgContent);
        assertEquals("[微笑][点赞]", input.getText().toString());
        assertEquals(2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // The last cell of the grid is delete. It removes the whole last code, not only the
        // closing bracket.
        clickCell(grid, grid.getAdapter().getCount() - 1);
        assertEquals("[微笑]", input.getText().toString());
    }

    /**
     * Delete with the caret placed by hand. With "好]" and the caret at 2, only the lone "]" goes.
     * With "[微笑]好" and the caret at 4, which is right after "]", the four-character code goes.
     */
    @Test
    public void faceDeleteTakesTheEmojiBeforeTheCaretOrALoneBracket() {
        LiveRoomActivity host = open("30002");
        host.findViewById(R.id.faceBtn).performClick();
        LiveRoomHost.settle(200);
        GridView grid = findGrid(host.findViewById(R.id.faceLayout));
        EditText input = host.findViewById(R.id.msgContent);
        // Set straight in the input, so no ImageSpan is attached here.
        input.setText("好]");
        input.setSelection(2);
        clickCell(grid, grid.getAdapter().getCount() - 1);
        assertEquals("好", input.getText().toString());
        input.setText("[微笑]好");
        input.setSelection(4);
        clickCell(grid, grid.getAdapter().getCount() - 1);
        assertEquals("好", input.getText().toString());
    }

    /**
     * Depth-first search for the first GridView, in child order. It returns null when there is
     * none, which RoomActivityTest polls with waitFor until the panel is built.
     */
    static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Asks the adapter for a new cell view and passes the position as both position and id. This
     * calls the item-click listener even if the grid has not laid out that cell.
     */
    static void clickCell(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /**
     * While the user reads older rows, new messages raise a count badge, and a message aimed at
     * the user raises an "@" banner.
     */
    @Test
    public void showsNewMessageBadgeAndAtMeBannerWhileReadingOlderMessages() {
        LiveRoomActivity host = open("30001");
        waitFor(() -> shows(host, "欢迎来到王老师的直播间"));
        RecyclerView list = host.findViewById(R.id.messageListView);
        // Lets the list lay out before it is scrolled to the top, so the later messages arrive
        // while the bottom is out of view.
        LiveRoomHost.settle(500);
        list.scrollToPosition(0);
        LiveRoomHost.settle(200);

        LiveSide.say("30001", "text", "新消息一");
        LiveSide.say("30001", "text", "新消息二");
        View badge = host.findViewById(R.id.newMsgLayout);
        // Both messages must be counted, so the badge reads "2条新消息".
        waitFor(() -> badge.getVisibility() == View.VISIBLE
                && ((TextView) badge.findViewById(R.id.text)).getText().toString().equals("2条新消息"));

        // Setting sourceUserId to the user's account is what marks this message as aimed at the
        // user.
        LiveSide.say("30001", "text", "期友8000 注意止损", "sourceUserId", LiveRoomHost.ACCOUNT);
        View at = host.findViewById(R.id.atLayout);
        waitFor(() -> at.getVisibility() == View.VISIBLE);
        assertEquals("有人@了你", ((TextView) at.findViewById(R.id.text)).getText().toString());
        // both tips lie on a solid pill over the rows, each with its close
        assertNotNull(badge.getBackground());
        assertNotNull(at.getBackground());
        LiveRoomHost.seen(badge.findViewById(R.id.closeImg));
        LiveRoomHost.seen(at.findViewById(R.id.closeImg));
        // Clicking the banner, and then the badge, hides each of them.
        at.performClick();
        assertEquals(View.GONE, at.getVisibility());

        badge.performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * An image message opens the zoom screen, a password message brings up the password dialog,
     * and service messages stay out of the list.
     */
    @Test
    public void opensBigImageAndHearsThePasswordRoomMessage() {
        LiveRoomActivity host = open("30001");
        waitFor(() -> shows(host, "欢迎来到王老师的直播间"));
        String url = "https://static.example/head/20001_120x120.png";
        // mstype 2 with an empty text carries only the picture's URL.
        LiveSide.say("30001", "mstype", 2, "url", url, "text", "");
        RecyclerView list = host.findViewById(R.id.messageListView);
        // Only attached rows have views. If no visible image tagged with the URL is found, the
        // poll scrolls to the last item and tries again on the next round.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView img = list.getChildAt(i).findViewById(R.id.chat_room_message_img);
                if (img != null && img.getVisibility() == View.VISIBLE && url.equals(img.getTag())) {
                    img.performClick();
                    return true;
                }
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return false;
        });
        // The click starts the zoom activity with the URL among its extras. Robolectric records
        // the intent instead of launching it.
        Intent zoom = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.image.ImageZoomActivity", zoom.getComponent().getClassName());
        assertTrue(zoom.getExtras().toString(), zoom.getExtras().toString().contains(url));

        LiveSide.say("30001", "mstype", 11, "text", "本直播间需要密码");
        // mstype 11 makes the activity add the dialog fragment that asksPassword looks up by tag.
        waitFor(() -> LiveRoomHost.asksPassword(host));

        // Service messages (mstype 9 and 10) stay out of the list.
        LiveSide.say("30001", "mstype", 9, "text", "服务消息九");
        LiveSide.say("30001", "mstype", 10, "text", "服务消息十");
        // Waits for a later ordinary message before checking, so the check cannot pass just
        // because the service messages have not arrived yet.
        LiveSide.say("30001", "text", "之后的聊天");
        waitFor(() -> shows(host, "之后的聊天"));
        assertFalse(shows(host, "服务消息九") || shows(host, "服务消息十"));
    }

    /**
     * Kicked with blacklisting from room 30003, then reopened while blacklisted, then a room id
     * that does not exist.
     */
    @Test
    public void kickedThenBlacklistedThenMissingRoom() {
        LiveRoomActivity host = open("30003");
        waitFor(() -> shows(host, "欢迎来到黄金短线"));
        // blacklist true is what makes the next open of the same room fail.
        LiveSide.kick("30003", LiveRoomHost.ACCOUNT, true);
        waitFor(() -> "您已被播主踢出".equals(dialogMessage()));
        // The positive button of the kick dialog finishes the screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());

        LiveRoomActivity again = open("30003");
        waitFor(() -> "您当前已被加入聊天室黑名单，有疑问请联系客服".equals(dialogMessage()));
        // While the room refuses the user, sending gives the "disconnected" toast instead of
        // sending.
        send(again, "让我进去");
        assertEquals("聊天室连接已断开,暂时无法发言，请稍等...", ShadowToast.getTextOfLatestToast());

        LiveRoomActivity none = open("39999");
        waitFor(() -> "聊天室不存在".equals(dialogMessage()));
        // For a room that does not exist, the negative button also finishes the screen.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(none.isFinishing());
    }
}
