// Stand-in for Realm Java's io.realm.RealmAsyncTask: the handle of a pending
// Realm.executeTransactionAsync write.
package io.realm;

public interface RealmAsyncTask {

    /** Stops the write if it has not run yet and keeps its callbacks from being called. */
    void cancel();

    boolean isCancelled();
}
