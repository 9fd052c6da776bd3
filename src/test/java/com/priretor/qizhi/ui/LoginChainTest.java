package com.priretor.qizhi.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.zentalia.futures.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The standalone chain splash → login → agreement → home, each screen started as declared.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest extends QizhiScreens {

    @Test
    public void splashOpensLoginForANewUser() {
        // Both permissions are granted up front, so the splash has nothing to ask. Idling with a
        // 2-second advance runs the main looper's posts that are due within that time before the
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // nextStarted reads only the splash's own shadow, so this passes only if the splash itself
        // started the login.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensLoginWhenThePermissionsAreDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The shadow records the permission request, and its code and permissions are fed back by
        // hand with one DENIED result for each of the two permissions denied above.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Unlike nextStarted, started drains every intent the application queued until one names
        // LoginActivity.
        started(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginOpensTheAgreementWhichAgreedOpensTheHomeAndClosesLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("qz_demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        // The login request runs off the main thread, so the test polls with peek, which leaves
        // the intent queued for the get on the next line.
        waitFor("the agreement", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        // A successful login keeps the typed username as the current user and clears the password
        // field.
        assertEquals("qz_demo", ConfigureManager.getInstance().getCurrentUser(app).getUsername());
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());

        // Building from the login's own intent gives the agreement whatever extras the login put
        // there.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        assertEquals("qz_demo", text(agreement, R.id.tvName));
        // The agreement text arrives by a request, so its view is empty until the answer is posted
        // to the main looper.
        waitFor("the agreement text", () -> !text(agreement, R.id.tvContent).isEmpty());
        assertTrue(text(agreement, R.id.tvTitle).length() > 0);
        assertFalse("the agreement reads as text, not markup", text(agreement, R.id.tvContent).contains("<"));
        agreement.findViewById(R.id.btnAgree).performClick();
        ShadowLooper.idleMainLooper();
        // Agreeing must finish the separately built login instance as well as the agreement
        // itself.
        assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreeingSendsTheScreenshotOverHttps() throws Exception {
        // logIn stores the user without any login screen, so the agreement is built without an
        // intent.
        logIn("qz_demo", "abc12345");
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.btnAgree).performClick();
        String sent = servedOn("/api/v1/log/agree-log");
        assertTrue(sent, sent.startsWith("POST https://"));
    }

    @Test
    public void aWrongPasswordStaysOnLoginAndATestAccountSkipsTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("qz_demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A refusal starts nothing and shows only as the cleared password field, so the wait keys
        // on that.
        waitFor("the refusal", () -> ((EditText) login.findViewById(R.id.etPassword)).getText().length() == 0);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.etUsername)).setText("test_trader");
        ((EditText) login.findViewById(R.id.etPassword)).setText("test1234");
        login.findViewById(R.id.btnLogin).performClick();
        // This seeded test account goes straight to the home, with no agreement in between.
        waitFor("the home", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsTheNotice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("qz_demo");
        login.findViewById(R.id.tvForgotPwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The notice is checked on the texts Screens.visibleTexts collects from the dialog's whole
        // window, joined with no separator.
        String notice = String.join("", Screens.visibleTexts(dialog.getWindow().getDecorView()));
        assertTrue(notice, notice.contains("客服将尽快与您联系"));
        // The dialog's button reuses the btnAgree id, and seen requires it to be laid out, sized
        // and not transparent.
        assertTrue(seen(dialog.findViewById(R.id.btnAgree)));
        assertEquals("我知道了", ((TextView) dialog.findViewById(R.id.btnAgree)).getText().toString());
        dialog.findViewById(R.id.btnAgree).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void openAccountShowsTheBrokersPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.open_account_tv).performClick();
        Intent web = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Building the web page from the started intent and reading its WebView shadow's last
        // loaded URL checks the address that was handed over.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://www.broker.example/gaoshou/open/sign",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void homeHostShowsTheDashboard() throws Exception {
        logIn("qz_demo", "abc12345");
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class).setup();
        // After setup, the home must have put a fragment into its main_layout container.
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.main_layout) != null);
    }
}
