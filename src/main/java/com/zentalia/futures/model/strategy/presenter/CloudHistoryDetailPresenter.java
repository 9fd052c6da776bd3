/*
 * Loads the detail of one past hosting record with a latest-cache request and binds it to the
 * history detail activity. On success the page loader is hidden; on failure the error message
 * becomes the empty state. The query is driven by whatever requestContext holds when the request
 * starts.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.model.strategy.activity.CloudHistoryDetailActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Uses the same qryhisaccountdetail endpoint as CloudAccountOperatePresenter, but delivers the
 * whole bean rather than its inner data.
 */
public class CloudHistoryDetailPresenter extends BaseRequestPresenter<CloudHistoryDetailActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_STRATEGY_CLOUD_HISTROY_DETAIL,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .qryhisaccountdetail(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudHistoryDetailActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudHistoryDetailActivity target, CloudHostingBean data) throws Exception {
                        // Loading is hidden before onData, so the view binds data into a visible
                        // page.
                        target.getTipsHelper().hideLoading();
                        target.onData(data);
                    }
                }, new BiConsumer<CloudHistoryDetailActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudHistoryDetailActivity target, ResponseThrowable error) throws Exception {
                        // Only the empty state is set on failure; the loading view is not hidden
                        // on this path.
                        target.getTipsHelper().showEmpty(error.message);
                    }
                });

    }


}
