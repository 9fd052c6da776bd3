package com.zentalia.futures.model.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.mine.activity.ResetPwdActivity;
import com.zentalia.futures.model.mine.activity.SettingNameActivity;
import com.zentalia.futures.model.mine.activity.SmartWarningActivity;
import com.zentalia.futures.model.news.NewsTabTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E2 reset password, E7 smart warnings, E9 nickname, from the mine tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    @org.junit.After
    public void clicksOn() throws Exception {
        new NewsTabTest().clicksOn();
    }

    @Test
    public void resetPasswordAsksAnSmsCodeThenTheNewPassword() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13800138000");
        assertTrue(Screens.runUntil(() -> main.findViewById(R.id.view_mine_reset_password).isShown(), 10_000));
        main.findViewById(R.id.view_mine_reset_password).performClick();
        Activity reset = MineTabTest.opened(ResetPwdActivity.class);
        android.widget.TextView send = reset.findViewById(R.id.btn_send_code);
        String before = send.getText().toString();
        send.performClick();
        assertTrue(Screens.runUntil(() -> !before.equals(send.getText().toString()), 10_000)); // the countdown runs
        String code = CoreWait.until("the SMS code", 10_000, () -> (String) CoreWait.backend("CoreEndpoints", "issuedCode", "13800138000", "2"));
        ((EditText) reset.findViewById(R.id.et_reset_code)).setText(code);
        reset.findViewById(R.id.btn_reset_next).performClick();
        // the checked code opens the new-password step
        assertTrue(Screens.runUntil(() -> "确定".equals(((android.widget.TextView) reset.findViewById(R.id.btn_reset_next)).getText().toString()), 10_000));
        assertEquals(View.GONE, reset.findViewById(R.id.view_reset_code).getVisibility());
        ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("xyz67890");
        assertTrue(reset.findViewById(R.id.btn_reset_next).isEnabled());
        reset.findViewById(R.id.btn_reset_next).performClick();
        assertTrue(Screens.runUntil(reset::isFinishing, 10_000));
        try {
            // the new password logs in after a logout
            main.findViewById(R.id.tv_mine_logout).performClick();
            Screens.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
            assertTrue(Screens.runUntil(() -> !UserManager.isLogin(), 10_000));
            MainActivity again = MineTabTest.loggedIn("13800138000", "xyz67890");
            NewsTabTest.waitFor(again, "138****8000");
        } finally {
            // the seed's password back, for the other tests of this JVM
            Object server = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader()).getMethod("get").invoke(null);
            Object state = server.getClass().getField("state").get(server);
            Object user = state.getClass().getMethod("userByMobile", String.class).invoke(state, "13800138000");
            user.getClass().getField("password").set(user, "abc12345");
        }
    }

    @Test
    public void smartWarningsListAndLongPressDeletes() throws Exception {
        MainActivity main = MineTabTest.loggedIn("13900139001");
        main.findViewById(R.id.tvWarningTitle).performClick();
        Activity warnings = MineTabTest.opened(SmartWarningActivity.class);
        NewsTabTest.waitFor(warnings, "螺纹钢2605");
        NewsTabTest.waitFor(warnings, "铁矿石2605");
        View row = NewsTabTest.find(warnings.getWindow().getDecorView(), "螺纹钢2605");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Screens.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.dialog_sure).performClick();
        assertTrue(Screens.runUntil(() -> NewsTabTest.find(warnings.getWindow().getDecorView(), "螺纹钢2605") == null, 10_000));
        NewsTabTest.waitFor(warnings, "铁矿石2605");
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        MainActivity home = MineTabTest.loggedIn("13900139001");
        SettingNameActivity.start(home, "期友9001");   // as PersonalActivity's name row starts it (QiHuoTao builds)
        Activity main = MineTabTest.opened(SettingNameActivity.class);
        EditText name = main.findViewById(R.id.et_name_setting);
        name.setText("");
        main.findViewById(R.id.btn_right_text).performClick();
        assertTrue(Screens.runUntil(() -> "昵称须为1-12个字".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        name.setText("新昵称");
        main.findViewById(R.id.btn_right_text).performClick();
        assertTrue(Screens.runUntil(main::isFinishing, 10_000));
        assertEquals("新昵称", UserManager.getUser().getUserName());
    }
}
