/*
 * Robolectric tests of the VIP area, each reached through tapVip, which logs in, opens the home,
 * taps the VIP button and returns the started intent. A member gets VipActivity: consultTab waits
 * for the staff chat account to be stored, then switches to the consult tab. openTeacher goes on
 * to the teacher screen, which has answered and unanswered lists. The posting test sends a
 * question with a gallery photo that goes through the crop. A non-member gets
 * NoPermissionVipActivity, whether from the button or from a push.
 */
package com.priretor.qizhi.ui.vip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.flyco.tablayout.CommonTabLayout;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.widget.BottomDialog;
import com.priretor.qizhi.ui.NewMainActivity;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.zentalia.futures.Screens;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP page's consult tab (the host's IM), consulting a teacher and posting a question
 * with a photo, and the page a non-member gets; all entered from the home's VIP button.
 */
@RunWith(RobolectricTestRunner.class)
public class VipConsultTest extends QizhiScreens {

    /** Logs in, opens the home and taps its VIP button; returns the intent that started. */
    Intent tapVip(String user, String password, Class<?> expected) throws Exception {
        logIn(user, password);
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The home is ready once its room list has an adapter, and only then is the VIP button
        // tapped.
        waitFor("the home", () -> ((ListView) home.findViewById(R.id.room_listview)).getAdapter() != null);
        home.findViewById(R.id.vip_layout).performClick();
        // The expected class passed in is how a member's screen and a non-member's screen are told
        // apart.
        return started(expected);
    }

