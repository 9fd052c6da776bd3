/*
 * Checks ConfigureManager's persisted login and the text helpers in DateUtil and ExceptionUtil.
 * setUp registers a listener with the phone 13900139000. That phone names the preferences file the
 * first test edits by hand, which ties the stored user to the phone. The user test is one chain of
 * dependent steps: save and read back, log out, save and age the login past its limit, then save
 * and clear. The text test uses no stored state.
 */
package com.priretor.qizhi.tool;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.TestLiveListener;
import com.priretor.qizhi.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * ConfigureManager's stored user (per host-app phone; 180 days; the two clears), DateUtil's day
 * texts and ExceptionUtil's error texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredUserAndTextRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QzcManager.setLiveListener(new TestLiveListener("13900139000"));
    }

    @Test
    public void storedUserLastsHalfAYearAndClearsAsNamed() {
        ConfigureManager manager = ConfigureManager.getInstance();
        User user = new User();
        user.setUsername("test_trader");
        user.setPassword("test1234");
        user.setToken("tok-50002");
        user.setUserId(50002);
        user.setRole(1);
        user.setNickname("新手小王");
        user.liveLevel = 2;
        // Stores the user and makes its token the current one, which getToken reads back.
        manager.loginSuccessUser(app, user);

        User stored = manager.getPersistentUser(app);
        assertEquals("test_trader", stored.getUsername());
        assertEquals("tok-50002", stored.getToken());
        assertEquals(50002, stored.getUserId());
        assertEquals("新手小王", stored.getNickname());
        assertEquals(2, stored.liveLevel);
        assertEquals("tok-50002", manager.getToken(app));

        // logintOut keeps the stored user but blanks its password and token, so getPersistentUser
        // still returns a user.
        manager.logintOut(app);
        assertEquals("", manager.getPersistentUser(app).getPassword());
        assertEquals("", manager.getPersistentUser(app).getToken());

        // Saving again renews the record. loginTime is then pushed back 181 days, one past the
        // 180-day limit, and the user reads as absent. The L matters: 181 × 24 × 3600 × 1000 =
        // 15,638,400,000 ms, which would overflow an int.
        manager.persistentUser(app, user);
        app.getSharedPreferences("13900139000", Context.MODE_PRIVATE).edit()
                .putLong("loginTime", System.currentTimeMillis() - 181L * 24 * 3600 * 1000).commit();
        assertNull(manager.getPersistentUser(app));

        // Unlike logintOut, clearPersistentUserPassword makes getPersistentUser return null and
        // empties the current token.
        manager.persistentUser(app, user);
        manager.clearPersistentUserPassword(app);
        assertNull(manager.getPersistentUser(app));
        assertEquals("", manager.getToken(app));
    }

    @Test
    public void dayTextsAndErrorTexts() {
        // The 24-hour and 48-hour offsets from now are expected to give the words for yesterday
        // and the day before.
        long now = System.currentTimeMillis();
        assertEquals("今天", DateUtil.getDateText(new Date(now)));
        assertEquals("昨天", DateUtil.getDateText(new Date(now - 24L * 3600 * 1000)));
        assertEquals("前天", DateUtil.getDateText(new Date(now - 48L * 3600 * 1000)));
        // substring(11, 16) takes the HH:mm part of a "yyyy-MM-dd HH:mm:ss" text, so a time from
        // today formats as the word for today, a space, then hour and minute.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        assertEquals("今天 " + time.substring(11, 16), DateUtil.formatDateTime(time));
        // Unparseable input gives an empty text from formatDateTime and 0 from getFormTime rather
        // than throwing.
        assertEquals("", DateUtil.formatDateTime("not a time"));
        assertEquals(0L, DateUtil.getFormTime("not a time", "yyyy-MM-dd"));

        // Each exception type maps to a fixed text. A plain IOException gives back its own
        // message, and IllegalStateException falls through to the unknown-error text.
        assertEquals("未找到目标服务器", ExceptionUtil.convertToString(new UnknownHostException("x")));
        assertEquals("连接超时。", ExceptionUtil.convertToString(new SocketTimeoutException()));
        assertEquals("绑定异常", ExceptionUtil.convertToString(new BindException()));
        assertEquals("访问已取消", ExceptionUtil.convertToString(new RequestCanceledException("Canceled!")));
        assertEquals("响应失败", ExceptionUtil.convertToString(new IOException("响应失败")));
        assertEquals("JSON解析错误", ExceptionUtil.convertToString(new JsonSyntaxException("x")));
        assertEquals("未知错误", ExceptionUtil.convertToString(new IllegalStateException("x")));
    }
}
