package com.zentalia.library.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * A presenter that runs requests for its view with RxJava.
 * <p>
 * A restartable is a request registered under an id (restartableFirst, restartableLatestCache,
 * restartableReplay) and run by start(id); start(id) again cancels the running one and runs it
 * anew, stop(id) cancels it. Results reach the view only while a view is taken (between the
 * screen's resume and pause); a result that arrives without a view waits for the next one. Nothing
 * is delivered after the presenter is destroyed. Errors reach the error callback as
 * ResponseThrowable. Ids still requested when the screen saves its state are started again when
 * the recreated screen registers them.
 *
 * @param <View> the screen type
 */
public class BaseRxPresenter<View> extends BasePresenter<View> {

    /** The code given to errors that did not come as a ResponseThrowable. */
    public static final int UNKNOWN_ERROR = 1000;

    private static final String REQUESTED_KEY = BaseRxPresenter.class.getName() + "#requested";

    private final BehaviorSubject<TakenView<View>> views = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final HashMap<Integer, Function0<Disposable>> restartables = new HashMap<>();
    private final HashMap<Integer, Disposable> restartableDisposables = new HashMap<>();
    private final ArrayList<Integer> requested = new ArrayList<>();
    private boolean destroyed;

    /**
     * Keeps a disposable until the presenter is destroyed, when it is disposed (at once if the
     * presenter is already destroyed).
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Disposes a disposable given to add and forgets it. */
    public void remove(Disposable disposable) {
        disposables.remove(disposable);
    }

    /**
     * Registers a restartable: factory subscribes the request and returns its subscription. If
     * the id was running when the state was saved, it starts again now.
     */
    public void restartable(int restartableId, Function0<Disposable> factory) {
        restartables.put(restartableId, factory);
        if (requested.contains(restartableId)) {
            start(restartableId);
        }
    }

    /** Runs the restartable registered under the id, cancelling its previous run. */
    public void start(int restartableId) {
        if (destroyed) {
            return;
        }
        Function0<Disposable> factory = restartables.get(restartableId);
        if (factory == null) {
            throw new IllegalArgumentException("No restartable registered under id " + restartableId);
        }
        stop(restartableId);
        requested.add(restartableId);
        restartableDisposables.put(restartableId, factory.apply());
    }

    /** Cancels the restartable's run; its result, if not delivered yet, is dropped. */
    public void stop(int restartableId) {
        requested.remove((Integer) restartableId);
        Disposable disposable = restartableDisposables.remove(restartableId);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /** True when the restartable is not running: never started, stopped, or finished. */
    public boolean isUnsubscribed(int restartableId) {
        Disposable disposable = restartableDisposables.get(restartableId);
        return disposable == null || disposable.isDisposed();
    }

    /**
     * A restartable that hands the first result (or the error) to the view once, and is then done:
     * it is not run again after the screen is recreated.
     */
    public <T> void restartableFirst(final int restartableId, final Function0<Observable<T>> observableFactory,
                                     final BiConsumer<View, T> onNext,
                                     @Nullable final BiConsumer<View, ResponseThrowable> onError) {
        restartable(restartableId, new Function0<Disposable>() {
            @Override
            public Disposable apply() {
                return observableFactory.apply()
                        .compose(BaseRxPresenter.this.<T>deliverFirst())
                        .doOnEach(new Consumer<Notification<T>>() {
                            @Override
                            public void accept(Notification<T> notification) {
                                // Delivered (or cancelled by destroy): nothing to restart.
                                requested.remove((Integer) restartableId);
                            }
                        })
                        .subscribeWith(split(onNext, onError));
            }
        });
    }

    /**
     * A restartable whose latest result is kept and handed to the view each time a view is taken,
     * until it is stopped. An error is handed to a view once and ends the run.
     */
    public <T> void restartableLatestCache(int restartableId, final Function0<Observable<T>> observableFactory,
                                           final BiConsumer<View, T> onNext,
                                           @Nullable final BiConsumer<View, ResponseThrowable> onError) {
        restartableDelivering(restartableId, observableFactory, this.<T>deliverLatestCache(), onNext, onError);
    }

    /**
     * A restartable whose results are all kept and handed, in order, to the view each time a view
     * is taken, until it is stopped. An error is handed to a view once and ends the run.
     */
    public <T> void restartableReplay(int restartableId, final Function0<Observable<T>> observableFactory,
                                      final BiConsumer<View, T> onNext,
                                      @Nullable final BiConsumer<View, ResponseThrowable> onError) {
        restartableDelivering(restartableId, observableFactory, this.<T>deliverReplay(), onNext, onError);
    }

    private <T> void restartableDelivering(int restartableId, final Function0<Observable<T>> observableFactory,
                                           final ObservableTransformer<T, T> delivery,
                                           final BiConsumer<View, T> onNext,
                                           @Nullable final BiConsumer<View, ResponseThrowable> onError) {
        restartable(restartableId, new Function0<Disposable>() {
            @Override
            public Disposable apply() {
                return observableFactory.apply().compose(delivery).subscribeWith(split(onNext, onError));
            }
        });
    }

    /**
     * Passes on the first value or the error once a view is taken, then completes.
     */
    public <T> ObservableTransformer<T, T> deliverFirst() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.materialize()
                        .filter(BaseRxPresenter.<T>notCompletion())
                        .take(1)
                        .switchMap(new Function<Notification<T>, ObservableSource<Notification<T>>>() {
                            @Override
                            public ObservableSource<Notification<T>> apply(final Notification<T> notification) {
                                return views.filter(BaseRxPresenter.<View>taken()).take(1)
                                        .map(new Function<TakenView<View>, Notification<T>>() {
                                            @Override
                                            public Notification<T> apply(TakenView<View> taken) {
                                                return notification;
                                            }
                                        });
                            }
                        })
                        .dematerialize(BaseRxPresenter.<T>sameNotification());
            }
        };
    }

    /**
     * Passes on values while a view is taken; the latest value is kept and passed on again each time
     * a view is taken. An error waits for a view and then ends the stream.
     */
    public <T> ObservableTransformer<T, T> deliverLatestCache() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return Observable.combineLatest(views,
                        upstream.materialize().filter(BaseRxPresenter.<T>notCompletion()),
                        new BiFunction<TakenView<View>, Notification<T>, ViewNotification<View, T>>() {
                            @Override
                            public ViewNotification<View, T> apply(TakenView<View> taken, Notification<T> notification) {
                                return new ViewNotification<>(taken.view, notification);
                            }
                        })
                        .filter(new Predicate<ViewNotification<View, T>>() {
                            @Override
                            public boolean test(ViewNotification<View, T> pair) {
                                return pair.view != null;
                            }
                        })
                        .map(new Function<ViewNotification<View, T>, Notification<T>>() {
                            @Override
                            public Notification<T> apply(ViewNotification<View, T> pair) {
                                return pair.notification;
                            }
                        })
                        .dematerialize(BaseRxPresenter.<T>sameNotification());
            }
        };
    }

    /**
     * Passes on values while a view is taken; all values so far are kept and passed on again, in
     * order, each time a view is taken. An error waits for a view and then ends the stream.
     */
    public <T> ObservableTransformer<T, T> deliverReplay() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(final Observable<T> upstream) {
                return Observable.defer(new Callable<ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> call() {
                        final ReplaySubject<Notification<T>> results = ReplaySubject.create();
                        final Disposable source = upstream.materialize()
                                .filter(BaseRxPresenter.<T>notCompletion())
                                .subscribe(new Consumer<Notification<T>>() {
                                    @Override
                                    public void accept(Notification<T> notification) {
                                        results.onNext(notification);
                                    }
                                });
                        return views.switchMap(new Function<TakenView<View>, ObservableSource<Notification<T>>>() {
                            @Override
                            public ObservableSource<Notification<T>> apply(TakenView<View> taken) {
                                return taken.view == null ? Observable.<Notification<T>>never() : results;
                            }
                        }).dematerialize(BaseRxPresenter.<T>sameNotification()).doFinally(new Action() {
                            @Override
                            public void run() {
                                source.dispose();
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * An observer that hands each value to onNext and the error, as ResponseThrowable, to onError
     * (when given), each with the view taken at that moment. Meant after a deliver* transformer, so
     * that a view is there.
     */
    public <T> DisposableObserver<T> split(final BiConsumer<View, T> onNext,
                                           @Nullable final BiConsumer<View, ResponseThrowable> onError) {
        return new DisposableObserver<T>() {
            @Override
            public void onNext(T value) {
                View view = getView();
                if (view != null) {
                    try {
                        onNext.accept(view, value);
                    } catch (Throwable e) {
                        failed(e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                View view = getView();
                if (view != null && onError != null) {
                    try {
                        onError.accept(view, toResponseThrowable(error));
                    } catch (Throwable e) {
                        failed(e);
                    }
                }
                // Finished: isUnsubscribed now answers true.
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }

            /** A callback that throws is a bug of the screen: the run ends and the error goes to RxJava's handler. */
            private void failed(Throwable e) {
                Exceptions.throwIfFatal(e);
                dispose();
                RxJavaPlugins.onError(e);
            }
        };
    }

    /** The error as the screens take it: a ResponseThrowable as it is, any other wrapped with UNKNOWN_ERROR. */
    public static ResponseThrowable toResponseThrowable(Throwable error) {
        if (error instanceof ResponseThrowable) {
            return (ResponseThrowable) error;
        }
        String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        ResponseThrowable responseThrowable = new ResponseThrowable(UNKNOWN_ERROR, message);
        responseThrowable.initCause(error);
        return responseThrowable;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            ArrayList<Integer> saved = savedState.getIntegerArrayList(REQUESTED_KEY);
            if (saved != null) {
                requested.addAll(saved);
            }
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        // Only runs still going are restarted after recreation.
        for (Iterator<Integer> it = requested.iterator(); it.hasNext(); ) {
            if (isUnsubscribed(it.next())) {
                it.remove();
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        views.onNext(new TakenView<>(view));
    }

    @Override
    public void dropView() {
        views.onNext(new TakenView<View>(null));
        super.dropView();
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
        views.onNext(new TakenView<View>(null));
        views.onComplete();
        disposables.dispose();
        for (Disposable disposable : restartableDisposables.values()) {
            disposable.dispose();
        }
        restartableDisposables.clear();
    }

    private static <V> Predicate<TakenView<V>> taken() {
        return new Predicate<TakenView<V>>() {
            @Override
            public boolean test(TakenView<V> taken) {
                return taken.view != null;
            }
        };
    }

    private static <T> Function<Notification<T>, Notification<T>> sameNotification() {
        return new Function<Notification<T>, Notification<T>>() {
            @Override
            public Notification<T> apply(Notification<T> notification) {
                return notification;
            }
        };
    }

    private static <T> Predicate<Notification<T>> notCompletion() {
        return new Predicate<Notification<T>>() {
            @Override
            public boolean test(Notification<T> notification) {
                return !notification.isOnComplete();
            }
        };
    }

    private static final class ViewNotification<View, T> {
        final View view;
        final Notification<T> notification;

        ViewNotification(View view, Notification<T> notification) {
            this.view = view;
            this.notification = notification;
        }
    }

    /** The view as the presenter sees it: taken (view set) or dropped (null). */
    private static final class TakenView<View> {
        final View view;

        TakenView(View view) {
            this.view = view;
        }
    }
}
