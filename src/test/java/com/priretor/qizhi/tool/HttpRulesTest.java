/*
 * Drives the live module's HTTP layer against a LocalServer on loopback. setUp installs a host
 * listener and a freshly logged-in user, so every request carries the token tok-50001. One test
 * checks the headers, SIGN and body that the server received from a single form POST. The other
 * runs four CustomAsyncTask GETs against four queued answers. The run helper gives each task a
 * main-looper Handler and pumps that looper until the result message arrives, so the asynchronous
 * task can be checked in line.
 */
package com.priretor.qizhi.tool;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.TestLiveListener;
import com.priretor.qizhi.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live module's request rules: HttpUtil's headers and SIGN, and CustomAsyncTask's handling of
 * the session codes 201/204/235 (a broadcast with the server's text, then the failure message).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set first, so that ConfigureManager's calls below work on this phone's stored user.
        QzcManager.setLiveListener(new TestLiveListener("13800138000"));
        User user = new User();
        user.setUsername("qz_demo");
        user.setToken("tok-50001");
        // Logging out before logging in drops whatever an earlier test stored for this phone, so
        // the TOKEN header below can only be this user's.
        ConfigureManager.getInstance().logintOut(app);
        ConfigureManager.getInstance().loginSuccessUser(app, user);
    }

    @Test
    public void formPostCarriesTheAppHeadersAndTheSign() throws Exception {
        // YKVER is read from this stored int, so 192 must come back as the header text "192".
        new LYSPUtils(app).putInt("version_codes", 192);
        try (LocalServer server = new LocalServer("{\"code\":200,\"msg\":\"ok\"}")) {
            HttpUtil.OkHttpResponse response = HttpUtil.post(app, server.url("/api/v1/chat/post"),
                    Util.generateParams(new String[]{"roomId", "chatContent"}, 3, "多单 3800"));
            LocalServer.Received r = server.take();
            assertEquals(200, response.getCode());
            assertEquals("3.0.0", r.headers.get("APPVER"));
            assertEquals("192", r.headers.get("YKVER"));
            assertEquals("priretor", r.headers.get("CHANNEL"));
            assertEquals("ANDROID", r.headers.get("PL"));
            assertEquals("tok-50001", r.headers.get("TOKEN"));
            String ts = r.headers.get("TIMESTAMP");
            // Recomputes SIGN as the test expects the client to build it: the MD5 of
            // "APPVER=3.0.0&PL=ANDROID&TIMESTAMP=<ts>" with the fixed secret suffix appended,
            // written as 32 lower-case hex digits. %032x restores the leading zeros that
            // BigInteger's number form would drop.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    ("APPVER=3.0.0&PL=ANDROID&TIMESTAMP=" + ts + "YOUR_APP_SECRET").getBytes("UTF-8"));
            assertEquals(String.format("%032x", new BigInteger(1, md5)), r.headers.get("SIGN"));
            assertEquals(r.headers.get("DEVICE"), r.headers.get("SVTOKEN"));
            assertFalse(r.headers.get("IMEI").isEmpty());
            assertTrue(r.headers.get("CONTENT-TYPE").startsWith("application/x-www-form-urlencoded"));
            // The form body arrives URL-encoded, so it is decoded before searching. generateParams
            // paired roomId with 3 and chatContent with the text, in that order.
            String body = URLDecoder.decode(r.body, "UTF-8");
            assertTrue(body, body.contains("roomId=3") && body.contains("chatContent=多单 3800"));
        }
    }

    @Test
    public void sessionCodesBroadcastTheirTextAndFailTheRequest() throws Exception {
        // Indexed the same way as the first three answers: code 201 goes with sso_login, 204 with
        // user_unavaliable and 235 with user_vip_unavaliable.
        String[] actions = {"com.priretor.qizhi.sso_login", "com.priretor.qizhi.user_unavaliable",
                "com.priretor.qizhi.user_vip_unavaliable"};
        try (LocalServer server = new LocalServer("{\"code\":201,\"msg\":\"已在另一台设备登录\"}",
                "{\"code\":204,\"msg\":\"账号已冻结\"}", "{\"code\":235,\"msg\":\"不是VIP会员\"}",
                "{\"code\":200,\"msg\":\"ok\",\"data\":{}}")) {
            String[] texts = {"已在另一台设备登录", "账号已冻结", "不是VIP会员"};
            // One request per queued answer. LocalServer replies to its i-th connection with its
            // i-th body, so i = 0 to 2 get the session codes and i = 3 gets the plain 200.
            for (int i = 0; i < 4; i++) {
                Message msg = run(server.url("/api/v1/room/user?roomId=1"));
                if (i < 3) {
                    // For a session code the handler gets EXCEPTION carrying an IOException whose
                    // ExceptionUtil text is the server's msg. The newest broadcast is the matching
                    // action, with the same text as showText, sent explicitly to
                    // GlobalBroadcastReceiver.
                    assertEquals(CustomAsyncTask.EXCEPTION, msg.what);
                    assertTrue(msg.obj instanceof IOException);
                    assertEquals(texts[i], ExceptionUtil.convertToString((Exception) msg.obj));
                    Intent sent = last(shadowOf(app).getBroadcastIntents());
                    assertEquals(actions[i], sent.getAction());
                    assertEquals(texts[i], sent.getStringExtra("showText"));
                    assertEquals("com.priretor.qizhi.broadcast.GlobalBroadcastReceiver", sent.getComponent().getClassName());
                } else {
                    assertEquals(CustomAsyncTask.GET, msg.what);
                    // A 200 answer yields GET and sends no broadcast, so the count stays at the
                    // three from the earlier rounds.
                    assertEquals(3, shadowOf(app).getBroadcastIntents().size());
                }
            }
        }
    }

    /**
     * Needs a non-empty list. The broadcast log keeps growing across the loop, so its last entry
     * belongs to the current round.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }

    private Message run(String url) throws InterruptedException {
        final List<Message> got = new ArrayList<>();
        // The Handler is bound to the Robolectric main looper, which delivers only while the test
        // idles it. Message.obtain copies the message because Android may recycle the original
        // once handleMessage returns.
        new CustomAsyncTask(CustomAsyncTask.GET, app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        }).execute(url);
        // Polls at most 200 times, 25 ms apart, which is about five seconds, idling the main
        // looper on each pass so the task's posted result gets delivered. After that exactly one
        // message must have arrived.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        return got.get(0);
    }
}
