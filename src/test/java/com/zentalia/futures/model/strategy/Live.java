package com.zentalia.futures.model.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priretor.qizhi.tool.HttpUtil;
import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.push.PushSkipManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the live tab's tests share: the backend, a logged-in app user with the live login done, waiting for texts. */
final class Live {

    private Live() {
    }

    /** The user of a mobile logs in with a session of the backend (as the login dialog leaves it) and the live login answers. */
    static void login(String mobile) throws Exception {
        StandinBackend.logIn(mobile);
        CoreWait.until("the live login", 10_000, () -> !LiveManager.liveToken().isEmpty());
    }

    /**
     * Closes the screen once the live studio's requests (its AsyncTasks and their calls) have answered into it:
     * a late answer would reach a fragment already gone, in a later test.
     */
    static void close(ActivityController<?> c) throws Exception {
        OkHttpClient client = HttpUtil.getOkHttpClient(RuntimeEnvironment.getApplication());
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        CoreWait.until("the studio's requests", 15_000, () -> client.dispatcher().runningCallsCount() == 0
                && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        Screens.idle();
        c.pause().stop().destroy();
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
    static String post(String url, String json) throws Exception {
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
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A live-room push: its tap (as the top bar calls it) opens the room's web page and nothing else; tapped in the
     * notification bar it is saved, and the screen that comes back opens the room, which comes up from its intent.
     */
    static LiveRoomActivity roomFromPush(String roomId, List<ActivityController<?>> open) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        String push = "{\"type\":2,\"detailUrl\":\"https://h5.example/live/room\",\"roomID\":\"" + roomId + "\",\"isVideo\":\"1\"}";
        PushSkipManager.getInstance().skipActivity(app, push, true);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zentalia.futures.model.web.WebActivity", web.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, web).setup();
        open.add(page);
        page.pause().stop();
        app.getSharedPreferences("save_push_data", 0).edit().putBoolean("isActivity", true).putString("json", push).commit();
        page.restart().start().resume();
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        ActivityController<LiveRoomActivity> c = Robolectric.buildActivity(LiveRoomActivity.class, room).setup();
        open.add(c);
        return c.get();
    }

    /** The list of the room's page in view. */
    static RecyclerView signals(LiveRoomActivity room) {
        ViewPager pager = room.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** The room's signals once its first page shows. */
    static RecyclerView signalsShown(LiveRoomActivity room) throws Exception {
        return CoreWait.until("the room's signals", 10_000, () -> {
            RecyclerView l = signals(room);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() >= 20 && row(l, 1) != null ? l : null;
        });
    }

    /** The nth row of the list as it shows now. */
    static View row(RecyclerView list, int n) {
        return list.getLayoutManager().findViewByPosition(n);
    }
}
