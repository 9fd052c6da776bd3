package com.zentalia.futures.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The launcher starts the splash, which asks the backend for the ad and goes on to it (countdown, skip, tap-through) or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    @Test
    public void theAdCountsDownAndSkipOpensTheMainScreenOnce() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        Screens.idle();
        // the splash shows its picture over the whole screen, and no word
        View picture = splash.findViewById(R.id.splashImage);
        assertTrue(picture.isShown() && picture.getWidth() == splash.getWindow().getDecorView().getWidth());
        assertEquals(new ArrayList<String>(), Screens.visibleTexts(splash));

        Activity ad = Screens.follow(splash, AdvertiseActivity.class, 15_000, null);
        assertTrue(splash.isFinishing());
        TextView skip = ad.findViewById(R.id.tv_adverise_time);
        assertTrue(Screens.runUntil(() -> skip.getText().toString().matches("[0-3] 跳过"), 5_000));
        // the ad's picture fills the screen, the countdown over it
        View image = ad.findViewById(R.id.iv_adverise);
        View content = ad.findViewById(android.R.id.content);
        assertEquals(content.getWidth() + "x" + content.getHeight(), image.getWidth() + "x" + image.getHeight());
        assertTrue(skip.isShown());

        skip.performClick();
        Activity main = Screens.follow(ad, MainActivity.class, 1_000, null);
        assertTrue(ad.isFinishing());
        // the seed's ad counts 3 s: its end must not open the main screen a second time
        Screens.runUntil(() -> false, 4_000);
        assertNoMainScreenStarted();
        assertFalse(main.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPageAndLeavingThePageOpensTheMainScreen() throws Exception {
        Activity ad = Screens.follow(Screens.launch(), AdvertiseActivity.class, 15_000, null);
        ad.findViewById(R.id.iv_adverise).performClick();
        Activity web = Screens.follow(ad, WebActivity.class, 1_000, null);
        assertEquals("https://h5.example/activity/1", web.getIntent().getStringExtra("url"));
        // leaving the page (Back finishes it; under Robolectric every activity is its task's root,
        // which Back would only move to the background)
        web.finish();
        Screens.follow(web, MainActivity.class, 1_000, null);
        // the ad's countdown, still running, does not open the main screen as well
        Screens.runUntil(() -> false, 4_000);
        assertNoMainScreenStarted();
    }

    @Test
    public void withoutAnAdTheSplashOpensTheMainScreen() throws Exception {
        Object seed = backendSeed();
        Method add = seed.getClass().getMethod("add", String.class,
                seed.getClass().getClassLoader().loadClass("com.google.gson.JsonElement"));
        Object ads = seed.getClass().getMethod("get", String.class).invoke(seed, "startupAds");
        add.invoke(seed, "startupAds", ads.getClass().newInstance());
        try {
            List<Activity> screens = new ArrayList<>();
            Activity main = Screens.follow(Screens.launch(), MainActivity.class, 15_000, screens::add);
            assertEquals(1, screens.size());
            assertTrue(main instanceof MainActivity);
        } finally {
            add.invoke(seed, "startupAds", ads);
        }
    }

    private static void assertNoMainScreenStarted() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    /** The stand-in backend's seed (loaded by the system class loader, so reached by reflection). */
    private static Object backendSeed() throws Exception {
        Class<?> server = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader());
        Object running = server.getMethod("get").invoke(null);
        Object state = server.getField("state").get(running);
        return state.getClass().getMethod("seed").invoke(state);
    }
}
