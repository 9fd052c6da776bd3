/*
 * Drives the Mine tab's login dialog end to end against the backend, which is started once for the
 * class. An existing number logs in by password and logs out. A new number registers with an SMS
 * code, sets a password, then resets it through the forgotten-password path. mineTab and openLogin
 * bring up MainActivity and the dialog, next presses the dialog's main button and waits out its
 * loading dialog, and code and lastSync read what the backend recorded through CoreWait.backend.
 * Only the first test registers this object on RxBus, so onTag collects posted tags there; it
 * unregisters at the end of that test.
 */
package com.zentalia.futures.model.mine.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register with an SMS code, set and reset the password, and logout, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * A copy-on-write list, so the contains() checks inside the waits can read it while onTag
     * appends to it, with no locking.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    /**
     * Receives every String event posted on the default RxBus while this instance is registered.
     */
    @Subscribe
    public void onTag(String tag) {
        posted.add(tag);
    }

    /**
     * Builds and resumes a new MainActivity and dismisses the dialog it shows at start. It then
     * switches to tab index 4 and returns the MineFragment once that fragment has a view; each
     * call starts a fresh activity.
     */
    private MineFragment mineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a dialog that is actually showing, not only created, before dismissing it, so
        // the tab switch happens with the start-up dialog gone.
        CoreWait.until("the update dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        main.setTadCurrent(4);
        return CoreWait.until("the Mine tab", 5000, () -> {
            // Gives null until a MineFragment with a created view is in the fragment manager; a
            // fragment without a view has nothing to click.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.getView() != null) {
                    return (MineFragment) f;
                }
            }
            return null;
        });
    }

    /**
     * The dialog is found by its tag "[LOGIN_DIALOG]" in the Mine fragment's child fragment
     * manager, not through the view tree.
     */
    private LoginDialogFragment openLogin(MineFragment mine) throws Exception {
        mine.getView().findViewById(R.id.tv_mine_login).performClick();
        return CoreWait.until("the login dialog", 5000,
                () -> (LoginDialogFragment) mine.getChildFragmentManager().findFragmentByTag("[LOGIN_DIALOG]"));
    }

    /**
     * Fails at once if the button is disabled, which is how the dialog refuses incomplete input.
     * The latest dialog right after the click is taken as the loading dialog, so the click must
     * show it synchronously for the 10 s wait to mean anything.
     */
    private static void next(LoginDialogFragment login) throws Exception {
        assertTrue(login.btnLogin.isEnabled());
        login.btnLogin.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        CoreWait.until("the answer", 10000, () -> !loading.isShowing());
    }

    /**
     * etSecurityCode is a ViewGroup wrapping the input; the loop keeps its last EditText child,
     * and at least one must exist for setText to work.
     */
    private static void typeCode(LoginDialogFragment login, String code) throws Exception {
        EditText box = null;
        for (int i = 0; i < ((ViewGroup) login.etSecurityCode).getChildCount(); i++) {
            if (((ViewGroup) login.etSecurityCode).getChildAt(i) instanceof EditText) {
                box = (EditText) ((ViewGroup) login.etSecurityCode).getChildAt(i);
            }
        }
        box.setText(code);
    }

    /**
     * Reads the code the backend issued to this mobile under the given type. In these tests, type
     * "1" is read at registration and type "2" for a password reset.
     */
    private static String code(String mobile, String type) throws Exception {
        return CoreWait.until("the SMS code", 10000, () -> (String) CoreWait.backend("CoreEndpoints", "issuedCode", mobile, type));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> lastSync() throws Exception {
        List<Map<String, String>> all = (List<Map<String, String>>) CoreWait.backend("CoreEndpoints", "deviceSyncs");
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void passwordLoginThenLogout() throws Exception {
        // Registered before the login so the user-change tag posted by it is caught.
        RxBus.getDefault().register(this);
        MineFragment mine = mineTab();
        LoginDialogFragment login = openLogin(mine);
        assertEquals("请输入手机号", login.getEditTextView().getHint().toString());
        login.getEditTextView().setText("13800138000");
        // A known number goes to the password step rather than the SMS-code step.
        next(login);
        assertEquals(View.VISIBLE, login.viewLoginPwd.getVisibility());

        login.etLoginPwd.setText("wrong-pass");
        // A wrong password shows the error text and leaves the user logged out.
        next(login);
        assertEquals("手机号或密码错误", login.tvLoginError.getText().toString());
        assertFalse(UserManager.isLogin());

        login.etLoginPwd.setText("abc12345");
        next(login);
        // A successful login both sets the user as logged in and removes the dialog fragment.
        CoreWait.until("the login", 10000, () -> UserManager.isLogin() && !login.isAdded());
        assertEquals(10001, UserManager.getUserId());
        assertTrue(posted.contains("com.zentalia.futures.USER_CHANGE"));
        // the live login after it: the qizhi session of this mobile
        CoreWait.until("the live login", 10000, () -> LiveManager.getPersistentLive() != null
                && LiveManager.getPersistentLive().liveType == 2 && !LiveManager.liveToken().isEmpty());
        // The login is reported to the backend as a device sync: loginstatus "1" with this mobile
        // marks the login, and "0" later marks the logout.
        CoreWait.until("the device sync", 10000, () -> lastSync() != null && "1".equals(lastSync().get("loginstatus"))
                && "13800138000".equals(lastSync().get("mobile")));

        mine.getView().findViewById(R.id.tv_mine_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Runs pending main-thread work before the confirmation dialog's sure button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.dialog_sure).performClick();
        CoreWait.until("the logout", 10000, () -> posted.contains("com.zentalia.futures.LOGOUT"));
        assertFalse(UserManager.isLogin());
        // After the logout, the token reads as an empty string.
        assertEquals("", UserManager.userToken());
        CoreWait.until("the device sync of the logout", 10000, () -> "0".equals(lastSync().get("loginstatus"))
                && "13800138000".equals(lastSync().get("mobile")));
        RxBus.getDefault().unRegister(this);
    }

    @Test
    public void newNumberRegistersWithTheSmsCodeSetsAPasswordAndResetsIt() throws Exception {
        // Builds an 11-digit number from the clock so the backend has likely not seen it and the
        // dialog takes the SMS-code step. For example, nanoTime 123456789012345 keeps "12345678"
        // and gives "13912345678".
        String mobile = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        LoginDialogFragment login = openLogin(mineTab());
        login.getEditTextView().setText(mobile);
        next(login);
        assertEquals(View.VISIBLE, login.viewVerifyCode.getVisibility());
        assertEquals("验证码已发至 " + mobile, login.tvVerifyPhone.getText().toString());

        String sent = code(mobile, "1");
        // A wrong code that can never equal the sent one: "1111" when "0000" was sent, otherwise
        // "0000".
        typeCode(login, sent.equals("0000") ? "1111" : "0000");
        CoreWait.until("the refusal", 10000, () -> "验证码错误".equals(login.tvLoginError.getText().toString()));
        typeCode(login, "");
        typeCode(login, sent);
        // The right code registers and logs the user in, then shows the set-password step, whose
        // button stays disabled while the password box is empty.
        CoreWait.until("the set-password step", 10000, () -> login.viewSetPwd.getVisibility() == View.VISIBLE);
        assertTrue(UserManager.isLogin());
        assertFalse(login.btnLogin.isEnabled());
        login.etSetPwd.setText("pass1234");
        next(login);
        // Saving the password closes the dialog, and the current user carries the new mobile.
        CoreWait.until("the dialog to close", 10000, () -> !login.isAdded());
        assertEquals(mobile, UserManager.getUser().getMobile());

        // the number now logs in by password; "forgot password" resets it with a reset code
        UserManager.logout(login.getBaseActivity().getWindow().getDecorView(), () -> { });
        CoreWait.until("the logout", 10000, () -> !UserManager.isLogin());
        // A fresh activity and dialog; the number now has a password, so next leads to the
        // password step.
        LoginDialogFragment again = openLogin(mineTab());
        again.getEditTextView().setText(mobile);
        next(again);
        assertEquals(View.VISIBLE, again.viewLoginPwd.getVisibility());
        again.tvLoginForgetPwd.performClick();
        String resetCode = code(mobile, "2");
        // the app has the code's token once its countdown runs
        CoreWait.until("the countdown", 10000, () -> !again.tvVerifyCode.isEnabled());
        // The reset code is typed only after the countdown has disabled the send button.
        typeCode(again, resetCode);
        CoreWait.until("the new-password step", 10000, () -> again.viewSetPwd.getVisibility() == View.VISIBLE);
        again.etSetPwd.setText("newpass99");
        next(again);
        // Saving the new password returns this same dialog to its password step rather than
        // closing it, so the next press logs in with the new password.
        assertEquals(View.VISIBLE, again.viewLoginPwd.getVisibility());
        again.etLoginPwd.setText("newpass99");
        next(again);
        CoreWait.until("the login with the new password", 10000, () -> UserManager.isLogin());
        assertFalse(again.isAdded());
    }
}
