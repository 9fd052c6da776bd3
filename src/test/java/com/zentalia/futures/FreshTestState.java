package com.zentalia.futures;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric calls this before each test sets up its application (registered in
 * META-INF/services): the screens an earlier test left open stay subscribed to the app's event
 * buses and local broadcasts, and the socket's watchdog thread keeps starting its service, whatever
 * test runs next. Each test starts with fresh buses and no watchdog, as a new process would.
 */
public final class FreshTestState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            clear(com.zentalia.library.rxjava.event.RxBus.class, "defaultInstance");
            clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
            clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
            Thread watchdog = (Thread) clear(com.priretor.qizhi.websocket.ServiceEngine.class, "daemonThread");
            if (watchdog != null) {
                watchdog.interrupt();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the static field to null and gives back what it held. */
    private static Object clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object held = field.get(null);
        field.set(null, null);
        return held;
    }
}
