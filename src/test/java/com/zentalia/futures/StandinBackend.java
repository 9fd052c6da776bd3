package com.zentalia.futures;

/**
 * Starts the stand-in backend (stubs/server, standin.StandinServer) once per test JVM, in this
 * process. It is loaded through the system class loader, so Robolectric's sandboxes and plain
 * JUnit tests share one instance and the ports are bound once; it stops when the JVM ends.
 * Tests reach it as the app does: by the host names of stubs/server/hosts (surefire's argLine).
 */
public final class StandinBackend {

    private StandinBackend() {
    }

    public static synchronized void start() {
        try {
            Class<?> server = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader());
            server.getMethod("startOnce").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }
}
