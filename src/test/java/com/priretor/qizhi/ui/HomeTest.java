/*
 * Exercises the home screen end to end under Robolectric, using the login, wait and push helpers
 * inherited from QizhiScreens. Each test logs in, builds NewMainActivity and waits until the room
 * list has rows. It then clicks a view or dialog and checks which activity started and with which
 * extras. Dialogs are found by type among those Robolectric recorded, so each pop-up the home
 * raises on opening can be tested on its own. Data arrives through HttpUtil after setup returns,
 * so checks that depend on it poll with waitFor.
 */
package com.priretor.qizhi.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.dialog.ComplainSuccessDialog;
import com.priretor.qizhi.ui.dialog.ComplaintProposalDialog;
import com.priretor.qizhi.ui.dialog.HomeActivityDialog;
import com.priretor.qizhi.ui.dialog.ScoreChangeDialog;
import com.priretor.qizhi.ui.dialog.StrategySelectDialog;
import com.priretor.qizhi.ui.usercenter.ComplaintProposalActivity;
import com.priretor.qizhi.ui.usercenter.CreditValueListActivity;
import com.priretor.qizhi.websocket.WebSocketService;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.zentalia.futures.Screens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qizhi home (NewMainFragment in its host) and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends QizhiScreens {

    /**
     * Every test starts here. The home is returned only once the room adapter has at least one
     * row, because the rooms load after setup.
     */
    NewMainActivity openHome() throws Exception {
        logIn("qz_demo", "abc12345");
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor("the rooms", () -> rooms(home).getAdapter() != null && rooms(home).getAdapter().getCount() > 0);
        return home;
    }

    static ListView rooms(NewMainActivity home) {
        return (ListView) home.findViewById(R.id.room_listview);
    }

    /**
     * Returns the first recorded dialog of the given type that is still showing, or null.
     * Dismissed dialogs stay in Robolectric's list, which is why isShowing is checked.
     */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    @Test
    public void dashboardListsTheUsersRooms() throws Exception {
        NewMainActivity home = openHome();
        ListView list = rooms(home);
        PrivateLiveRoom first = (PrivateLiveRoom) list.getAdapter().getItem(0);
        // getView with a null convertView builds a fresh row. The test reads that row and clicks
        // it as list position 0, which must start the room screen with a serializable "data"
        // extra.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.roomName, text(row, R.id.room_name_tv));
        assertTrue(first.roomName.length() > 0);
        list.performItemClick(row, 0, 0);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertNotNull(room.getSerializableExtra("data"));
    }

    @Test
    public void homeScrollsFromTheBannerToItsEntryRows() throws Exception {
        NewMainActivity home = openHome();
        assertTrue("the complaint and user-centre pictures at rest", seen(home.findViewById(R.id.complaint_iv))
                && seen(home.findViewById(R.id.manage_iv)));
        ScrollView scroll = (ScrollView) home.findViewById(R.id.scrollView);
        assertTrue(seen(home.findViewById(R.id.banner_view)));
        assertFalse("the entry rows lie below the first screen", seen(home.findViewById(R.id.custom_service_layout)));
        // Scrolling by the full content height reaches the bottom. Idling the main looper lets the
        // pending layout run before visibility is checked again.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ShadowLooper.idleMainLooper();
        for (int id : new int[]{R.id.vip_layout, R.id.silkbag_layout, R.id.custom_service_layout}) {
            assertTrue(seen(home.findViewById(id)));
        }
        assertTrue(Screens.visibleTexts(home).containsAll(Arrays.asList("VIP专线", "锦囊", "在线客服")));
    }

    @Test
    public void investStyleChosenOnceIsKept() throws Exception {
        openHome();
        StrategySelectDialog dialog = shown(StrategySelectDialog.class);
        assertNotNull("a user with no style is asked", dialog);
        // Picking the balanced row closes the dialog and stores the style locally at once. The
        // backend's copy is then polled until the home index reports investType 2.
        dialog.findViewById(R.id.balance_type_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("平衡", SharedPreferencesUtil.getInvestType(app));
        waitFor("the choice at the backend", () -> {
            // Any failed request counts as "not yet", so waitFor keeps polling instead of failing
            // at once.
            try {
                return ("" + com.priretor.qizhi.tool.HttpUtil.get(app, "http://www1.api-host.example/api/v3/home/index").getBody())
                        .contains("\"investType\":2");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void customerServiceOpensTheChat() throws Exception {
        NewMainActivity home = openHome();
        home.findViewById(R.id.custom_service_layout).performClick();
        // The chat opens after an asynchronous step. peekNextStartedActivity leaves the intent
        // queued, so the test can poll without consuming it.
        waitFor("the chat", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && P2PMessageActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void complaintIsSent() throws Exception {
        NewMainActivity home = openHome();
        home.findViewById(R.id.complaint_iv).performClick();
        ComplaintProposalDialog choice = shown(ComplaintProposalDialog.class);
        assertTrue(seen(choice.findViewById(R.id.online_layout)));
        assertEquals("在线投诉建议", text(choice.findViewById(android.R.id.content), R.id.online_layout));
        choice.findViewById(R.id.online_layout).performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(ComplaintProposalActivity.class.getName(), form.getComponent().getClassName());

        // Built from the intent the dialog produced, so the form gets any extras that intent
        // carried. It is then filled in and submitted, and the thanks dialog appears only after
        // the request round trip.
        ComplaintProposalActivity complaint = Robolectric.buildActivity(ComplaintProposalActivity.class, form).setup().get();
        ((EditText) complaint.findViewById(R.id.name_ed)).setText("小李");
        ((EditText) complaint.findViewById(R.id.phone_ed)).setText("13800138000");
        ((EditText) complaint.findViewById(R.id.content_ed)).setText("直播声音太小");
        complaint.findViewById(R.id.submit_btn).performClick();
        waitFor("the thanks", () -> shown(ComplainSuccessDialog.class) != null);
    }

    @Test
    public void bannerAndPopupAdOpenTheirPages() throws Exception {
        NewMainActivity home = openHome();
        HomeActivityDialog ad = shown(HomeActivityDialog.class);
        assertNotNull("the pop-up ad shows", ad);
        View close = ad.findViewById(R.id.closed_layout);
        assertTrue("the ad can be closed", seen(close) && Screens.visibleTexts(close).contains("关闭"));
        ad.findViewById(R.id.activity_image_iv).performClick();
        // Read from the application's shadow, which records activity starts from any context, and
        // not from the home activity's shadow.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www1.app-site.example/gaoshou/article/double", page.getStringExtra("url"));
    }

    @Test
    public void pointsPopupOpensThePointsRecord() throws Exception {
        NewMainActivity home = openHome();
        ScoreChangeDialog score = shown(ScoreChangeDialog.class);
        assertNotNull("the points gained show", score);
        // The points dialog must show the 20 points gained. Its look button then opens the credit
        // record, whose list is awaited until its adapter is set.
        assertTrue(text(score.findViewById(android.R.id.content), R.id.score_tv).contains("20"));
        score.findViewById(R.id.look_btn).performClick();
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(CreditValueListActivity.class.getName(), record.getComponent().getClassName());

        CreditValueListActivity list = Robolectric.buildActivity(CreditValueListActivity.class, record).setup().get();
        waitFor("the record", () -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
    }

    @Test
    public void wealthSkillsListOpensAnArticle() throws Exception {
        NewMainActivity home = openHome();
        home.findViewById(R.id.look_all_Wealth_btn).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        WealthSkillActivity skills = Robolectric.buildActivity(WealthSkillActivity.class, all).setup().get();
        final ListView list = (ListView) skills.findViewById(R.id.wealthskill_view);
        waitFor("the skills", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Builds row 0 of the skills list and clicks the row itself. The article page must receive
        // a url containing the skill article path.
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        Intent article = shadowOf(skills).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").contains("/gaoshou/article/skill"));
    }

    /**
     * Filled by answer, which EventBus calls on the posting thread by default. The test reads it
     * only after waitFor sees it non-empty.
     */
    private final List<Question> answers = new ArrayList<>();

    @Subscribe
    public void answer(Question question) {
        answers.add(question);
    }

    @Test
    public void teachersAnswerPushedWhileTheHomeIsOpenReachesTheApp() throws Exception {
        openHome();
        HashMap<String, String> ask = new HashMap<>();
        ask.put("roomId", "1");
        ask.put("questionContent", "螺纹钢明天怎么看？");
        // A question for room 1 is posted over HTTP before the push socket opens and the answer is
        // triggered.
        HttpUtil.post(app, "http://api.service.example/api/v1/question/post", ask);
        ServiceController<WebSocketService> socket = openPush();
        // Registered only while the push runs. The finally block unregisters this object and
        // closes the socket, so a failed wait leaves no subscription or open socket behind for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            // Push type 0301 for room 1 carries the answer text. It must arrive as a Question
            // event whose questionContent is that same text.
            trigger("0301", "roomId", "1", "content", "老师已回答：关注 3500 支撑。");
            waitFor("the answer", () -> !answers.isEmpty());
            assertEquals("老师已回答：关注 3500 支撑。", answers.get(0).questionContent);
        } finally {
            EventBus.getDefault().unregister(this);
            closePush(socket);
        }
    }
}
