package com.zentalia.library.rxjava.realm;

import io.reactivex.ObservableOnSubscribe;

/**
 * Source of an Observable built over Realm data: the subclass's subscribe(ObservableEmitter)
 * emits the rows (or the objects derived from them) and completes. Passed to Observable.create.
 */
public abstract class OnSubscribeRealm<T> implements ObservableOnSubscribe<T> {
}
