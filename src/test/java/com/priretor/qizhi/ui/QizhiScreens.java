package com.priretor.qizhi.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.strategy.LiveRoomMess;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the qizhi screens' tests share: the stand-in backend (its qizhi state back to the seed), the host's start (AppContext sets up the
 * live watcher and hands QzcManager its LiveRoomMess), a logged-in qizhi user, and waiting for a screen to
 * show what its requests brought.
 */
public abstract class QizhiScreens {

    protected Application app;

    @Before
    public void hostStarts() {
        StandinBackend.start();
        try {
            Class.forName("standin.QizhiEndpoints", true, ClassLoader.getSystemClassLoader()).getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app = RuntimeEnvironment.getApplication();
        ApplicationManager.init(app);
        QzcManager.setLiveListener(new LiveRoomMess());
        ConfigureManager.getInstance().setCurrentUser(null);
    }

    /** Logs the qizhi user in at the backend and keeps it as the live user, as a login does. */
    protected User logIn(String username, String password) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("username", username);
        form.put("password", password);
        HttpUtil.OkHttpResponse res = HttpUtil.post(app, "https://www1.backend.example/api/v1/user/login", form);
        ResponsePackage<User> pkg = Util.gson.fromJson(res.getBody(), new TypeToken<ResponsePackage<User>>() {
        }.getType());
        User user = pkg.getData();
        user.setUsername(username);
        user.setPassword(password);
        user.setToken(res.getHeaders().get("token"));
        ConfigureManager.getInstance().loginSuccessUser(app, user);
        return user;
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
