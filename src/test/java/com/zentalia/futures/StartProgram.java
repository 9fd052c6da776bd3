package com.zentalia.futures;

import android.app.Activity;
import android.app.Dialog;

import com.zentalia.futures.model.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README: mvn -q test -Dtest=StartProgram), with Robolectric as its host. Not
 * a test: its name is none of surefire's default patterns, so the default run leaves it out; run by
 * name it gets surefire's JVM settings (the hosts file and trust store of the stand-in backend).
 * Starts the stand-in backend in this JVM; Robolectric creates the application the manifest names
 * (AppContext); the launcher intent starts SplashActivity; the main looper runs, each activity the
 * app starts comes up, until MainActivity shows. Each screen reached is printed with its visible
 * texts, the main screen once its first tab has had a few seconds to load, and the dialog it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StandinBackend.start();
        Activity splash = Screens.launch();
        print(splash);
        Activity main = Screens.follow(splash, MainActivity.class, 30_000, activity -> {
            if (!(activity instanceof MainActivity)) {
                print(activity);
            }
        });
        Screens.runUntil(() -> false, 4_000);
        print(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over " + main.getClass().getSimpleName());
            for (String text : Screens.visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : Screens.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
