/*
 * Logs in from the Mine tab and checks what its rows open: the user's home, the message centre
 * with its detail and push settings, the about screen, and the account centre behind the avatar.
 * loggedIn drives the login dialog with a mobile and password, and next clicks its button and
 * waits out the loading dialog. opened turns the next matching started intent into a built
 * activity, and MineScreensTest reuses both helpers. The backend starts once for the class, and
 * Trader.clicksOn runs after each test.
 */
package com.zentalia.futures.model.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.priretor.qizhi.ui.common.WebViewActivity;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.mine.activity.AboutActivity;
import com.zentalia.futures.model.mine.activity.MsgCenterActivity;
import com.zentalia.futures.model.mine.activity.MsgDetailActivity;
import com.zentalia.futures.model.mine.activity.PushSettingActivity;
import com.zentalia.futures.model.news.NewsTabTest;
import com.zentalia.futures.model.trades.Trader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab, logged in through its login dialog, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    @org.junit.After
    public void clicksOn() throws Exception {
        Trader.clicksOn();
    }

    /** The mine tab after the user logged in there with the mobile and password. */
    static MainActivity loggedIn(String mobile) throws Exception {
        // The default password is the one MineScreensTest sets back after its reset test.
        return loggedIn(mobile, "abc12345");
    }

    static MainActivity loggedIn(String mobile, String password) throws Exception {
        // Opens the Mine tab and waits for the hotline text as the sign that its content is drawn.
        MainActivity main = NewsTabTest.tab(R.id.action_main_mine);
        NewsTabTest.waitFor(main, "400-800-1234");
        // Takes the last MineFragment in the list; the variable stays null if there is none.
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        mine.getView().findViewById(R.id.tv_mine_login).performClick();
        MineFragment m = mine;
        // The login dialog is looked up by its tag in the fragment's child manager until it
        // appears.
        assertTrue(Screens.runUntil(() -> m.getChildFragmentManager().findFragmentByTag("[LOGIN_DIALOG]") != null, 5000));
        LoginDialogFragment login = (LoginDialogFragment) mine.getChildFragmentManager().findFragmentByTag("[LOGIN_DIALOG]");
        login.getEditTextView().setText(mobile);
        // The mobile goes first, then the password, each confirmed with the same button; the wait
        // ends when the user is logged in and the dialog is gone.
        next(login);
        login.etLoginPwd.setText(password);
        next(login);
        assertTrue(Screens.runUntil(() -> UserManager.isLogin() && !login.isAdded(), 10_000));
        return main;
    }

    /**
     * Unlike LoginJobTest's version, this does not check that the button is enabled; the latest
     * dialog right after the click is taken as the loading one.
     */
    private static void next(LoginDialogFragment login) throws Exception {
        login.btnLogin.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Screens.runUntil(() -> !loading.isShowing(), 10_000));
    }

    /** The screen the app started last, brought up. */
    static Activity opened(Class<? extends Activity> type) throws Exception {
        // Pulls started intents in order and discards each one that does not name the given class,
        // failing once the queue is empty. The first match is built and run through setup; the
        // discarded intents cannot be fetched again.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(type.getSimpleName() + " not started", next != null);
        } while (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void mineHomeShowsTheUserAndUnreadMessages() throws Exception {
        MainActivity main = loggedIn("13900139001");
        NewsTabTest.waitFor(main, "139****9001");
        Screens.readable(main.findViewById(R.id.tv_mine_login));
        NewsTabTest.waitFor(main, "您收到了新消息");
        assertTrue(main.findViewById(R.id.tvMsgNum).isShown());
        assertTrue(main.findViewById(R.id.tv_mine_logout).isShown());
        NewsTabTest.waitFor(main, "V1.9.2");
        assertTrue(Screens.visibleTexts(main).containsAll(java.util.Arrays.asList(
                "消息中心", "智能预警", "在线客服", "客服电话", "修改密码", "常见问题", "关于我们", "退出登录")));
        // the skin row's radios are the group's: the night skin (no light skin saved) is checked
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_mine_nightskin)).isChecked());
    }

    @Test
    public void messagesOpenBySenderAndReadingLowersTheCount() throws Exception {
        MainActivity main = loggedIn("13900139001");
        Trader.tap(main, "消息中心");
        Activity centre = opened(MsgCenterActivity.class);
        NewsTabTest.waitFor(centre, "系统通知");
        NewsTabTest.waitFor(centre, "消息中心");
        // The centre shows a back arrow in its toolbar.
        assertTrue(((android.support.v7.widget.Toolbar) centre.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        // Waits for the unread count 2 among the centre's texts.
        NewsTabTest.waitFor(centre, "2");
        NewsTabTest.tapRow(centre, "系统通知");
        Activity detail = opened(MsgDetailActivity.class);
        NewsTabTest.waitFor(detail, "系统维护通知");
        NewsTabTest.waitFor(detail, "系统通知");   // the sender as its title, over a back arrow
        assertTrue(((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        NewsTabTest.tapRow(detail, "系统维护通知");
        // A message row opens WebViewActivity with the message's link in its url extra.
        assertEquals("https://h5.example/notice/1", opened(WebViewActivity.class).getIntent().getStringExtra("url"));

        Trader.tap(centre, "配置");
        Activity settings = opened(PushSettingActivity.class);
        NewsTabTest.waitFor(settings, "行情预警");
        NewsTabTest.waitFor(settings, "推送设置");
    }

    @Test
    public void aboutShowsTheCompanyTip() throws Exception {
        // Runs without logging in.
        MainActivity main = NewsTabTest.tab(R.id.action_main_mine);
        NewsTabTest.waitFor(main, "400-800-1234");
        Trader.tap(main, "关于我们");
        Activity about = opened(AboutActivity.class);
        NewsTabTest.waitFor(about, "泽塔期货 · 专业期货交易服务");
        assertTrue(((android.widget.ImageView) about.findViewById(R.id.iv_about_logo)).getDrawable() != null);
    }

    @Test
    public void avatarOpensTheAccountCentre() throws Exception {
        MainActivity main = loggedIn("13900139001");
        android.widget.ImageView head = main.findViewById(R.id.iv_mine_head_haveskin);
        // The head image must be shown, laid out with a width and holding a drawable before it is
        // clicked.
        assertTrue(head.isShown() && head.getWidth() > 0 && head.getDrawable() != null);
        head.performClick();
        Activity centre = opened(com.zentalia.futures.model.mine.activity.AccoutCenterActivity.class);
        NewsTabTest.waitFor(centre, "139****9001");
        NewsTabTest.waitFor(centre, "昵称");
        NewsTabTest.waitFor(centre, "退出登录");
    }
}
