package com.zentalia.futures;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric calls this before each test sets up its application (registered in
 * META-INF/services): the screens an earlier test left open stay subscribed to the app's event
 * buses and local broadcasts, the socket's watchdog thread keeps starting its service, and the
 * Realm stand-in keeps the rows written, whatever test runs next. Each test starts with fresh
 * buses, no watchdog and empty Realms, as a new install would.
 */
public final class FreshTestState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            clear(com.zentalia.library.rxjava.event.RxBus.class, "defaultInstance");
            clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
            clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
            Class<?> realm = Class.forName("io.realm.RealmStore");
            synchronized (realm) {
                Field stores = realm.getDeclaredField("STORES");
                stores.setAccessible(true);
                ((java.util.Map<?, ?>) stores.get(null)).clear();
            }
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
