// Stand-in for Realm Java's io.realm.RealmObject. A subclass instance is "managed" while it is a
// row of a Realm store (the objects queries return); copyToRealm stores a copy, copyFromRealm
// hands out detached copies.
package io.realm;

public abstract class RealmObject {

    /** The store holding this object as a row, or null while it is unmanaged. */
    transient RealmStore store;

    /** Removes this row from its Realm. Only inside a write transaction, only on a managed object. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not managed by a Realm");
        }
        store.checkInTransaction();
        store.remove(this);
    }
}
