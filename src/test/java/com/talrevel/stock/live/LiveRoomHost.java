package com.talrevel.stock.live;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrevel.stock.live.ui.text_live.LivePlayFragment2;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The futures app's LiveRoomActivity as a saved push opens it (BaseActivity: LiveRoomActivity.start with
 * the chat-room id, tab 1, "0"), the user on its live (chat) tab; the app's start (AppContext) has joined
 * the module; the wait for answers.
 */
final class LiveRoomHost {

    private LiveRoomHost() {
    }

    /** The live's video (LivePlayFragment2) once the room info has placed it above the tabs. */
    static LivePlayFragment2 video(LiveRoomActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LivePlayFragment2) {
                return (LivePlayFragment2) f;
            }
        }
        return null;
    }

    /** Whether the room shows its password dialog (LiveEncryptDialogFragment). */
    static boolean asksPassword(LiveRoomActivity room) {
        return room.getSupportFragmentManager().findFragmentByTag("[LIVEENCRYPT_DIALOG]") != null;
    }

    // ---- the program's start, as the futures app joins the module, and the wait for answers ----

    static final String ACCOUNT = "u10001";
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens the room as a push does; the user taps the live tab. */
    static LiveRoomActivity open(String roomId) {
        Application app = RuntimeEnvironment.getApplication();
        LiveRoomActivity.start(app, roomId, 1, "0", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<LiveRoomActivity> c =
                Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        opened.add(c);
        LiveRoomActivity room = c.get();
        ((ViewPager) room.findViewById(com.zentalia.futures.R.id.view_pager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    static <T extends android.app.Activity> T track(org.robolectric.android.controller.ActivityController<T> c) {
        opened.add(c);
        return c.get();
    }

    /** Leaves every screen a test opened (their fragments leave their rooms and observers). */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the screen itself
            }
        }
        opened.clear();
    }

    /**
     * The app (AppContext) has joined the module; the user logs in, has the live server's live
     * token, and logs into IM as LiveListPresenter does (ChatRoomManager.loginIm, NimLoginService).
     */
    static void start() {
        StandinBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // AppContext.onCreate has joined the module (ChatRoomManager.init, NimUIKitOld.init, LiveRoomMess,
        // FeatureMessageHandler). The user logs in and has the live token of the live server.
        com.zentalia.futures.data.bean.UserBean user = new com.zentalia.futures.data.bean.UserBean();
        user.setUserID(10001);
        user.setMobile("13800138000");
        user.setUserName("期友8000");
        com.zentalia.futures.data.manager.UserManager.login(user);
        com.zentalia.futures.data.bean.LiveLoginBean live = new com.zentalia.futures.data.bean.LiveLoginBean();
        live.liveToken = "live-u10001";
        com.zentalia.futures.data.manager.LiveManager.persistentLive(live);
        ChatRoomManager.loginIm(ACCOUNT, "im-" + ACCOUNT, true);
        Intent login = shadowOf(app).getNextStartedService();
        while (!NimLoginService.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(NimLoginService.class, login).create().startCommand(0, 1);
        waitFor(() -> ACCOUNT.equals(NimUIKitOld.getAccount()));
    }

    /** Runs the main looper until the condition holds (HTTP and IM answers come from other threads). */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its delayed tasks) for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static View find(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /** Turns the device (a configuration change, as the screen's configChanges take it) to landscape or back. */
    static void turn(android.app.Activity a, boolean landscape) {
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        android.content.res.Configuration c = new android.content.res.Configuration(a.getResources().getConfiguration());
        c.orientation = landscape ? android.content.res.Configuration.ORIENTATION_LANDSCAPE
                : android.content.res.Configuration.ORIENTATION_PORTRAIT;
        for (org.robolectric.android.controller.ActivityController<?> o : opened) {
            if (o.get() == a) {
                o.configurationChange(c);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user sees the view: shown, not empty, inside its window, opaque, an image with its picture. */
    static void seen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        org.junit.Assert.assertTrue(v + " not seen at " + at[0] + "," + at[1] + " in " + root.getWidth() + "x" + root.getHeight()
                + " shown " + v.isShown(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && v.getAlpha() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight()
                && (!(v instanceof android.widget.ImageView) || ((android.widget.ImageView) v).getDrawable() != null));
    }
}
