package com.zentalia.futures.model.strategy;

import android.app.Activity;
import android.view.View;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/** What the live tab's tests share: the backend, a logged-in app user with the live login done, waiting for texts. */
final class Live {

    private Live() {
    }

    /** The user of a mobile logs in with a session of the backend (as the login dialog leaves it) and the live login answers. */
    static void login(String mobile) throws Exception {
        StandinBackend.start();
        Object server = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader()).getMethod("startOnce").invoke(null);
        Object state = server.getClass().getField("state").get(server);
        Object user = state.getClass().getMethod("userByMobile", String.class).invoke(state, mobile);
        UserBean bean = new UserBean();
        bean.setUserID((int) user.getClass().getField("userID").getLong(user));
        bean.setMobile(mobile);
        bean.setUserToken((String) state.getClass().getMethod("openSession", user.getClass()).invoke(state, user));
        UserManager.login(bean);
        CoreWait.until("the live login", 10_000, () -> !LiveManager.liveToken().isEmpty());
    }

    /** Waits until the screen shows the text (a visible TextView holding it). */
    static void shows(Activity activity, String text) throws Exception {
        assertTrue(text + " not shown in " + Screens.visibleTexts(activity),
                Screens.runUntil(() -> Screens.visibleTexts(activity).contains(text), 10_000));
    }

    static void shows(View root, String text) throws Exception {
        assertTrue(text + " not shown in " + Screens.visibleTexts(root),
                Screens.runUntil(() -> Screens.visibleTexts(root).contains(text), 10_000));
    }

    /** A JSON POST to the backend, as another party (a teacher, the staff) would cause it. */
    static void post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(url + " answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }
}
