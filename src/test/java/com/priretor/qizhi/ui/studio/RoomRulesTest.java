/*
 * Robolectric tests that log in, open a room, quiz or nickname screen with fixed extras, drive its
 * views, and wait for each load before asserting. The filter test moves to the room's chat page,
 * narrows the chat through the filter dialog, then restores it. Both quiz checks go through
 * answer, which opens the same question and taps one option. The nickname test checks the length
 * cap, then the toast shown for a name that is too short.
 */
package com.priretor.qizhi.ui.studio;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.adapter.StudioLiveAdapter;
import com.priretor.qizhi.ui.dialog.LiveScreenDialog;
import com.priretor.qizhi.ui.usercenter.UpdateNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the room screens rest on: the chat's teacher filter, a quiz answer marked right or
 * wrong, and the nickname's length (a Chinese character counts as two).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest extends QizhiScreens {

    @Test
    public void teacherFilterShowsOnlyTeachersUntilAllIsChosenAgain() throws Exception {
        logIn("qz_demo", "abc12345");
        PrivateLiveRoom room = new PrivateLiveRoom();
        room.roomId = 1;
        room.roomName = "王老师操盘室";
        // The room goes in as the "data" extra with the private-room origin. The chat is the
        // second page, which is why the next steps use setIndex(1) and fragment index 1.
        PrivateLiveRoomActivity activity = open(Robolectric.buildActivity(PrivateLiveRoomActivity.class,
                new Intent(app, PrivateLiveRoomActivity.class).putExtra("data", room)
                        .putExtra("frompage", PrivateLiveRoomActivity.from_private_live_room)).setup());
        activity.setIndex(1);
        final View page = activity.getSupportFragmentManager().getFragments().get(1).getView();
        final ListView list = (ListView) page.findViewById(R.id.listview);
        // The adapter can still be null while the chat loads, so the wait checks it before the
        // count. The fixture chat holds five messages.
        waitFor("the chat", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        page.findViewById(R.id.all_btn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter instanceof LiveScreenDialog);
        ListView choices = (ListView) filter.findViewById(R.id.listview);
        // Tapping the first choice in the filter dialog narrows the five messages to three. Each
        // of the three comes from a user whose role is 2 or 3.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        waitFor("the teachers' messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        for (LiveFeed feed : ((StudioLiveAdapter) list.getAdapter()).getList()) {
            int role = feed.getShow().getUser().getRole();
            assertTrue(role == 2 || role == 3);
        }
        // The send box is hidden while the filter is on. It becomes visible again once the
        // back-to-all button restores all five messages.
        assertEquals(View.GONE, page.findViewById(R.id.send_layout).getVisibility());

        page.findViewById(R.id.live_backall_btn).performClick();
        waitFor("every message", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, page.findViewById(R.id.send_layout).getVisibility());
    }

    /**
     * Opens question 801 from room 1 with the live-room origin and waits for its three options. It
     * then taps the option at position and returns once the question layout is gone, which is when
     * the outcome shows. With these fixtures, position 1 is the right option and 0 is a wrong one.
     */
    InterestingQuestionActivity answer(int position) {
        final InterestingQuestionActivity quiz = Robolectric.buildActivity(InterestingQuestionActivity.class,
                new Intent(app, InterestingQuestionActivity.class).putExtra("id", 801).putExtra("title", "螺纹钢期货每手是多少吨？")
                        .putExtra("from", InterestingQuestionActivity.from_live_room).putExtra("roomId", 1)).setup().get();
        final ListView options = (ListView) quiz.findViewById(R.id.listview);
        waitFor("the options", () -> options.getAdapter() != null && options.getAdapter().getCount() == 3);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, 0);
        waitFor("the answer", () -> quiz.findViewById(R.id.question_layout).getVisibility() == View.GONE);
        return quiz;
    }

    @Test
    public void quizAnswerIsMarkedRightOrWrong() throws Exception {
        logIn("qz_demo", "abc12345");
        InterestingQuestionActivity right = answer(1);
        assertEquals(View.VISIBLE, right.findViewById(R.id.answer_right_layout).getVisibility());
        assertEquals(View.GONE, right.findViewById(R.id.answer_error_layout).getVisibility());
        // A right answer shows the points won as visible text that starts with "+".
        assertTrue("the points won show", seen(right.findViewById(R.id.credit_value_tv)) && text(right, R.id.credit_value_tv).startsWith("+"));

        logIn("test_trader", "test1234");
        InterestingQuestionActivity wrong = answer(0);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.answer_error_layout).getVisibility());
        assertEquals(View.GONE, wrong.findViewById(R.id.answer_right_layout).getVisibility());
        // A wrong answer shows the error layout instead, with the right answer filled in and not
        // empty.
        assertTrue("the right answer shows", seen(wrong.findViewById(R.id.right_result_tv)) && !text(wrong, R.id.right_result_tv).isEmpty());
    }

    @Test
    public void nicknameCountsAChineseCharacterAsTwo() throws Exception {
        logIn("qz_demo", "abc12345");
        UpdateNickNameActivity nick = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
        EditText input = (EditText) nick.findViewById(R.id.nickname_ed);
        // Ten Chinese characters count as 20 units. The field keeps only the first eight, which is
        // 16 units, so the cap lies at 16 or 17 units.
        input.setText("期货期货期货期货期货");
        assertEquals("期货期货期货期货", input.getText().toString());
        input.setText("");
        // One character counts as two units, which is under the minimum of four. Saving is
        // therefore refused with the toast "您输入的字符个数小于4个" (fewer than four characters entered).
        input.setText("李");
        nick.findViewById(R.id.right_layout).performClick();
        assertEquals("您输入的字符个数小于4个", ShadowToast.getTextOfLatestToast());
    }
}
