package com.zentalia.library.rxjava.event;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An event bus on RxJava. An object registers its methods annotated with {@link Subscribe}; each
 * takes one parameter.
 * <ul>
 * <li>post(event) reaches the methods without a code whose parameter type accepts the event
 * (for example the String actions the screens listen for);</li>
 * <li>post(code, event) reaches the methods with that code whose parameter type accepts the event
 * (a null event reaches them too).</li>
 * </ul>
 * A method runs on the thread its threadMode names; CURRENT_THREAD runs it on the posting thread.
 * An exception thrown by a method is logged and does not end its subscription.
 */
public class RxBus {

    private static final String TAG = "RxBus";

    private static volatile RxBus defaultInstance;

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new IdentityHashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /** Posts an event to the methods without a code. A null event reaches nobody. */
    public void post(Object event) {
        if (event != null) {
            bus.onNext(new Event(Event.NO_CODE, event));
        }
    }

    /** Posts an event to the methods subscribed with this code. */
    public void post(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    /** Subscribes the object's @Subscribe methods. Registering an object twice has no effect. */
    public void register(final Object subscriber) {
        if (subscriber == null) {
            return;
        }
        CompositeDisposable disposables;
        synchronized (subscriptions) {
            if (subscriptions.containsKey(subscriber)) {
                return;
            }
            disposables = new CompositeDisposable();
            subscriptions.put(subscriber, disposables);
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> type = subscriber.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // A method overridden in a subclass is subscribed once, through the override.
                if (!seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                disposables.add(subscribe(subscriber, method, subscribe));
            }
        }
    }

    /** Ends the object's subscriptions. */
    public void unRegister(Object subscriber) {
        CompositeDisposable disposables;
        synchronized (subscriptions) {
            disposables = subscriptions.remove(subscriber);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private io.reactivex.disposables.Disposable subscribe(final Object subscriber, final Method method, Subscribe subscribe) {
        final int code = subscribe.code();
        final Class<?> parameterType = boxed(method.getParameterTypes()[0]);
        Observable<Event> events = bus.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event event) {
                if (event.code != code) {
                    return false;
                }
                return event.payload == null ? !method.getParameterTypes()[0].isPrimitive()
                        : parameterType.isInstance(event.payload);
            }
        });
        Scheduler scheduler = scheduler(subscribe.threadMode());
        if (scheduler != null) {
            events = events.observeOn(scheduler);
        }
        return events.subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) {
                try {
                    method.invoke(subscriber, event.payload);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "subscriber " + method + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "subscriber " + method + " not accessible", e);
                }
            }
        });
    }

    private static Scheduler scheduler(ThreadMode threadMode) {
        switch (threadMode) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW_THREAD:
                return Schedulers.newThread();
            case IO:
                return Schedulers.io();
            case SINGLE:
                return Schedulers.single();
            case COMPUTATION:
                return Schedulers.computation();
            case TRAMPOLINE:
                return Schedulers.trampoline();
            case CURRENT_THREAD:
            default:
                return null;
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /** A posted event with the code it was posted under (NO_CODE for post(Object)). */
    private static final class Event {
        static final int NO_CODE = -1;

        final int code;
        final Object payload;

        Event(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }
    }
}
