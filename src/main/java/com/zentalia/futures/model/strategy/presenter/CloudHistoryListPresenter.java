/*
 * Loads the list of past hosting records for the history list activity with a latest-cache
 * request. The refresh state is ended on every outcome. A successful response without a list is
 * shown as an empty page with the bean's own error_info text instead of being passed on.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.model.strategy.activity.CloudHistoryListActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class CloudHistoryListPresenter extends BaseRequestPresenter<CloudHistoryListActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_STRATEGY_CLOUD_HISTROY_LIST,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .qryhisaccounts(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudHistoryListActivity, CloudHostingBean>() {
                    // requestComplete runs before any branching, so the refresh indicator stops on
                    // both paths.
                    @Override
                    public void accept(CloudHistoryListActivity target, CloudHostingBean data) throws Exception {
                        target.requestComplete();
                        // A response can succeed with no list at all. Its error_info becomes the
                        // empty-state text, and onData is skipped so it never gets null.
                        if (data.data == null) {
                            target.getTipsHelper().showEmpty(data.error_info);
                            return;
                        }
                        target.onData(data.data);
                    }
                }, new BiConsumer<CloudHistoryListActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudHistoryListActivity target, ResponseThrowable error) throws Exception {

                        // Transport and server failures also end the refresh, then show the
                        // exception message as the empty state.
                        target.requestComplete();
                        target.getTipsHelper().showEmpty(error.message);
                    }
                });

    }


}