    VipActivity consultTab() throws Exception {
        Intent open = tapVip("qz_demo", "abc12345", VipActivity.class);
        // The staff account must be stored in preferences before the VIP screen is built.
        waitFor("the VIP staff account", () -> "t20001".equals(new LYSPUtils(app).getString("vipstaff_imaccount")));
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class, open).setup().get();
        waitFor("the VIP data", () -> vip.viewData != null);
        ((CommonTabLayout) vip.findViewById(R.id.tab_layout)).getTitleView(1).performClick();
        waitFor("the consult tab", () -> vip.findViewById(R.id.teacher_name_tv) != null);
        return vip;
    }

    @Test
    public void consultTabHoldsTheStaffChat() throws Exception {
        VipActivity vip = consultTab();
        assertEquals("咨询王老师", text(vip, R.id.teacher_name_tv));
        Fragment im = vip.getSupportFragmentManager().findFragmentById(R.id.fl_im_content);
        assertTrue(im instanceof MessageFragment);
        // The chat fragment receives the staff account as its "account" argument. It must fill
        // more than half the window's height.
        assertEquals("t20001", im.getArguments().getString("account"));
        assertTrue("the chat fills the page under the tabs", seen(im.getView())
                && im.getView().getHeight() > vip.getWindow().getDecorView().getHeight() / 2);
    }

    VIPConsultTeacherActivity openTeacher() throws Exception {
        VipActivity vip = consultTab();
        vip.findViewById(R.id.consult_layout).performClick();
        final VIPConsultTeacherActivity teacher = Robolectric.buildActivity(VIPConsultTeacherActivity.class,
                started(VIPConsultTeacherActivity.class)).setup().get();
        // The teacher screen counts as ready once the answered list has an adapter.
        waitFor("the answered list", () -> list(teacher, R.id.reply_listview).getAdapter() != null);
        return teacher;
    }

    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    @Test
    public void teacherListsAnsweredAndUnansweredWithTheCountLeft() throws Exception {
        final VIPConsultTeacherActivity teacher = openTeacher();
        ListView answered = list(teacher, R.id.reply_listview);
        // The fixture has one answered question and five consultations left, so posting is
        // enabled.
        assertEquals(1, answered.getAdapter().getCount());
        assertEquals("螺纹钢周线怎么看？", text(answered.getAdapter().getView(0, null, answered), R.id.ask_content_tv));
        waitFor("the count left", () -> text(teacher, R.id.consult_count_tv).contains("5"));
        assertTrue(teacher.findViewById(R.id.post_consult_btn).isEnabled());
        ((CommonTabLayout) teacher.findViewById(R.id.tab_layout)).getTitleView(1).performClick();
        // The unanswered list may not exist until its tab is chosen. The wait therefore checks the
        // view first, then the adapter, then the single entry.
        waitFor("the unanswered list", () -> list(teacher, R.id.unreply_listview) != null && list(teacher, R.id.unreply_listview).getAdapter() != null
                && list(teacher, R.id.unreply_listview).getAdapter().getCount() == 1);
    }

    /** A picture left at the place the intent names. */
    static void picture(Uri where) throws Exception {
        File file = new File(where.getPath());
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * Requests with other actions ahead of the match are removed and lost. If none matches, an
     * AssertionError is raised.
     */
    static ShadowActivity.IntentForResult forResult(ShadowActivity screen, String action) {
        for (ShadowActivity.IntentForResult next; (next = screen.getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) {
                return next;
            }
        }
        throw new AssertionError("nothing started for " + action);
    }

    @Test
    public void questionWithAPhotoFromTheGalleryIsPostedAndCounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final VIPConsultTeacherActivity teacher = openTeacher();
        waitFor("the count left", () -> text(teacher, R.id.consult_count_tv).contains("5"));
        teacher.findViewById(R.id.post_consult_btn).performClick();
        ActivityController<PostconsultActivity> post = Robolectric.buildActivity(PostconsultActivity.class,
                started(PostconsultActivity.class)).setup();
        PostconsultActivity form = post.get();
        assertEquals("咨询王老师", text(form, R.id.center_title_tv));
        ((EditText) form.findViewById(R.id.content_tv)).setText("黄金还能追多吗？");
        form.findViewById(R.id.phone_iv).performClick();
        // The top button of the picture dialog opens the gallery chooser.
        shownDialog(BottomDialog.class).findViewById(R.id.top_btn).performClick();
        ShadowActivity screen = shadowOf(form);
        ShadowActivity.IntentForResult gallery = forResult(screen, Intent.ACTION_CHOOSER);
        File photo = new File(app.getCacheDir(), "gallery.png");
        picture(Uri.fromFile(photo));
        // The gallery returns the written photo as data. The crop then names an output file, which
        // is written before its RESULT_OK comes back.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = forResult(screen, "com.android.camera.action.CROP");
        picture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        form.findViewById(R.id.right_layout).performClick();
        waitFor("the post", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Posting closes the form with "提交成功" (submitted). The count left drops from 5 to 4, and
        // the unanswered list grows from one entry to two.
        waitFor("one question fewer", () -> text(teacher, R.id.consult_count_tv).contains("4"));
        ((CommonTabLayout) teacher.findViewById(R.id.tab_layout)).getTitleView(1).performClick();
        waitFor("the question among the unanswered", () -> list(teacher, R.id.unreply_listview) != null && list(teacher, R.id.unreply_listview).getAdapter() != null
                && list(teacher, R.id.unreply_listview).getAdapter().getCount() == 2);
    }

    @Test
    public void nonMemberGetsTheTeamPage() throws Exception {
        Intent open = tapVip("test_trader", "test1234", NoPermissionVipActivity.class);
        NoPermissionVipActivity page = Robolectric.buildActivity(NoPermissionVipActivity.class, open).setup().get();
        // Both images show, and tapping the team one opens the team article in a web view.
        assertTrue(seen(page.findViewById(R.id.team_intro_iv)) && seen(page.findViewById(R.id.open_iv)));
        assertTrue(Screens.visibleTexts(page).contains("团队介绍"));
        page.findViewById(R.id.team_intro_iv).performClick();
        assertEquals("http://www1.example-site.example/gaoshou/article/team", started(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void nonMemberSentToTheVipPageIsTurnedToTheTeamPage() throws Exception {
        logIn("test_trader", "test1234");
        // A push of type 106 for a non-member starts VipActivity. On setup, VipActivity starts
        // NoPermissionVipActivity and shows the toast "您还不是VIP会员" (not yet a VIP member).
        PushSkipManager.getInstance().skipActivity(app, "{\"type\":106}", true);
        Robolectric.buildActivity(VipActivity.class, started(VipActivity.class)).setup();
        started(NoPermissionVipActivity.class);
        assertEquals("您还不是VIP会员", ShadowToast.getTextOfLatestToast());
    }
}
