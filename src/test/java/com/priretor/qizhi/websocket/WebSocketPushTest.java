/*
 * One end-to-end test of the push path, running on real threads with real sleeps. It logs in over
 * HTTP, hands the token to ConfigureManager, and builds the socket service from the intent
 * ServiceEngine issued. It then asks the backend to push and waits for the LiveFeed to reach its
 * own EventBus subscriber. feeds and service are shared with tearDown, which shuts the engine
 * down, destroys the service and unregisters from EventBus.
 */
package com.priretor.qizhi.websocket;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.TestLiveListener;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.zentalia.futures.StandinBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qizhi user logs in, ServiceEngine starts WebSocketService, and a chat message the
 * stand-in backend pushes (0201) goes through MessageProcessor, MessageAnalyzer, MessageParser and
 * GlobalBroadcastReceiver to EventBus as a LiveFeed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketPushTest {

    /**
     * onFeed fills this on EventBus delivery, and the test reads it after idling the main looper.
     */
    private final List<LiveFeed> feeds = new ArrayList<>();
    /**
     * Stays null until the service is built, which is why tearDown checks it before destroying it.
     */
    private ServiceController<WebSocketService> service;

    @Subscribe
    public void onFeed(LiveFeed feed) {
        feeds.add(feed);
    }

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceEngine.shutdown(app);
        if (service != null) service.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pushedChatMessageReachesEventBus() throws Exception {
        try {
            StandinBackend.start();
        } catch (IllegalStateException portsTaken) {
            // another test JVM on this machine already serves the stand-in's hosts: the test talks to it
        }
        Application app = RuntimeEnvironment.getApplication();
        QzcManager.setLiveListener(new TestLiveListener("13800138000"));
        // Clears any earlier user so that the login below defines the session.
        ConfigureManager.getInstance().logintOut(app);

        HttpUtil.OkHttpResponse login = HttpUtil.post(app, "https://www1.backend.example/api/v1/user/login",
                Util.generateParams(new String[]{"username", "password"}, "qz_demo", "abc12345"));
        User user = new User();
        user.setUsername("qz_demo");
        // The token comes back in a response header, not the body, and the null check fails early
        // if the login issued none.
        user.setToken(login.getHeaders().get("token"));
        assertNotNull(user.getToken());
        ConfigureManager.getInstance().loginSuccessUser(app, user);
        // Registered before the service starts, so no feed can arrive unseen.
        EventBus.getDefault().register(this);

        ServiceEngine.startup(app);
        // Under Robolectric, startup only records the service intent. The test builds the service
        // from that intent and runs onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WebSocketService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(WebSocketService.class, started).create().startCommand(0, 1);

        OkHttpClient client = new OkHttpClient();
        int sent = 0;
        // The socket connects asynchronously, so the push is retried every 100 ms, up to 50 times
        // (about 5 s), until the backend reports sent above zero.
        for (int i = 0; i < 50 && sent == 0; i++) {
            Thread.sleep(100);
            String body = client.newCall(new Request.Builder().url(
                    "http://push.qizhi.example/test/push?pushType=0201&roomId=1&content=%E5%BC%80%E7%9B%98%E6%8F%90%E7%A4%BA")
                    .build()).execute().body().string();
            JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
            // data may come as a JSON object or as a string holding JSON; the string form is
            // parsed a second time.
            if (data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
            sent = data.getAsJsonObject().get("sent").getAsInt();
        }
        assertTrue("the backend reached no push socket", sent > 0);
        // Delivery passes through the main looper, so it is idled between 50 ms sleeps, up to 100
        // times, until a feed arrives.
        for (int i = 0; i < 100 && feeds.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one feed must arrive, carrying push type 0201, room 1 and the URL-decoded
        // content from the query.
        assertEquals(1, feeds.size());
        assertEquals("0201", feeds.get(0).getPushType());
        assertEquals(1, feeds.get(0).getRoom().getRoomId());
        assertEquals("开盘提示", feeds.get(0).getShow().getChatContent());
    }
}
