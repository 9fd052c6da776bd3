/*
 * Robolectric tests of the user centre and the screens it opens. Each test starts from a login,
 * and most start from openUser. Screens are followed through the intents they start: started for
 * plain starts, and forResult for camera, gallery and crop requests. Those results are fed back
 * with receiveResult after picture has written the expected file. The update tests call
 * checkUpdate directly with a record from latest, and network sets the connection type that
 * decides whether a confirmation is asked before the browser opens.
 */
package com.priretor.qizhi.ui.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.bean.UpdateInfo;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.BottomDialog;
import com.priretor.qizhi.tool.widget.UpdateConfirmDialog;
import com.priretor.qizhi.tool.widget.UpdateDialog;
import com.priretor.qizhi.ui.LoginActivity;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.UserActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import com.zentalia.futures.Screens;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre as the home's manage button opens it (UserActivity), and what it opens:
 * avatar, nickname, points record, settings with its update check and logout, the disclaimer, and
 * the password change.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends QizhiScreens {

    ActivityController<UserActivity> openUser() throws Exception {
        logIn("qz_demo", "abc12345");
        final ActivityController<UserActivity> user = Robolectric.buildActivity(UserActivity.class).setup();
        // The profile counts as loaded once the nickname view shows the fixture user's nickname.
        waitFor("the profile", () -> "期友小李".equals(text(user.get(), R.id.nickname_tv)));
        return user;
    }

    /** The next screen the user centre started for a result with that action. */
    static ShadowActivity.IntentForResult forResult(ShadowActivity screen, String action) {
        // Each pass removes an intent from the queue, so requests with other actions ahead of the
        // match are dropped for good. An empty queue ends in an AssertionError.
        for (ShadowActivity.IntentForResult next; (next = screen.getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) {
                return next;
            }
        }
        throw new AssertionError("nothing started for " + action);
    }

    /** A picture the camera (or the crop) leaves at the place the intent names. */
    static void picture(Intent request) throws Exception {
        // Writes an 8 by 8 RGB PNG at the path of the EXTRA_OUTPUT uri, creating missing folders
        // first. This way the screen finds a real image when the result comes back.
        File file = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** The phone's media scanner: Android hands it a camera's file:// output (targetSdk 28) to scan. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Only call does any work: it returns the given path wrapped as a file uri under
         * EXTRA_STREAM. The other members return null, 0 or true.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndAwaitsReview() throws Exception {
        // Before the camera runs, the provider is registered under the media store authority,
        // external storage is mounted, and the camera permission is granted.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final UserActivity user = openUser().get();
        assertEquals("120", text(user, R.id.credit_count_tv));
        user.findViewById(R.id.head_iv).performClick();
        // The bottom button of the picture dialog starts the camera, whose request is looked up
        // first.
        shownDialog(BottomDialog.class).findViewById(R.id.bottom_btn).performClick();
        ShadowActivity screen = shadowOf(user);
        ShadowActivity.IntentForResult camera = forResult(screen, MediaStore.ACTION_IMAGE_CAPTURE);
        picture(camera.intent);
        // Each step gets RESULT_OK with an empty intent, because the picture already lies where
        // the request asked. The camera result leads to the crop request, and the crop result
        // leads to the upload.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = forResult(screen, "com.android.camera.action.CROP");
        picture(crop.intent);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // An uploaded avatar is marked as waiting for review with "头像待审核".
        waitFor("the review note", () -> "头像待审核".equals(text(user, R.id.examine_tv)));
    }

    @Test
    public void nicknameChangeIsShownAsAwaitingReview() throws Exception {
        ActivityController<UserActivity> user = openUser();
        user.get().findViewById(R.id.update_nickname_layout).performClick();
        UpdateNickNameActivity nick = Robolectric.buildActivity(UpdateNickNameActivity.class,
                started(UpdateNickNameActivity.class)).setup().get();
        ((EditText) nick.findViewById(R.id.nickname_ed)).setText("期货达人");
        // The user centre is paused while the nickname is saved and resumed afterwards. The new
        // nickname and its review note "昵称待审核" are expected only after the resume.
        user.pause();
        nick.findViewById(R.id.right_layout).performClick();
        waitFor("the save", nick::isFinishing);
        user.resume();
        waitFor("the new nickname", () -> "期货达人".equals(text(user.get(), R.id.nickname_tv)));
        assertEquals("昵称待审核", text(user.get(), R.id.examine_tv));
    }

    @Test
    public void pointsRecordListsTheLog() throws Exception {
        UserActivity user = openUser().get();
        user.findViewById(R.id.credit_layout).performClick();
        final CreditValueListActivity points = Robolectric.buildActivity(CreditValueListActivity.class,
                started(CreditValueListActivity.class)).setup().get();
        final ListView list = (ListView) points.findViewById(R.id.listview);
        // The fixture log has two entries. The first is the daily sign-in "每日签到" worth +20, and
        // the total is the same 120 the user centre shows.
        waitFor("the log", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("120", text(points, R.id.credit_count_tv));
        assertEquals("每日签到", text(list.getAdapter().getView(0, null, list), R.id.source_tv));
        assertEquals("+20", text(list.getAdapter().getView(0, null, list), R.id.score_tv));
        // The right title button opens the points rules page in a web view.
        points.findViewById(R.id.right_layout).performClick();
        assertEquals("http://www1.service.example/gaoshou/article/scorerule", started(WebViewActivity.class).getStringExtra("url"));
    }

    SetingActivity openSettings() throws Exception {
        UserActivity user = openUser().get();
        user.findViewById(R.id.seting_layout).performClick();
        return Robolectric.buildActivity(SetingActivity.class, started(SetingActivity.class)).setup().get();
    }

    @Test
    public void settingsKeepTheSwitchesAndShowTheDisclaimer() throws Exception {
        SetingActivity settings = openSettings();
        // The three switches are push messages, ringtone and vibration.
        assertTrue(Screens.visibleTexts(settings).containsAll(Arrays.asList("接收推送消息", "铃声提醒", "振动提醒")));
        ((SwitchButton) settings.findViewById(R.id.switch_btn)).setChecked(false);
        // Turning push off is stored at once: the preference already reads false.
        assertFalse(SharedPreferencesUtil.getPushState(app));
        ((SwitchButton) settings.findViewById(R.id.sbtnRings)).setChecked(true);
        ((SwitchButton) settings.findViewById(R.id.sbtnVibrate)).setChecked(false);
        // A fresh settings screen must read back all three stored switch states.
        SetingActivity again = Robolectric.buildActivity(SetingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sbtnRings)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.sbtnVibrate)).isChecked());

        again.findViewById(R.id.disclaimer_layout).performClick();
        final DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class,
                started(DisclaimerActivity.class)).setup().get();
        // The disclaimer's title and body are both filled once it has loaded.
        waitFor("the disclaimer", () -> text(disclaimer, R.id.title_tv).length() > 0);
        assertTrue(text(disclaimer, R.id.content_tv).length() > 0);
    }

    @Test
    public void updateCheckOffersTheNewVersion() throws Exception {
        SetingActivity settings = openSettings();
        settings.findViewById(R.id.check_update_layout).performClick();
        waitFor("the update dialog", () -> shownDialog(UpdateDialog.class) != null);
        UpdateDialog update = shownDialog(UpdateDialog.class);
        // The dialog message carries the release note "直播间体验优化" (live room improvements). The
        // negative button closes the dialog once the main looper idles.
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("直播间体验优化"));
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        SetingActivity settings = openSettings();
        // The token is read before logging out so it can be tried again afterwards.
        final String token = ConfigureManager.getInstance().getCurrentUser(app).getToken();
        settings.findViewById(R.id.login_out_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Here the negative button confirms the logout. The login screen then starts and the toast
        // reads "退出成功" (logged out).
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        started(LoginActivity.class);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The old token is refused afterwards: asking for user info with it answers code 201.
        assertTrue(HttpUtil.get(app, "http://api.service.example/api/v1/user/userinfo?token=" + token).getBody().contains("\"code\":201"));
    }

    @Test
    public void cancelledLogoutKeepsThePushSocket() throws Exception {
        SetingActivity settings = openSettings();
        // Drains earlier service stops so that only a stop caused by the dialog could remain.
        while (shadowOf(app).getNextStoppedService() != null) {
        }
        settings.findViewById(R.id.login_out_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button cancels the logout. The dialog closes, and no service stop is
        // recorded.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertNull("the push socket was stopped", shadowOf(app).getNextStoppedService());
    }

    @Test
    public void passwordChangeTakesTheOldOneAndLogsOut() throws Exception {
        logIn("qz_demo", "abc12345");
        final ModifyPasswordActivity change = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.etNowPwd)).setText("wrong999");
        ((EditText) change.findViewById(R.id.etNewPwd)).setText("newpass88");
        ((EditText) change.findViewById(R.id.etNewPwdConfirm)).setText("newpass88");
        change.findViewById(R.id.right_title_tv).performClick();
        // A wrong old password is refused with the toast "原密码错误" (old password wrong).
        waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.etNowPwd)).setText("abc12345");
        change.findViewById(R.id.right_title_tv).performClick();
        // With the right old password the success page opens and the change screen finishes. After
        // two seconds the login screen opens with the stored password emptied, and only the new
        // password logs in.
        Robolectric.buildActivity(ModifyPasswordSuccessActivity.class,
                started(ModifyPasswordSuccessActivity.class)).setup().get();
        assertTrue(change.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        started(LoginActivity.class);
        assertTrue(TextUtils.isEmpty(ConfigureManager.getInstance().getCurrentUser(app).getPassword()));
        logIn("qz_demo", "newpass88");
    }

    /** The update the browser is asked to open (ACTION_VIEW), or null. */
    Intent browser() {
        // Takes started intents until one has ACTION_VIEW. The others are dropped, and null means
        // no browser was asked for.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Builds the update record from JSON, deriving the download address from the version. For
     * example, "3.1.0" gives an address ending in qizhi-3.1.0.apk.
     */
    static UpdateInfo latest(String version) {
        return Util.gson.fromJson("{\"latest\":\"" + version + "\",\"url\":\"https://static.example/app/qizhi-" + version + ".apk\"}",
                UpdateInfo.class);
    }

    static void network(int type) {
        // Sets a connected active network of the given type, which the update flow reads.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void updateIsOfferedForAnotherVersionAndConfirmedOnMobileData() throws Exception {
        logIn("qz_demo", "abc12345");
        SetingActivity settings = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // Offering the app's own version shows "已是最新版本" (already up to date) and opens no update
        // dialog.
        settings.checkUpdate(latest(Util.getAppVersion(app)));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shownDialog(UpdateDialog.class));

        network(ConnectivityManager.TYPE_MOBILE);
        settings.checkUpdate(latest("3.1.0"));
        // On mobile data, accepting the update opens no browser yet; a confirm dialog comes first.
        // Only its positive button opens the download and finishes the settings screen.
        shownDialog(UpdateDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, browser());
        shownDialog(UpdateConfirmDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://static.example/app/qizhi-3.1.0.apk", browser().getDataString());
        assertTrue(settings.isFinishing());

        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi, a fresh settings screen goes from the update dialog straight to the browser.
        SetingActivity again = Robolectric.buildActivity(SetingActivity.class).setup().get();
        again.checkUpdate(latest("3.2.0"));
        shownDialog(UpdateDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("on Wi-Fi no question is asked", "https://static.example/app/qizhi-3.2.0.apk", browser().getDataString());
    }
}
