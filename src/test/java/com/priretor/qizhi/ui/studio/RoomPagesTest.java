/*
 * Robolectric tests of the pages reached from a private live room and from its files. room steps a
 * PrivateLiveRoomActivity controller only as far as open does, so chatPage can drive each
 * lifecycle step itself and control when the room-info task runs. The file test follows a
 * protected file through the password screen and checks rendered pixels. Other tests cover the
 * quiz box and a quiz, the strategy and trade-star tabs with a posted result, and a teacher
 * profile where a question is sent.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.InterestingQuestionInfo;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.fragment.StudioLiveFragment;
import com.zentalia.futures.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a protected file, the quiz box and a quiz, the strategy and trade-star pages,
 * posting a result, and a teacher's profile with a question sent to the teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPagesTest extends QizhiScreens {

    /**
     * Shortcut for tests that need a fully set-up room and have no timing to control.
     */
    PrivateLiveRoomActivity openRoom(int roomId, String name) throws Exception {
        return room(roomId, name).setup().get();
    }

    /**
     * The controller is returned so that callers choose how far and in what order the activity
     * lifecycle advances.
     */
    ActivityController<PrivateLiveRoomActivity> room(int roomId, String name) throws Exception {
        logIn("qz_demo", "abc12345");
        PrivateLiveRoom room = new PrivateLiveRoom();
        room.roomId = roomId;
        room.roomName = name;
        Intent intent = new Intent(app, PrivateLiveRoomActivity.class)
                .putExtra("data", room).putExtra("frompage", PrivateLiveRoomActivity.from_private_live_room);
        ActivityController<PrivateLiveRoomActivity> controller = Robolectric.buildActivity(PrivateLiveRoomActivity.class, intent);
        open(controller);
        return controller;
    }

    /** 王老师操盘室's chat page (互动), the room's info answer (the box's tries) come before it is built or held until after; 宝箱 shows. */
    View chatPage(boolean infoFirst) throws Exception {
        // With infoFirst true the room info task runs freely, and the page is built only after the
        // box count is known. With false, tasks queued during create are captured, the page is
        // built with the box hidden, and they are released afterwards. Both orders must end with
        // the box button showing.
        ActivityController<PrivateLiveRoomActivity> controller = room(1, "王老师操盘室");
        List<Runnable> held = new ArrayList<>();
        // Passing null restores the normal executor, while held::add stores each submitted task
        // without running it.
        ShadowPausedAsyncTask.overrideExecutor(infoFirst ? null : held::add);
        PrivateLiveRoomActivity room = controller.create().get();
        if (infoFirst) {
            waitFor("the room's info", () -> room.liveInfo.qbox > 0);
        }
        controller.start().postCreate(null).resume().visible();
        room.setIndex(1);
        View page = room.getSupportFragmentManager().getFragments().get(1).getView();
        if (!infoFirst) {
            assertEquals(View.GONE, page.findViewById(R.id.box_layout).getVisibility());
            ShadowPausedAsyncTask.overrideExecutor(null);
            // The default executor is restored before the held tasks are replayed on the real
            // thread pool, so later tasks are not captured too.
            held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        }
        waitFor("the 宝箱", () -> {
            // Each poll idles the main looper for up to a second and settles the ViewPager scroll
            // so seen can find the box button on screen.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            room.findViewById(R.id.viewpager).computeScroll();
            return seen(page.findViewById(R.id.box_btn));
        });
        assertEquals("宝箱", text(page, R.id.box_btn));
        return page;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void protectedFileAsksForItsPasswordAndOpensWithIt() throws Exception {
        logIn("qz_demo", "abc12345");
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class,
                new Intent(app, FilesActivity.class).putExtra("id", 1)).setup().get();
        final ListView list = (ListView) files.findViewById(R.id.listview);
        waitFor("the files", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Intent readIntent = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row whose name contains the protected marker is clicked. If several match, the
            // intent from the last one is kept.
            if (text(row, R.id.filename_tv).contains("加密")) {
                row.performClick();
                readIntent = shadowOf(app).getNextStartedActivity();
            }
        }
        assertEquals(ReadFileActivity.class.getName(), readIntent.getComponent().getClassName());
        ActivityController<ReadFileActivity> controller = Robolectric.buildActivity(ReadFileActivity.class, readIntent).setup();
        final ReadFileActivity reader = controller.get();
        waitFor("the password screen", () -> {
            // peek leaves the intent in place so the next step can take it to build the password
            // screen.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && PwdInputActivity.class.getName().equals(next.getComponent().getClassName());
        });
        PwdInputActivity pwd = Robolectric.buildActivity(PwdInputActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) pwd.findViewById(R.id.pwd_et)).setText("2026");
        pwd.findViewById(R.id.sure_btn).performClick();
        assertTrue(pwd.isFinishing());
        // Pausing and resuming the reader stands for returning from the password screen. The
        // assertion after it shows that resuming starts fetching the file again.
        controller.pause().resume().postResume();
        assertTrue("the file is fetched again", reader.dialog.isShowing());
        waitFor("the document", () -> !reader.dialog.isShowing());
        // No further screen is started once the password is accepted, so no second password prompt
        // appears.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertTrue(!reader.isFinishing());
        View pages = reader.findViewById(R.id.pdfView);
        // The pdf view is drawn into a bitmap of its laid-out size, and native graphics mode makes
        // the pixels reflect real drawing.
        Bitmap drawn = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // A pixel counts as text when it is fully opaque and its red channel is below 128. Opaque
        // black passes with red 0, while white fails with red 255.
        assertTrue("the pages' text is drawn", Arrays.stream(pixels).anyMatch(c -> Color.alpha(c) == 255 && Color.red(c) < 128));
    }

    @Test
    public void quizBoxLeadsToAQuestionWhoseAnswerIsMarked() throws Exception {
        // The first call opens the room with info arriving before the page, and the second opens
        // it with info held back. The box button of the second is then clicked.
        chatPage(true);
        chatPage(false).findViewById(R.id.box_btn).performClick();
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class, started(BoxActivity.class)).setup().get();
        // The box screen shows three remaining tries.
        assertEquals("3次", text(box, R.id.count_tv));
        box.findViewById(R.id.answer_layout).performClick();
        Intent quizIntent = shadowOf(box).getNextStartedActivity();
        final InterestingQuestionActivity quiz = Robolectric.buildActivity(InterestingQuestionActivity.class, quizIntent).setup().get();
        final ListView options = (ListView) quiz.findViewById(R.id.listview);
        waitFor("the question", () -> options.getAdapter() != null && options.getAdapter().getCount() > 0);
        assertTrue(text(quiz, R.id.question_title_tv).length() > 0);
        // The first option is chosen whether or not it is right, so either result layout counts as
        // a pass.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        waitFor("the result", () -> quiz.findViewById(R.id.question_layout).getVisibility() == View.GONE);
        assertTrue(quiz.findViewById(R.id.answer_right_layout).getVisibility() == View.VISIBLE
                || quiz.findViewById(R.id.answer_error_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void strategyPageListsTheRoomsStrategies() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室");
        // Fragment 0 is the strategy page, and the test only requires at least one strategy row to
        // load.
        final ListView list = (ListView) room.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.strategy_listview);
        waitFor("the strategies", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @Test
    public void tradeStarRanksAndPostsTheDaysResult() throws Exception {
        PrivateLiveRoomActivity room = openRoom(1, "王老师操盘室");
        room.setIndex(3);
        // Fragment 3 is the trade-star page, which setIndex(3) has just brought forward.
        final View page = room.getSupportFragmentManager().getFragments().get(3).getView();
        final ListView rank = (ListView) page.findViewById(R.id.listview);
        waitFor("the ranking", () -> rank.getAdapter() != null && rank.getAdapter().getCount() > 0);

        // The saved day result is seeded in preferences under the key the upload screen reads. Its
        // closeProfitRate of -1.25% is expected to be copied into the input field.
        new LYSPUtils(app).putString("prireTorSendBeanStr", "{\"error_no\":0,\"closeProfitRate\":\"-1.25%\"}");
        page.findViewById(R.id.post_btn).performClick();
        Intent post = shadowOf(room).getNextStartedActivity();
        final UploadResultActivity result = Robolectric.buildActivity(UploadResultActivity.class, post).setup().get();
        ((CheckBox) result.findViewById(R.id.check_box)).setChecked(true);
        assertEquals("-1.25%", text(result, R.id.input_ed));
        // a loss in the default skin's green, read on the page
        Screens.readable((TextView) result.findViewById(R.id.input_ed));
        result.findViewById(R.id.post_btn).performClick();
        // Posting succeeds once the success label becomes visible after the request returns.
        waitFor("the posted result", () -> result.findViewById(R.id.submit_success_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void teacherProfileListsAnswersAndTakesAQuestion() throws Exception {
        logIn("qz_demo", "abc12345");
        final TeacherInfoActivity teacher = Robolectric.buildActivity(TeacherInfoActivity.class,
                new Intent(app, TeacherInfoActivity.class).putExtra("id", 60001).putExtra("name", "王老师")).setup().get();
        final ListView answered = (ListView) teacher.findViewById(R.id.reply_listview);
        waitFor("the answered questions", () -> answered.getAdapter() != null && answered.getAdapter().getCount() > 0);
        // The ask button's label is built from the name extra passed in the intent.
        assertEquals("向王老师提问", text(teacher, R.id.ask_btn));

        teacher.findViewById(R.id.ask_btn).performClick();
        Intent askIntent = shadowOf(teacher).getNextStartedActivity();
        final AskToTeacherActivity ask = Robolectric.buildActivity(AskToTeacherActivity.class, askIntent).setup().get();
        ((EditText) ask.findViewById(R.id.content_ed)).setText("螺纹钢明天怎么看？");
        // right_layout sends the question, and the screen finishes once the send completes.
        ask.findViewById(R.id.right_layout).performClick();
        waitFor("the question sent", ask::isFinishing);

        // After the question is sent, the unanswered tab's list must load at least one waiting
        // question.
        teacher.findViewById(R.id.unreply_tv).performClick();
        final ListView waiting = (ListView) teacher.findViewById(R.id.unreply_listview);
        waitFor("the question waiting", () -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 0);
    }
}
