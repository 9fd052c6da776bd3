package com.zentalia.futures;

import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.UserManager;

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

    /** The seed user of the mobile logs in with a session of the backend, as the app's login leaves it. */
    public static void logIn(String mobile) throws Exception {
        Object server = Class.forName("standin.StandinServer", true, ClassLoader.getSystemClassLoader()).getMethod("startOnce").invoke(null);
        Object state = server.getClass().getField("state").get(server);
        Object user = state.getClass().getMethod("userByMobile", String.class).invoke(state, mobile);
        UserBean bean = new UserBean();
        bean.setUserID((int) user.getClass().getField("userID").getLong(user));
        bean.setMobile(mobile);
        bean.setUserToken((String) state.getClass().getMethod("openSession", user.getClass()).invoke(state, user));
        UserManager.login(bean);
    }
}
