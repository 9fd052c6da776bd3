package com.priretor.qizhi.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretor.qizhi.websocket.ServiceEngine;
import com.priretor.qizhi.websocket.WebSocketService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the qizhi screens' tests share: the stand-in backend (its qizhi state back to the seed), the host's start (AppContext sets up the
 * live watcher and hands QzcManager its LiveRoomMess), a logged-in qizhi user, and waiting for a screen to
 * show what its requests brought.
 */
public abstract class QizhiScreens {

    protected Application app;

    /** The screens a test opened with {@link #open}; closed when it ends, once their requests are answered. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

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

    /**
     * A request still under way when a test ends would post its answer into the next test's main looper, and a screen
     * left open would lay its window out there: the requests (CustomAsyncTask's on AsyncTask's serial executor too)
     * and their answers end first, then the screens close.
     */
    @After
    public void requestsEnd() throws Exception {
        final OkHttpClient client = HttpUtil.getOkHttpClient(app);
        waitFor("the requests under way", () -> client.dispatcher().runningCallsCount() == 0 && tasksRan()
                && shadowOf(Looper.getMainLooper()).isIdle());
        for (ActivityController<?> screen : opened) {
            screen.close();
        }
    }

    /** Whether the tasks queued so far on AsyncTask's serial executor have run (it runs them one after another). */
    private static boolean tasksRan() {
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        try {
            return ran.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen of the controller, closed when the test ends. */
    protected <T extends Activity> T open(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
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

    /** What a user sees of a view: shown, not 0 px, inside the window, not transparent, a picture's drawable. */
    protected static boolean seen(View view) {
        ShadowLooper.idleMainLooper();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getAlpha() == 0f) {
                return false;
            }
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() == null) {
            return false;
        }
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The dialog of that type that shows now, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    /** Waits until an activity of that class is started (by anyone) and returns its intent. */
    protected Intent started(final Class<?> type) {
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first request the stand-in's qizhi paths served on that path in this test ("POST https://host/path"), once there is one. */
    @SuppressWarnings("unchecked")
    protected static String servedOn(String path) {
        String[] found = new String[1];
        waitFor("a request to " + path, () -> {
            try {
                for (String r : (List<String>) Class.forName("standin.QizhiEndpoints", true, ClassLoader.getSystemClassLoader())
                        .getMethod("served").invoke(null)) {
                    if (r.contains(path)) {
                        found[0] = r;
                        return true;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return false;
        });
        return found[0];
    }

    private static final OkHttpClient PUSH = new OkHttpClient();

    /** Makes the backend's state change of a push type and pushes it (test/push); returns the event. */
    protected static JsonObject trigger(String type, String... params) throws Exception {
        StringBuilder url = new StringBuilder("http://push.qizhi.example/test/push?pushType=" + type);
        for (int k = 0; k + 1 < params.length; k += 2) {
            url.append('&').append(params[k]).append('=').append(URLEncoder.encode(params[k + 1], "UTF-8"));
        }
        return pushData(PUSH.newCall(new Request.Builder().url(url.toString()).build()).execute().body().string())
                .getAsJsonArray("events").get(0).getAsJsonObject();
    }

    private static JsonObject pushData(String body) {
        JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
        return (data.isJsonPrimitive() ? JsonParser.parseString(data.getAsString()) : data).getAsJsonObject();
    }

    /** Starts the push socket as ServiceEngine does for a logged-in user; waits until the backend reaches it. */
    protected ServiceController<WebSocketService> openPush() {
        ServiceEngine.startup(app);
        Intent service = shadowOf(app).getNextStartedService();
        ServiceController<WebSocketService> socket = Robolectric.buildService(WebSocketService.class, service).create().startCommand(0, 1);
        waitFor("the push socket", () -> {
            try {
                return pushData(PUSH.newCall(new Request.Builder().url("http://push.qizhi.example/test/push")
                        .post(RequestBody.create(MediaType.parse("application/json"), "[]")).build()).execute().body().string())
                        .get("sent").getAsInt() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        return socket;
    }

    protected void closePush(ServiceController<WebSocketService> socket) {
        ServiceEngine.shutdown(app);
        socket.destroy();
    }
}
