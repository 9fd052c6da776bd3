/*
 * Checks the screens reached from the Mine tab of a user logged in through MineTabTest.loggedIn.
 * These cover the password reset by SMS code, listing, deleting and adding smart warnings,
 * long-pressing a warning, nickname rules, the avatar from camera to upload, and the unread badge.
 * Each test gets the screen the app started through MineTabTest.opened and uses NewsTabTest and
 * Trader to find texts, wait and tap. The backend starts once for the class and Trader.clicksOn
 * runs after every test. The reset test restores the server's stored password in a finally block,
 * because loggedIn logs in with the old password by default.
 */
package com.zentalia.futures.model.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.model.mine.activity.PersonalActivity;
import com.zentalia.futures.model.mine.activity.ResetPwdActivity;
import com.zentalia.library.photopicker.PhotoPickerActivity;
import com.zentalia.futures.model.mine.activity.SettingNameActivity;
import com.zentalia.futures.model.mine.activity.SmartWarningActivity;
import com.zentalia.futures.model.news.NewsTabTest;
import com.zentalia.futures.model.trades.Trader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset password, smart warnings, profile and avatar, nickname, from the mine tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @org.junit.After
    public void clicksOn() throws Exception {
        Trader.clicksOn();
    }

    @Test
    public void resetPasswordAsksAnSmsCodeThenTheNewPassword() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13800138000");
        // The reset row must be on screen before it is clicked.
        assertTrue(Screens.runUntil(() -> main.findViewById(R.id.view_mine_reset_password).isShown(), 10_000));
        main.findViewById(R.id.view_mine_reset_password).performClick();
        Activity reset = MineTabTest.opened(ResetPwdActivity.class);
        android.widget.TextView send = reset.findViewById(R.id.btn_send_code);
        String before = send.getText().toString();
        send.performClick();
        // The send button's text changes once the code is sent and its countdown starts; the code
        // is then read from the backend under type "2".
        assertTrue(Screens.runUntil(() -> !before.equals(send.getText().toString()), 10_000)); // the countdown runs
        String code = CoreWait.until("the SMS code", 10_000, () -> (String) CoreWait.backend("CoreEndpoints", "issuedCode", "13800138000", "2"));
        ((EditText) reset.findViewById(R.id.et_reset_code)).setText(code);
        // The first press checks the code: the button then reads as the confirm step and the code
        // view is hidden.
        reset.findViewById(R.id.btn_reset_next).performClick();
        // the checked code opens the new-password step
        assertTrue(Screens.runUntil(() -> "确定".equals(((android.widget.TextView) reset.findViewById(R.id.btn_reset_next)).getText().toString()), 10_000));
        assertEquals(View.GONE, reset.findViewById(R.id.view_reset_code).getVisibility());
        ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("xyz67890");
        // An 8-character password enables the button.
        assertTrue(reset.findViewById(R.id.btn_reset_next).isEnabled());
        reset.findViewById(R.id.btn_reset_next).performClick();
        assertTrue(Screens.runUntil(reset::isFinishing, 10_000));
        // The finally block puts the stored password back even if the login with the new one
        // fails.
        try {
            // the new password logs in after a logout
            Trader.tap(main, "退出登录");
            Trader.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            assertTrue(Screens.runUntil(() -> !UserManager.isLogin(), 10_000));
            MainActivity again = MineTabTest.loggedIn("13800138000", "xyz67890");
            NewsTabTest.waitFor(again, "138****8000");
        } finally {
            // the seed's password back, for the other tests of this JVM
            Object server = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader()).getMethod("get").invoke(null);
            // The server class is loaded through the system class loader rather than the test's
            // own, so get() returns the server object the backend runs on. The password is then
            // set back to loggedIn's default.
            Object state = server.getClass().getField("state").get(server);
            Object user = state.getClass().getMethod("userByMobile", String.class).invoke(state, "13800138000");
            user.getClass().getField("password").set(user, "abc12345");
        }
    }

    @Test
    public void smartWarningsListDeleteAndAddFromTheSearch() throws Exception {
        // This account starts with two warnings in its list.
        MainActivity main = MineTabTest.loggedIn("13900139001");
        Trader.tap(main, "智能预警");
        Activity warnings = MineTabTest.opened(SmartWarningActivity.class);
        NewsTabTest.waitFor(warnings, "我的智能预警");
        NewsTabTest.waitFor(warnings, "螺纹钢2605");
        NewsTabTest.waitFor(warnings, "铁矿石2605");
        View row = NewsTabTest.find(warnings.getWindow().getDecorView(), "螺纹钢2605");
        // Climbs from the text view to the row that is a direct child of the RecyclerView; that
        // row receives the long click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // The long click asks for confirmation in a dialog. Its sure button deletes this warning,
        // and the other one stays.
        row.performLongClick();
        Screens.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.dialog_sure).performClick();
        assertTrue(Screens.runUntil(() -> NewsTabTest.find(warnings.getWindow().getDecorView(), "螺纹钢2605") == null, 10_000));
        NewsTabTest.waitFor(warnings, "铁矿石2605");

        // "+新增": a contract from the search, its smart condition switched on, saved
        Trader.tap(warnings, "+新增");
        Activity search = MineTabTest.opened(com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity.class);
        EditText box = search.findViewById(R.id.edit_search);
        // TextView keeps its text watchers in the private mListeners field. The wait ends once a
        // watcher from RxBinding is attached, so the text typed next reaches the search's text
        // stream.
        java.lang.reflect.Field watchers = android.widget.TextView.class.getDeclaredField("mListeners");
        watchers.setAccessible(true);
        CoreWait.until("the search box to listen", 10_000, () -> watchers.get(box) != null
                && ((java.util.List<?>) watchers.get(box)).stream().anyMatch(w -> w.getClass().getName().contains("rxbinding")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the empty box settles (600 ms) before the user types
        box.setText("豆粕");
        // Waits until a view showing the result's text exists in the search screen.
        CoreWait.until("the search", 10_000, () -> NewsTabTest.find(search.getWindow().getDecorView(), "豆粕2605"));
        // the results, not the empty watchlist's tip over them
        assertTrue(Screens.visibleTexts(search).toString(), NewsTabTest.find(search.getWindow().getDecorView(), "暂无自选") == null);
        NewsTabTest.tapRow(search, "豆粕2605");
        Activity set = MineTabTest.opened(com.zentalia.futures.model.market.activity.MarketWarningActivity.class);
        android.support.v7.widget.RecyclerView conditions = set.findViewById(R.id.recyclerView);
        // The warning screen lists five conditions. The fifth is the smart one, scrolled into view
        // so its row is bound.
        assertTrue(Screens.runUntil(() -> conditions.getAdapter().getItemCount() == 5, 10_000));
        conditions.scrollToPosition(4);   // the smart condition, last
        NewsTabTest.waitFor(set, "智能预警");
        View smart = NewsTabTest.find(set.getWindow().getDecorView(), "智能预警");
        // Climbs from the label to the first ancestor that holds the row's switch.
        while (smart.findViewById(R.id.switchView) == null) {
            smart = (View) smart.getParent();
        }
        smart.findViewById(R.id.switchView).performClick();
        Screens.idle();
        // The right toolbar text saves and finishes the screen. The warning list the app starts
        // next shows the new contract beside the kept one.
        set.findViewById(R.id.btn_right_text).performClick();
        assertTrue(Screens.runUntil(set::isFinishing, 10_000));
        Activity list = MineTabTest.opened(SmartWarningActivity.class);
        NewsTabTest.waitFor(list, "豆粕2605");
        NewsTabTest.waitFor(list, "铁矿石2605");
    }

    @Test
    public void aWarningHeldDownAsksToCancelItAndDoesNotOpenIt() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13900139001");
        Trader.tap(main, "智能预警");
        Activity warnings = MineTabTest.opened(SmartWarningActivity.class);
        NewsTabTest.waitFor(warnings, "铁矿石2605");
        View row = NewsTabTest.find(warnings.getWindow().getDecorView(), "铁矿石2605");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // Drops the activities started so far, so the loop below sees only what the press starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the finger stays on the row past the long-press time, then lifts
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by the long-press timeout plus 200 ms lets the pending
        // long-press fire while the finger is down; the up event comes after it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(Screens.visibleTexts(tip.getWindow().getDecorView()).contains("是否取消铁矿石2605预警提醒"));
        // Drains every activity started since the clear. Any one naming MarketWarningActivity
        // means the release also counted as a click and opened the warning.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue("the warning's screen opened over the dialog", next.getComponent() == null
                    || !com.zentalia.futures.model.market.activity.MarketWarningActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        // Closes the dialog with its cancel button.
        tip.findViewById(R.id.dialog_cancle).performClick();
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        MainActivity home = MineTabTest.loggedIn("13900139001");
        SettingNameActivity.start(home, "期友9001");   // as PersonalActivity's name row starts it (QiHuoTao builds)
        Activity main = MineTabTest.opened(SettingNameActivity.class);
        EditText name = main.findViewById(R.id.et_name_setting);
        assertEquals("请输入昵称", name.getHint().toString());
        name.setText("");
        main.findViewById(R.id.btn_right_text).performClick();
        // An empty name is refused with the toast stating the 1 to 12 character rule.
        assertTrue(Screens.runUntil(() -> "昵称须为1-12个字".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        name.setText("新昵称");
        main.findViewById(R.id.btn_right_text).performClick();
        // A valid name finishes the screen and is stored on the current user.
        assertTrue(Screens.runUntil(main::isFinishing, 10_000));
        assertEquals("新昵称", UserManager.getUser().getUserName());
    }

    /** A 1x1 PNG: the photo the camera takes. */
    private static final byte[] PHOTO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Test
    public void avatarIsTakenCroppedUploadedAndServedBack() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13900139001");
        NewsTabTest.waitFor(main, "400-800-1234");
        // Keeps the last MineFragment among the activity's fragments.
        MineFragment mine = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        // the avatar opens this screen so in QiHuoTao builds; a 1001 build opens the account centre (README)
        java.lang.reflect.Field bean = MineFragment.class.getDeclaredField("mineBean");
        bean.setAccessible(true);
        PersonalActivity.start(main, (MineBean) bean.get(mine));
        PersonalActivity personal = (PersonalActivity) MineTabTest.opened(PersonalActivity.class);
        NewsTabTest.waitFor(personal, "139****9001");
        // The head row's flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        personal.findViewById(R.id.rl_personal_head).performClick();

        // the system asks for storage and camera, and the user allows both
        IntentForResult ask = shadowOf(personal).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(personal).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));

        // the picker: the user takes a photo (the camera writes it where the picker said)
        IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        // The picker is built from the intent the screen started. Its first grid item is the
        // camera entry, as the capture action asserted below shows.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        android.widget.GridView grid = picker.findViewById(R.id.lib_w_photo_grid);
        assertTrue(Screens.runUntil(() -> grid.getAdapter().getCount() > 0, 10_000));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // the file behind the provider's external_files path
        // The capture output is a content Uri, and its last segment names the file in the picker's
        // external Pictures directory. The test writes the photo bytes there, then returns
        // RESULT_OK with no data, since the photo already sits at the output path.
        java.io.File taken = new java.io.File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.getLastPathSegment());
        java.nio.file.Files.write(taken.toPath(), PHOTO);
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's own result intent is handed back to the personal screen as the pick's
        // result.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // the crop screen reads the photo and writes the square where it was told
        IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        // The crop input is matched to the taken photo by its last path segment. Its output is a
        // file path, and the test copies the photo there unchanged as the cropped square.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(target.getLastPathSegment(), crop.intent.getData().getLastPathSegment());
        Uri square = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(square.getPath()).toPath(), java.nio.file.Files.readAllBytes(taken.toPath()));
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // uploaded; the screen reloads the profile, whose avatar is the picture, served back
        java.lang.reflect.Field shown = PersonalActivity.class.getDeclaredField("mineBean");
        shown.setAccessible(true);
        // Polls PersonalActivity's private mineBean until its head picture URL contains
        // "/avatar/", which marks the profile reloaded after the upload.
        assertTrue(Screens.runUntil(() -> {
            try {
                MineBean profile = (MineBean) shown.get(personal);   // no avatar yet until the reload
                return profile != null && profile.getHeadPicUrl() != null && profile.getHeadPicUrl().contains("/avatar/");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10_000));
        assertTrue(personal.findViewById(R.id.civ_personal_head).isShown());
        // Fetches the URL the profile returned and compares its bytes with PHOTO, checking the
        // upload and the serving byte for byte.
        java.net.URLConnection served = new java.net.URL(((MineBean) shown.get(personal)).getHeadPicUrl()).openConnection();
        try (java.io.InputStream in = served.getInputStream()) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
    }

    @Test
    public void unreadCountFallsAsEachSenderIsRead() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13800138000");
        android.widget.TextView badge = main.findViewById(R.id.tvMsgNum);
        // The badge starts at 3. Reading the first sender lowers it to 2; the second sender held
        // the other 2, so reading it shows the no-new-messages text and hides the badge.
        assertTrue(Screens.runUntil(() -> badge.isShown() && "3".equals(badge.getText().toString()), 10_000));
        read(main, "行情预警");
        assertTrue(Screens.runUntil(() -> "2".equals(badge.getText().toString()), 10_000));
        read(main, "系统通知");
        NewsTabTest.waitFor(main, "您没有新消息");
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Opens the sender's messages from the message centre, then goes back to the mine tab. */
    private static void read(MainActivity main, String sender) throws Exception {
        // The message title row opens the centre, which is then taken from the started activities.
        main.findViewById(R.id.tvMsgTitle).performClick();
        com.zentalia.futures.model.mine.activity.MsgCenterActivity centre =
                (com.zentalia.futures.model.mine.activity.MsgCenterActivity) MineTabTest.opened(com.zentalia.futures.model.mine.activity.MsgCenterActivity.class);
        NewsTabTest.waitFor(centre, sender);
        NewsTabTest.tapRow(centre, sender);
        MineTabTest.opened(com.zentalia.futures.model.mine.activity.MsgDetailActivity.class);
        assertTrue(Screens.runUntil(() -> centre.getPresenter().isUnsubscribed(135), 10_000));
        centre.onBackPressed();
    }

    @Test
    public void passwordAndNicknameChecks() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13900139001");
        assertTrue(Screens.runUntil(() -> main.findViewById(R.id.view_mine_reset_password).isShown(), 10_000));
        main.findViewById(R.id.view_mine_reset_password).performClick();
        Activity reset = MineTabTest.opened(ResetPwdActivity.class);
        View next = reset.findViewById(R.id.btn_reset_next);
        EditText code = reset.findViewById(R.id.et_reset_code);
        android.widget.TextView send = reset.findViewById(R.id.btn_send_code);
        String before = send.getText().toString();
        send.performClick();
        assertTrue(Screens.runUntil(() -> !before.equals(send.getText().toString()), 10_000)); // the code is sent
        // Read without a wait, since the countdown has already shown that the send went through.
        String sent = (String) CoreWait.backend("CoreEndpoints", "issuedCode", "13900139001", "2");
        // Three of the four digits keep the button disabled. Any four digits enable it, and a
        // wrong four is refused with a toast on press.
        code.setText(sent.substring(0, 3));
        assertTrue(!next.isEnabled());                     // the code has 4 digits
        code.setText(sent.equals("0000") ? "1111" : "0000");
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(Screens.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        code.setText(sent);
        next.performClick();
        assertTrue(Screens.runUntil(() -> reset.findViewById(R.id.et_new_pwd).isShown(), 10_000));
        EditText pwd = reset.findViewById(R.id.et_new_pwd);
        // Five characters keep the button disabled. Seventeen characters enable it, but the press
        // is refused with the 6 to 16 toast and the screen stays open.
        pwd.setText("abc12");
        assertTrue(!next.isEnabled());                     // at least 6
        pwd.setText("abcdefgh123456789");
        next.performClick();
        assertTrue(Screens.runUntil(() -> "密码为6-16位".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(!reset.isFinishing());

        SettingNameActivity.start(main, "期友9001");
        Activity name = MineTabTest.opened(SettingNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name_setting)).setText("一二三四五六七八九十一二三");
        name.findViewById(R.id.btn_right_text).performClick();
        assertTrue(Screens.runUntil(() -> "昵称须为1-12个字".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(!name.isFinishing());
    }
}
