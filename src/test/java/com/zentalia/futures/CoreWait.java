package com.zentalia.futures;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for what the app does on its own threads (network, socket, download): lets the main
 * looper's clock run with the real one, 20 ms a step, until the condition holds, and fails after
 * the timeout.
 */
public final class CoreWait {

    private CoreWait() {
    }

    public static <T> T until(String what, long timeoutMs, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Calls a public static method of the stand-in backend (it runs in the system class loader). */
    public static Object backend(String className, String method, Object... args) throws Exception {
        Class<?> c = Class.forName("standin." + className, true, ClassLoader.getSystemClassLoader());
        for (java.lang.reflect.Method m : c.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }
}
