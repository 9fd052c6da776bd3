/*
 * Robolectric tests of the password-protected public room with id 3, opened with the public-room
 * origin. Both tests advance the main looper a second at a time until the password dialog shows,
 * since it appears only after the live has played for a moment. The first test then enters the
 * password, checks that playback runs, and posts a question under the video. The second test
 * checks how the password request is sent.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.dialog.LiveRoomPwdDailog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A public room with a password, opened from the home's room list: the live plays for a moment,
 * the password is asked, and a question can be asked under the video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest extends QizhiScreens {

    @Test
    public void passwordRoomPlaysAfterThePasswordAndTakesQuestions() throws Exception {
        logIn("qz_demo", "abc12345");
        PrivateLiveRoom room = new PrivateLiveRoom();
        room.roomId = 3;
        room.roomName = "周末公开课";
        final PrivateLiveRoomActivity activity = open(Robolectric.buildActivity(PrivateLiveRoomActivity.class,
                new Intent(app, PrivateLiveRoomActivity.class).putExtra("data", room)
                        .putExtra("frompage", PrivateLiveRoomActivity.from_public_live_room)).setup());
        // The live label must read "直播中" (live now) before the test waits for the password.
        waitFor("the live", () -> text(activity, R.id.live_tv).contains("直播中"));
        waitFor("the password", () -> {
            // Each poll advances the main looper by one second, which lets the delayed dialog
            // appear.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() instanceof LiveRoomPwdDailog && ShadowDialog.getLatestDialog().isShowing();
        });
        LiveRoomPwdDailog pwd = (LiveRoomPwdDailog) ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.pwd_ed)).setText("8888");
        pwd.findViewById(R.id.sure_btn).performClick();
        waitFor("the room opens", () -> !pwd.isShowing());
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Once the password is accepted, the first page's button reads "暂停" (pause), which means
        // playback is running.
        assertEquals("暂停", text(page, R.id.pause_btn));

        final ListView questions = (ListView) page.findViewById(R.id.listview);
        // The count before asking is 0 when no adapter is set yet. Sending must raise it by
        // exactly one.
        int before = questions.getAdapter() == null ? 0 : questions.getAdapter().getCount();
        assertTrue(seen(page.findViewById(R.id.ask_btn)));
        assertEquals("我要提问", text(page, R.id.ask_btn));
        page.findViewById(R.id.ask_btn).performClick();
        ((EditText) page.findViewById(R.id.input_ed)).setText("入门该先看哪个品种？");
        page.findViewById(R.id.live_send_btn).performClick();
        waitFor("the question", () -> questions.getAdapter() != null && questions.getAdapter().getCount() == before + 1);
        assertFalse(activity.isFinishing());
        assertTrue(questions.getAdapter().getCount() > 0);
    }

    @Test
    public void thePasswordGoesOverHttps() throws Exception {
        logIn("qz_demo", "abc12345");
        PrivateLiveRoom room = new PrivateLiveRoom();
        room.roomId = 3;
        open(Robolectric.buildActivity(PrivateLiveRoomActivity.class, new Intent(app, PrivateLiveRoomActivity.class)
                .putExtra("data", room).putExtra("frompage", PrivateLiveRoomActivity.from_public_live_room)).setup());
        waitFor("the password", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() instanceof LiveRoomPwdDailog && ShadowDialog.getLatestDialog().isShowing();
        });
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_ed)).setText("8888");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        String sent = servedOn("/api/v3/room/check-live-passwd");
        assertTrue(sent, sent.startsWith("POST https://"));
    }
}
