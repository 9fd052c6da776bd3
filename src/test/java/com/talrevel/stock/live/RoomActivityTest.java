/*
 * Robolectric tests of the module's own RoomActivity, started with a "room_id" extra and tracked
 * so that tearDown destroys it. As the LiveSide calls show, live 40001 carries chat room 30001 and
 * live 40002 carries room 30002. The tests cover the header and tabs, the teacher-only filter, the
 * nickname prompt, the landscape chat list, the float windows left behind after leaving, emoji
 * delete, being kicked, a login on another device, and a wrong IM token. Services are built and
 * started by hand from the intents Robolectric records, because a recorded start does not run
 * them.
 */
package com.talrevel.stock.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.talrevel.stock.live.ui.text_live.RoomActivity;
import com.talrevel.stock.live.window.LiveWindowService;
import com.talrevel.stock.live.window.TextLiveWindow;
import com.talrevel.stock.live.window.VideoLiveWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.talrevel.stock.live.LiveRoomHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module's own room screen (RoomActivity with RoomFragment, ChatPresenter, LiveTabFragment,
 * LivePlayFragment), started as LiveWindowManager.onClicked and ChatPresenter.reOpenRoom start it:
 * RoomActivity.start(context, liveId).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    /**
     * Logs in and sets WiFi before any room opens.
     */
    @Before
    public void setUp() {
        LiveRoomHost.start();
        LiveVideoTest.network(android.net.ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        LiveRoomHost.closeAll();
    }

    /**
     * setup runs the activity through create, start and resume. track adds the controller to the
     * list that closeAll tears down.
     */
    static ActivityController<RoomActivity> controller(String liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_id", liveId);
        ActivityController<RoomActivity> c = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        LiveRoomHost.track(c);
        return c;
    }

    /**
     * Throws if the id is missing from the layout or does not belong to a TextView.
     */
    static String text(RoomActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a row of the message list inside root shows the text. */
    static boolean listShows(View root, String text) {
        // The room's tabs come with its room info: until then there is no list to read.
        android.support.v7.widget.RecyclerView list = root == null ? null : root.findViewById(R.id.messageListView);
        if (list == null) {
            return false;
        }
        // Reuses rows, so rows of the list that are scrolled out of view still count.
        for (String row : LiveChatRoomTest.rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The header, the tab bar and the notice come from the room data. The teacher filter and the
     * nickname prompt follow.
     */
    @Test
    public void showsTheRoomWithItsTabTeacherFilterAndNicknamePrompt() {
        RoomActivity room = controller("40001").get();
        // The title is filled only once the room data arrives, so every later check waits for it.
        waitFor(() -> "王老师".equals(text(room, R.id.title)));
        assertEquals("稳健交易，控制风险", text(room, R.id.desc));
        assertEquals("A0120000001", text(room, R.id.licensedTV));
        RadioGroup tabs = room.findViewById(R.id.tabGroup);
        assertEquals(room.getString(R.string.chat_room_tab_live), ((TextView) tabs.findViewById(R.id.tab1)).getText().toString());
        // one labelled tab, no empty radio circles or buttons beside it; the back button has its picture
        assertEquals(null, ((android.widget.RadioButton) tabs.findViewById(R.id.tab1)).getButtonDrawable());
        // Only the live tab is shown: the other tabs and the add and direct-message buttons must
        // not be.
        for (int id : new int[] {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.addButton, R.id.directMsgBtn}) {
            assertFalse(room.findViewById(id).isShown());
        }
        assertNotNull(((android.widget.ImageView) room.findViewById(R.id.toolbarBackImg)).getDrawable());
        assertEquals(View.VISIBLE, room.findViewById(R.id.videoContent).getVisibility());
        // noticeTv is null until the tab fragment is inflated, so the null check keeps the poll
        // from throwing.
        waitFor(() -> room.findViewById(R.id.noticeTv) != null
                && "交易有风险，入市需谨慎。".equals(text(room, R.id.noticeTv)));
        waitFor(() -> listShows(room.findViewById(R.id.fragmentPublicMsg), "盘面第25条"));

        ((CheckBox) room.findViewById(R.id.checkBox)).setChecked(true);
        // Checking the teacher-only box hides the public list. A teacher message then appears in
        // the separate teacher list.
        assertEquals(View.GONE, room.findViewById(R.id.fragmentPublicMsg).getVisibility());
        LiveSide.say("30001", "text", "只看老师也能看到这条");
        waitFor(() -> listShows(room.findViewById(R.id.fragmentPublicTeacher), "只看老师也能看到这条"));
        ((CheckBox) room.findViewById(R.id.checkBox)).setChecked(false);
        assertEquals(View.VISIBLE, room.findViewById(R.id.fragmentPublicMsg).getVisibility());

        // An empty user name makes the send bring up the nickname dialog. The message is still
        // sent and appears in the list.
        com.zentalia.futures.data.manager.UserManager.getUser().setUserName("");
        ((EditText) room.findViewById(R.id.msgContent)).setText("老师好");
        room.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> nameDialog(room) != null);
        View name = nameDialog(room).getWindow().getDecorView();
        String words = LiveChatRoomTest.texts(name);
        assertTrue(words, words.contains("设置昵称") && words.contains("取消") && words.contains("确定"));
        // The hint is read through String.valueOf because getHint returns a CharSequence.
        assertEquals("请输入昵称", String.valueOf(((EditText) name.findViewById(R.id.et_dialog_input)).getHint()));
        waitFor(() -> listShows(room.findViewById(R.id.fragmentPublicMsg), "老师好"));
    }

    /**
     * Returns null until the fragment with this tag is added, and also while the fragment has no
     * dialog yet.
     */
    static android.app.Dialog nameDialog(RoomActivity room) {
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("[NAME_DIALOG]");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void landscapeShowsTheChatOverTheVideo() {
        ActivityController<RoomActivity> c = controller("40001");
        RoomActivity room = c.get();
        // Waits for chatContent to exist before the change, so the landscape checks read views the
        // activity has already built.
        waitFor(() -> "王老师".equals(text(room, R.id.title)) && room.findViewById(R.id.chatContent) != null);
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(room.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Applies landscape through the controller after setting the qualifiers, as
        // LiveRoomHost.turn does for the other screen.
        c.configurationChange(land);
        waitFor(() -> room.findViewById(R.id.landMsgList) != null
                && room.findViewById(R.id.chatContent).getVisibility() == View.VISIBLE);
        LiveSide.say("30001", "text", "横屏也能看到");
        ListView list = room.findViewById(R.id.landMsgList);
        // Either form counts: a row inside the list that shows the sender prefix, or any adapter
        // row of the ListView that contains the text.
        waitFor(() -> listShows(list, "王老师: 横屏也能看到") || adapterShows(list, "横屏也能看到"));
    }

    /**
     * Builds each row with a null convertView, so rows that are not on screen are read as well.
     */
    static boolean adapterShows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (LiveChatRoomTest.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Room 40002 asks about the float window on its first leave and leaves a text window behind.
     * Room 40001 then leaves without asking and leaves a video window behind. Clicking either
     * window reopens its room.
     */
    @Test
    public void leavingAsksOnceThenLeavesTextAndVideoWindowsThatReopenTheRoom() {
        RoomActivity text = controller("40002").get();
        waitFor(() -> "王老师".equals(text(text, R.id.title)));
        // the first leave asks about the float window; 开启 keeps it
        text.onBackPressed();
        assertTrue(String.valueOf(LiveChatRoomTest.dialogMessage()).startsWith("直播小窗功能上线"));
        // The negative button is the one that keeps the window, as the comment above says.
        LiveChatRoomTest.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(text.isFinishing());
        TextLiveWindow textWindow = findWindow(TextLiveWindow.class);
        assertNotNull(textWindow);
        assertNotNull(textWindow.getChildAt(0).getBackground());
        assertEquals("文字直播中", ((TextView) textWindow.findViewById(R.id.text)).getText().toString());
        // Clicking the window's label reopens RoomActivity with the same room_id.
        textWindow.findViewById(R.id.text).performClick();
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("40002", reopened.getStringExtra("room_id"));

        // later leaves go straight to the window
        ActivityController<RoomActivity> video = controller("40001");
        waitFor(() -> "王老师".equals(text(video.get(), R.id.title)));
        video.get().onBackPressed();
        assertTrue(video.get().isFinishing());
        // Destroying the screen is what queues the window service's start.
        video.pause().stop().destroy();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips any other recorded service until it finds LiveWindowService with a "channel"
        // extra. The result is null if none was queued.
        while (service != null && !(LiveWindowService.class.getName().equals(service.getComponent().getClassName())
                && service.hasExtra("channel"))) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        // Runs the recorded start by hand so the service adds the video window.
        Robolectric.buildService(LiveWindowService.class, service).create().startCommand(0, 1);
        waitFor(() -> findWindow(VideoLiveWindow.class) != null);
        assertNotNull(findWindow(VideoLiveWindow.class).getBackground());
        findWindow(VideoLiveWindow.class).performClick();
        reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("40001", reopened.getStringExtra("room_id"));
    }

    /**
     * The same delete rules as in LiveChatRoomTest, here on the module's own input. The face
     * button and the grid are built later, so the test waits for each of them.
     */
    @Test
    public void faceDeleteTakesTheEmojiBeforeTheCaretOrALoneBracket() {
        RoomActivity room = controller("40002").get();
        waitFor(() -> room.findViewById(R.id.faceBtn) != null);
        room.findViewById(R.id.faceBtn).performClick();
        waitFor(() -> LiveChatRoomTest.findGrid(room.findViewById(R.id.faceLayout)) != null);
        android.widget.GridView grid = LiveChatRoomTest.findGrid(room.findViewById(R.id.faceLayout));
        EditText input = room.findViewById(R.id.msgContent);
        input.setText("好]");
        input.setSelection(2);
        LiveChatRoomTest.clickCell(grid, grid.getAdapter().getCount() - 1);
        assertEquals("好", input.getText().toString());
        input.setText("[微笑]好");
        input.setSelection(4);
        LiveChatRoomTest.clickCell(grid, grid.getAdapter().getCount() - 1);
        assertEquals("好", input.getText().toString());
    }

    /**
     * Searches the views added to the WindowManager, as Robolectric's shadow records them. It
     * returns the first view of the given type, or null. The isInstance check is what makes the
     * unchecked cast hold.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T findWindow(Class<T> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (type.isInstance(v)) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * A kick without blacklisting from chat room 30002 closes live 40002 through the positive
     * button.
     */
    @Test
    public void kickedOutOfTheRoomShowsTheDialogAndLeaves() {
        RoomActivity room = controller("40002").get();
        waitFor(() -> listShows(room.findViewById(R.id.fragmentPublicMsg), "欢迎"));
        LiveSide.kick("30002", LiveRoomHost.ACCOUNT, false);
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && "您已被播主踢出".equals(String.valueOf(shadowOf(d).getMessage()));
        });
        LiveChatRoomTest.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(room.isFinishing());
    }

    /**
     * A login to the same account from a "pc" device pushes this client off.
     */
    @Test
    public void loginOnAnotherDeviceShowsTheDialogAndLogsInAgain() {
        RoomActivity room = controller("40002").get();
        waitFor(() -> listShows(room.findViewById(R.id.fragmentPublicMsg), "欢迎"));
        LiveSide.post("https://nim.example/nim/login", "account", LiveRoomHost.ACCOUNT,
                "token", "im-" + LiveRoomHost.ACCOUNT, "device", "pc");
        waitFor(() -> "同一用户在其他设备中登录，点击重新登录加载".equals(LiveChatRoomTest.dialogMessage()));
        // The client's status must report that it was kicked by another client.
        assertEquals(StatusCode.KICK_BY_OTHER_CLIENT, NIMClient.getStatus());

        // The positive button queues NimLoginService. The loop skips other recorded services and
        // throws if that service is never found.
        LiveChatRoomTest.clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NimLoginService.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NimLoginService.class, login).create().startCommand(0, 1);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    /**
     * A wrong token makes the login service stop itself, and a later start on the same instance
     * logs in again.
     */
    @Test
    public void aWrongImTokenStopsTheLoginSoALaterStartLogsIn() {
        // Waits until the first login has stored its account, so the logout that follows undoes a
        // completed login.
        waitFor(ChatRoomManager::isAutoLogin);      // the first login has stored its account
        ChatRoomManager.logoutIm();
        Intent bad = new Intent().putExtra("im_account", LiveRoomHost.ACCOUNT).putExtra("im_token", "wrong");
        NimLoginService service = Robolectric.buildService(NimLoginService.class, bad).create().startCommand(0, 1).get();
        waitFor(() -> NIMClient.getStatus() == StatusCode.PWD_ERROR);
        // Gives the service 1.5 s to stop itself after the password error.
        LiveRoomHost.settle(1500);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // startId 2 reuses the stopped instance with the right token.
        service.onStartCommand(new Intent().putExtra("im_account", LiveRoomHost.ACCOUNT)
                .putExtra("im_token", "im-" + LiveRoomHost.ACCOUNT), 0, 2);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }
}
