/*
 * Backs the screen that edits the saved contract list. Two server requests, delete and sort
 * update, are registered on creation and read the inherited requestContext when they run.
 * deleteOption and sortOption change the local Realm copy directly. The Realm instance is opened
 * in onCreate, shared by both local methods and closed in onDestroy, so those methods may only be
 * called between the two callbacks.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;
import android.util.SparseArray;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.local.Option;
import com.zentalia.futures.db.RealmHelper;
import com.zentalia.futures.model.market.activity.OptionEditActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class OptionEditPresenter extends BaseRequestPresenter<OptionEditActivity> {
    /**
     * Opened in onCreate and closed in onDestroy; a transaction begun on it after close fails with
     * Realm's IllegalStateException.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = RealmHelper.newRealmInstance();

        // Server-side delete. On success the activity gets onDeleteData; a failure only shows the
        // server's message as a toast.
        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_DELETE, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .removeOption(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<OptionEditActivity, OptionBean>() {
            @Override
            public void accept(OptionEditActivity optionEditActivity, OptionBean optionBean) throws Exception {
                optionEditActivity.onDeleteData();
            }
        }, new BiConsumer<OptionEditActivity, ResponseThrowable>() {
            @Override
            public void accept(OptionEditActivity optionEditActivity, ResponseThrowable responseThrowable) throws Exception {
                ToastUtils.failToast(responseThrowable.message);
            }
        });

        // Sends the new order to the server. Success needs no view update, so its handler is
        // empty, while a failure is toasted.
        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_UPDATA, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .updataOptionSort(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<OptionEditActivity, OptionBean>() {
            @Override
            public void accept(OptionEditActivity optionEditActivity, OptionBean optionBean) throws Exception {
            }
        }, new BiConsumer<OptionEditActivity, ResponseThrowable>() {
            @Override
            public void accept(OptionEditActivity optionEditActivity, ResponseThrowable responseThrowable) throws Exception {
                ToastUtils.failToast(responseThrowable.message);
            }
        });

    }

    /**
     * Each value in the sparse array is a contract id; the keys are ignored. Each id runs in its
     * own transaction and removes only the first matching Option row, so an id with no match
     * deletes nothing. An empty array does nothing.
     */
    public void deleteOption(SparseArray<String> contractIds) {
        for (int i = 0; i < contractIds.size(); i++) {
            realm.beginTransaction();
            String contractId = contractIds.valueAt(i);
            RealmResults<Option> realmResults = realm.where(Option.class).equalTo("contractId", contractId).findAll();
            realmResults.deleteFirstFromRealm();
            realm.commitTransaction();
        }

    }

    /**
     * Replaces the whole local Option table with the given list in one transaction. Clearing first
     * drops rows that are absent from the list. copyToRealmOrUpdate then writes the rest, and it
     * requires Option to declare a primary key.
     */
    public void sortOption(List<Option> list) {
        realm.beginTransaction();
        realm.delete(Option.class);
        realm.copyToRealmOrUpdate(list);
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
