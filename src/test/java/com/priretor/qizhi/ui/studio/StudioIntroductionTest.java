/*
 * Robolectric tests of the room introduction screen. open builds the screen from a StudioSummary
 * carrying room id, name and access flag, and each test waits for the teacher introduction to load
 * before acting. A locked room offers applying, which finishes the screen and opens the success
 * page. An open room offers the sound subscription, whose new state is read back from the backend.
 * The evaluation test reaches the screen from the home's room list and posts a review.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.ui.NewMainActivity;
import com.priretor.qizhi.ui.QizhiScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room's introduction as the home opens it (StudioSummary "studio"), applying, the
 * voice subscription, and the evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioIntroductionTest extends QizhiScreens {

    /**
     * isAllow picks which variant the screen shows. The apply test passes 0, which shows the apply
     * button; the subscription test passes 1, which shows the subscription row.
     */
    StudioIntroductionActivity open(int roomId, String name, int isAllow) {
        StudioSummary summary = new StudioSummary();
        summary.setRoomId(roomId);
        summary.setRoomName(name);
        summary.setIsAllow(isAllow);
        Intent intent = new Intent(app, StudioIntroductionActivity.class).putExtra("studio", summary);
        return Robolectric.buildActivity(StudioIntroductionActivity.class, intent).setup().get();
    }

    @Test
    public void applyingToALockedRoomShowsTheApplicationSent() throws Exception {
        logIn("qz_demo", "abc12345");
        final StudioIntroductionActivity intro = open(4, "赵老师精品室", 0);
        waitFor("the teacher", () -> text(intro, R.id.ace_introduction_tv).length() > 0);
        TextView apply = (TextView) intro.findViewById(R.id.btnApply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        // The application has gone out once the application context records a started screen. Its
        // intent must target the success page, and the introduction must be finishing.
        waitFor("the application", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(StudioApplySuccessActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        StudioApplySuccessActivity success = Robolectric.buildActivity(StudioApplySuccessActivity.class, sent).setup().get();
        // The success page shows the "msg" extra it was started with, and that message is not
        // empty.
        assertEquals(sent.getStringExtra("msg"), text(success, R.id.tvMsg));
        assertTrue(text(success, R.id.tvMsg).length() > 0);
    }

    @Test
    public void voiceSubscriptionIsKeptAtTheBackend() throws Exception {
        logIn("qz_demo", "abc12345");
        final StudioIntroductionActivity intro = open(1, "王老师操盘室", 1);
        waitFor("the teacher", () -> text(intro, R.id.ace_introduction_tv).length() > 0);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.llSubscribe).getVisibility());
        SwitchButton subscribe = (SwitchButton) intro.findViewById(R.id.sbtnSubscribe);
        // Flipping whatever state was loaded keeps the test from depending on the stored setting.
        // Checked is expected to store soundStatus 2, and unchecked to store 1.
        subscribe.setChecked(!subscribe.isChecked());
        final String expected = subscribe.isChecked() ? "2" : "1";
        // The backend is read through HttpUtil until it reports the new status. Spaces are
        // stripped so that both "soundStatus":2 and "soundStatus": 2 match. A failed request
        // counts as not yet.
        waitFor("the sound setting", () -> {
            try {
                return HttpUtil.get(app, "http://api.studio-service.example/api/v3/room/getfeedsound?roomId=1").getBody()
                        .replace(" ", "").contains("\"soundStatus\":" + expected);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * The qualifiers fix a 360 by 640 dp screen for the home and the screens opened from it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void evaluationIsPostedAndTheScreenCloses() throws Exception {
        logIn("qz_demo", "abc12345");
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        final ListView rooms = (ListView) home.findViewById(R.id.room_listview);
        waitFor("the rooms", () -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
        int member = -1;
        for (int k = 0; k < rooms.getAdapter().getCount(); k++) {
            PrivateLiveRoom room = (PrivateLiveRoom) rooms.getAdapter().getItem(k);
            // Each match overwrites member, so the last room with roomType 2 and isAllow 1 is the
            // one kept. If nothing matches, member stays -1 and the next assertion fails.
            member = room.roomType == 2 && room.isAllow == 1 ? k : member;
        }
        assertTrue("a locked room the user may evaluate", member >= 0);
        rooms.performItemClick(rooms.getAdapter().getView(member, null, rooms), member, 0);
        StudioIntroductionActivity intro = Robolectric.buildActivity(StudioIntroductionActivity.class,
                started(StudioIntroductionActivity.class)).setup().get();
        waitFor("the teacher", () -> text(intro, R.id.ace_introduction_tv).length() > 0);
        assertTrue(seen(intro.findViewById(R.id.btnEvaluate)));
        intro.findViewById(R.id.btnEvaluate).performClick();
        // The evaluate button starts its screen from the introduction itself, so the intent is
        // read from the introduction's shadow.
        Intent next = shadowOf(intro).getNextStartedActivity();
        final StudioEvaluateActivity evaluate = Robolectric.buildActivity(StudioEvaluateActivity.class, next).setup().get();
        EditText input = (EditText) evaluate.findViewById(R.id.etInput);
        // The input hint opens with the prompt "请输入您对" (please enter your view of…).
        assertTrue(input.getHint().toString().startsWith("请输入您对"));
        input.setText("讲解清楚，止损及时");
        evaluate.findViewById(R.id.right_title_tv).performClick();
        // The send button becomes unclickable once the post is under way. The screen must then be
        // finishing after three seconds of main-looper time.
        waitFor("the post", () -> !evaluate.findViewById(R.id.right_title_tv).isClickable());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(evaluate.isFinishing());
    }
}
