// Stand-in for Realm Java's io.realm.Realm (Realm for Android is served by no registry). An
// instance reads and writes the in-memory store of its Realm name; every instance opened on the
// same name sees the same rows. Writes happen only inside a transaction, one at a time.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Realm {

    private static final String DEFAULT_NAME = "default.realm";
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private final String name;
    final RealmStore store;
    private boolean closed;

    private Realm(String name) {
        this.name = name;
        this.store = RealmStore.named(name);
    }

    /**
     * Each call here gives a new, separate instance and needs no setup, unlike Realm Java. There,
     * this method throws until Realm.init(Context) has run. It also hands back one
     * reference-counted instance per thread, which must be closed once for each time it was
     * opened.
     */
    public static Realm getDefaultInstance() {
        return new Realm(DEFAULT_NAME);
    }

    /**
     * Only the closed state is checked here, unlike Realm Java, which also throws
     * IllegalStateException when an instance is used on a thread other than the one that opened
     * it.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public void close() {
        if (store.writeLock.isHeldByCurrentThread()) {
            store.rollback();
        }
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.rollback();
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkOpen();
        List<E> managed = new ArrayList<>();
        for (E o : objects) {
            managed.add(store.insert(o, false));
        }
        return managed;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return store.insert(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        List<E> managed = new ArrayList<>();
        for (E o : objects) {
            managed.add(store.insert(o, true));
        }
        return managed;
    }

    /** Detached copies of managed rows: they stay readable after close and changing them writes nothing. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E o : realmObjects) {
            if (o.store == null) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(RealmStore.copy(o));
        }
        return copies;
    }

    /** Deletes every row of the class. Needs a transaction. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.removeAll(clazz);
    }

    /**
     * Runs the transaction on a background thread with that thread's own Realm of the same name,
     * commits it, or rolls it back when it throws. onSuccess or onError then runs on the calling
     * thread's looper, unless the task was cancelled meanwhile.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
                                                  final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction callbacks must be invoked on a Looper thread.");
        }
        final Handler handler = new Handler(looper);
        final AsyncTask task = new AsyncTask();
        task.future = WRITER.submit(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled()) {
                    return;
                }
                Realm bgRealm = new Realm(name);
                Throwable failure = null;
                bgRealm.beginTransaction();
                try {
                    transaction.execute(bgRealm);
                    bgRealm.commitTransaction();
                } catch (Throwable e) {
                    failure = e;
                    if (bgRealm.isInTransaction()) {
                        bgRealm.cancelTransaction();
                    }
                } finally {
                    bgRealm.close();
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.isCancelled()) {
                            return;
                        }
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(error);
                        }
                    }
                });
            }
        });
        return task;
    }

    private static final class AsyncTask implements RealmAsyncTask {
        volatile Future<?> future;
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
            if (future != null) {
                future.cancel(false);
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
