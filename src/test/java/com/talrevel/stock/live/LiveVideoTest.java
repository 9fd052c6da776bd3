/*
 * Robolectric tests of the live video shown above the chat in LiveRoomActivity. Each test first
 * sets the active network type and then opens room 30001, since the first test expects playback to
 * start by itself on WiFi and the second expects it to wait on mobile data. The tests check the
 * video's frame layout in portrait and full screen, the pause and resume around a phone call, the
 * stop when the teacher ends the live, and the mobile-data prompt. The video fragment is found
 * through LiveRoomHost.video, which can be null until the room data has placed it.
 */
package com.talrevel.stock.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.talrevel.stock.live.LiveRoomHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live video above the chat (LivePlayFragment2), in LiveRoomActivity as it shows it for a
 * video live, on the Zego stand-in with the key of the live server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    /**
     * Logs in before each test, as every room open requires.
     */
    @Before
    public void setUp() {
        LiveRoomHost.start();
    }

    @After
    public void tearDown() {
        // Destroys the opened screens, so the player does not keep running into the next test.
        LiveRoomHost.closeAll();
    }

    /**
     * Sets the connected network that ConnectivityManager reports, with subtype 0 and the network
     * available. It has to run before the room opens.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void playsGoesFullScreenPausesForACallAndStopsWhenTheLiveEnds() {
        network(ConnectivityManager.TYPE_WIFI);
        LiveRoomActivity host = LiveRoomHost.open("30001");
        // Waits until the fragment is attached, playing, and its loading view is gone.
        waitFor(() -> LiveRoomHost.video(host) != null && LiveRoomHost.video(host).isPlaying()
                && host.findViewById(R.id.loadView).getVisibility() == View.GONE);

        // the video on top and the room's pages below it down to the screen's bottom
        View frame = host.findViewById(com.zentalia.futures.R.id.fragmentContentVideo);
        View pager = host.findViewById(com.zentalia.futures.R.id.view_pager);
        View content = host.findViewById(android.R.id.content);
        // Portrait layout: the frame starts at the top, and the pager sits below it and reaches
        // the content's bottom edge.
        assertEquals(0, frame.getTop());
        assertTrue(pager.getTop() > frame.getBottom() && pager.getBottom() == content.getHeight());

        View full = host.findViewById(R.id.fullScreenImg);
        LiveRoomHost.seen(full);
        full.performClick();
        // The click only requests landscape. turn then applies the configuration change, because
        // Robolectric does not rotate the screen on its own.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        LiveRoomHost.turn(host, true);
        // In landscape the frame fills the whole content area.
        assertEquals(content.getHeight(), frame.getHeight());
        assertEquals(content.getWidth(), frame.getWidth());
        LiveRoomHost.seen(full);
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        LiveRoomHost.turn(host, false);
        // Back in portrait the frame is 230 dp high in pixels, for example 460 at a density of
        // 2.0.
        assertEquals((int) (230 * host.getResources().getDisplayMetrics().density), frame.getHeight());
        assertTrue(pager.getHeight() > 0);

        TelephonyManager tm = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and going back to idle resumes it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        waitFor(() -> !LiveRoomHost.video(host).isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        waitFor(() -> LiveRoomHost.video(host).isPlaying());

        // The stop layout stays hidden until the live ends.
        assertEquals(View.GONE, host.findViewById(R.id.stopLayout).getVisibility());
        LiveSide.endLive("30001");
        // Ending the live shows the stop layout and stops playback.
        waitFor(() -> host.findViewById(R.id.stopLayout).getVisibility() == View.VISIBLE);
        assertFalse(LiveRoomHost.video(host).isPlaying());
    }

    @Test
    public void onMobileDataWaitsForTheUserToPlay() {
        // On mobile data the room shows the data prompt instead of playing.
        network(ConnectivityManager.TYPE_MOBILE);

        LiveRoomActivity host = LiveRoomHost.open("30001");
        waitFor(() -> LiveRoomHost.video(host) != null && host.findViewById(R.id.tuHaoLayout).getVisibility() == View.VISIBLE);
        LiveRoomHost.seen(host.findViewById(R.id.tuHaoBtn));
        assertTrue(LiveChatRoomTest.texts(host.findViewById(R.id.tuHaoLayout)).contains("移动数据"));
        // Lets 300 ms of main-looper work run, to show that playback does not start on its own.
        LiveRoomHost.settle(300);
        assertFalse(LiveRoomHost.video(host).isPlaying());

        // Confirming hides the prompt and starts playback.
        host.findViewById(R.id.tuHaoBtn).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.tuHaoLayout).getVisibility());
        waitFor(() -> LiveRoomHost.video(host).isPlaying());
    }
}
