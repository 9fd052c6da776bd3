/*
 * Loads the details of one triggered stop-profit/stop-loss record and hands them to the details
 * activity. In onCreate a single request is registered under the trigger-details command id with
 * three parts: a factory that builds the network call, a success callback and an error callback.
 * The factory reads the inherited requestContext each time it runs, so that shared field decides
 * which record is fetched.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordDetailsActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesStopProfitLossRecordDetailsPresenter extends BaseRequestPresenter<TradesStopProfitLossRecordDetailsActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER_DETAILS,
                new Function0<Observable<TradesBean>>() {
                    @Override
                    public Observable<TradesBean> apply() {
                        // The client and call are built afresh on each run from the stop-order
                        // sheet endpoint, so whatever requestContext holds at that moment is what
                        // gets sent.
                        return HttpRetrofitClient
                                .getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true)
                                .createTradeHttpApi()
                                .stopOrderHastTriggerDetails(requestContext)
                                .compose(HttpRetrofitClient.<TradesBean>toTransformer());
                    }
                },
                new BiConsumer<TradesStopProfitLossRecordDetailsActivity, TradesBean>() {
                    @Override
                    public void accept(TradesStopProfitLossRecordDetailsActivity activity,
                                       TradesBean bean) throws Exception {
                        // Loading is hidden before the data is bound, so the loading state is
                        // already gone even if onData throws.
                        activity.getTipsHelper().hideLoading();
                        activity.onData(bean);
                    }
                },
                new BiConsumer<TradesStopProfitLossRecordDetailsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesStopProfitLossRecordDetailsActivity activity, ResponseThrowable throwable) throws Exception {
                        // A failure is shown through the empty-state view with the server message
                        // rather than as a toast, so the screen shows the error instead of blank
                        // content.
                        activity.getTipsHelper().showEmpty(throwable.message);
                    }
                });
    }
}
