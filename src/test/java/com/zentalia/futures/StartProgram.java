package com.zentalia.futures;

import android.app.Activity;

import com.zentalia.futures.model.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README), with Robolectric as its host; not a test, surefire leaves it out.
 * Starts the stand-in backend in this JVM; Robolectric creates the application the manifest names
 * (AppContext); the launcher intent starts SplashActivity; the main looper runs, each activity the
 * app starts comes up, until MainActivity shows. Each screen reached is printed with its visible
 * texts; the main screen once its first tab has had a few seconds to load.
 */
public final class StartProgram {

    private StartProgram() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Program.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Program {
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
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getName());
            for (String text : Screens.visibleTexts(activity)) {
                System.out.println("   " + text);
            }
        }
    }
}
