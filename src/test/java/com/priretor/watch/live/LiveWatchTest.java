/*
 * Robolectric tests of the live player and its on-screen controller. Each test starts from the
 * same setUp: a bare activity whose content is a FrameLayout used as the room's container, and a
 * Live from WatchManager bound to it with a DefaultLivePlayerController. Tests set the network
 * type with network, advance time with idle, and read what the player surface shows through shown.
 * Player steps run on the main looper, so each action is followed by idle before its result is
 * asserted.
 */
package com.priretor.watch.live;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.watch.R;
import com.priretor.watch.WatchManager;
import com.priretor.watch.live.audio.AudioLiveNotification;
import com.priretor.watch.live.audio.AudioLiveService;
import com.vhall.business.widget.ContainerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live player on the Vhall stand-in, as the program sets it up (AppContext calls
 * ApplicationManager.init) and the video room joins it (WatchManager.live(), a
 * DefaultLivePlayerController over the room's container).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchTest {

    private Application app;
    /**
     * Kept as a controller so that tests can pause, stop, restart and resume the screen.
     */
    private ActivityController<Activity> screen;
    private FrameLayout container;
    private DefaultLivePlayerController controller;
    private Live live;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        live = WatchManager.live();
        // create is called before the container and controller are attached.
        live.create();
        controller = new DefaultLivePlayerController(activity);
        live.with(container, controller);
        live.setPlayerController(controller);
    }

    private void network(int type) {
        // Replaces the active network with a connected one of the given type; connect then either
        // plays or prompts depending on it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void idle(int seconds) {
        // Runs the main-looper tasks due within the given seconds of simulated time, so delayed
        // steps such as connecting and auto-hide fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void tap() {
        // A DOWN and an UP 50 ms apart at the same point make a tap, not a drag. Both go straight
        // to the controller's dispatchTouchEvent.
        long t = android.os.SystemClock.uptimeMillis();
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private ContainerLayout surface() {
        // The first ContainerLayout among the container's children is the player surface; if there
        // is none, the test fails.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ContainerLayout) return (ContainerLayout) container.getChildAt(i);
        }
        throw new AssertionError("no player surface in the room's container");
    }

    private String shown() {
        // Child 0 of the surface is a TextView showing what plays: the room id, with " · audio" in
        // audio mode, and empty once stopped.
        return ((TextView) surface().getChildAt(0)).getText().toString();
    }

    /** Connect on Wi-Fi plays the live; HD from the definition list restarts in HD; audio-only; stop. */
    @Test
    public void playerConnectsSwitchesDefinitionAndAudioAndStops() {
        network(ConnectivityManager.TYPE_WIFI);
        // Connects to room 710023 at definition 1. The label is visible while connecting and gone
        // once playing starts one second later.
        live.player().connect("710023", 1);
        assertEquals(View.VISIBLE, controller.findViewById(R.id.text_label).getVisibility());
        idle(1);
        assertTrue(live.player().isPlaying());
        assertEquals("710023", shown());
        assertEquals(View.GONE, controller.findViewById(R.id.text_label).getVisibility());

        // btn_pixel opens the list of three definitions. Position 1 is 高清; choosing it gives
        // definition 2, which the button then shows.
        controller.findViewById(R.id.btn_pixel).performClick();
        ListView pixels = controller.findViewById(R.id.list_pixel);
        assertEquals(View.VISIBLE, pixels.getVisibility());
        assertEquals(3, pixels.getAdapter().getCount());
        View hd = pixels.getAdapter().getView(1, null, pixels);
        assertEquals("高清", ((TextView) hd.findViewById(R.id.text_pixel)).getText().toString());
        pixels.performItemClick(hd, 1, 1);
        idle(3);
        assertEquals(2, live.player().definition());
        assertEquals("高清", ((TextView) controller.findViewById(R.id.btn_pixel)).getText().toString());
        assertTrue(live.player().isPlaying());

        // switchMode moves to audio, and the surface text gains the " · audio" suffix.
        live.player().switchMode();
        idle(3);
        assertTrue(live.player().isAudio());
        assertEquals("710023 · audio", shown());

        live.player().stop();
        idle(1);
        assertEquals("", shown());
    }

    /** On mobile data the overlay asks first; 继续播放 plays; a tap shows the controls, which hide again. */
    @Test
    public void overlayAsksOnMobileDataAndShowsControlsOnTap() {
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data with play without Wi-Fi disallowed, connect stops at the prompt instead
        // of playing.
        WatchManager.get().setAllowPlayWithoutWifi(false);
        live.player().connect("710023", 1);
        idle(1);
        assertFalse(live.player().isPlaying());
        TextView prompt = controller.findViewById(R.id.text_prompt);
        assertEquals(app.getString(R.string.watch_no_wifi), prompt.getText().toString());
        TextView go = controller.findViewById(R.id.btn_prompt);
        assertEquals(app.getString(R.string.continue_play), go.getText().toString());
        // 继续播放 plays despite the prompt, and the prompt layout then goes away.
        go.performClick();
        idle(1);
        assertTrue(live.player().isPlaying());
        assertEquals(View.GONE, controller.findViewById(R.id.layout_prompt).getVisibility());

        // In portrait a tap shows the orientation and definition buttons but not lock; lock and
        // setting appear only in landscape.
        tap();
        assertEquals(View.VISIBLE, controller.findViewById(R.id.btn_orientation).getVisibility());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.btn_pixel).getVisibility());
        assertEquals(View.GONE, controller.findViewById(R.id.btn_lock).getVisibility());
        controller.findViewById(R.id.btn_orientation).performClick();
        assertTrue(controller.isLandscape());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.btn_lock).getVisibility());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.btn_setting).getVisibility());
        // Locking hides setting and definition, and after six idle seconds the controls hide on
        // their own, lock included.
        controller.findViewById(R.id.btn_lock).performClick();
        assertTrue(controller.isLock());
        assertEquals(View.GONE, controller.findViewById(R.id.btn_setting).getVisibility());
        assertEquals(View.GONE, controller.findViewById(R.id.btn_pixel).getVisibility());
        idle(6);
        assertEquals(View.GONE, controller.findViewById(R.id.btn_lock).getVisibility());
    }

    /** Audio keeps playing with the app in the background, under a notification whose button stops it. */
    @Test
    public void audioPlaysOnInTheBackgroundUnderItsNotification() throws Exception {
        // The created service's binder is registered for bindService under its component name, so
        // a bind from the player reaches this instance.
        AudioLiveService service = Robolectric.buildService(AudioLiveService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLiveService.class),
                service.onBind(null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Going to the background with nothing playing posts no audio notification.
        screen.pause().stop();
        idle(1);
        assertNull("no live plays: no audio notification", shadowOf(nm).getNotification(AudioLiveNotification.NOTIFICATION_ID));
        screen.restart().resume();

        network(ConnectivityManager.TYPE_WIFI);
        // Connecting at definition 4 starts straight in audio mode.
        live.player().connect("710023", 4);
        idle(3);
        assertTrue(live.player().isAudio());

        // Now going to the background keeps audio playing and posts the notification, whose first
        // action reads 暂停.
        screen.pause().stop();
        idle(1);
        assertTrue(live.player().isPlaying());
        Notification shown = shadowOf(nm).getNotification(AudioLiveNotification.NOTIFICATION_ID);
        assertEquals("暂停", shown.actions[0].title.toString());

        // Sending that action stops playback and the notification is posted again with 播放. Sending
        // the new action resumes audio after three seconds.
        shown.actions[0].actionIntent.send();
        idle(1);
        assertEquals("", shown());
        assertEquals("播放", shadowOf(nm).getNotification(AudioLiveNotification.NOTIFICATION_ID).actions[0].title.toString());
        shadowOf(nm).getNotification(AudioLiveNotification.NOTIFICATION_ID).actions[0].actionIntent.send();
        idle(3);
        assertEquals("710023 · audio", shown());
        assertEquals("暂停", shadowOf(nm).getNotification(AudioLiveNotification.NOTIFICATION_ID).actions[0].title.toString());

        // Back in the foreground, at least one service connection has been unbound.
        screen.start();
        idle(1);
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
    }
}
