package com.zentalia.futures.db;

import io.realm.Realm;

/**
 * Opens the app's Realm (the watchlist table). Each caller gets its own instance and closes it.
 */
public final class RealmHelper {

    private RealmHelper() {
    }

    public static Realm newRealmInstance() {
        return Realm.getDefaultInstance();
    }
}
