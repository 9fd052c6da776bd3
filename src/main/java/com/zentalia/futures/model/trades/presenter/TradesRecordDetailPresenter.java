/*
 * Loads the detail rows of one order, from either the real trading service or the virtual one, and
 * hands them to the record detail activity. Two requests are registered,
 * REQUEST_TRADES_ORDER_RECORD_DETAIL and REQUEST_VIR_TRADES_ORDER_RECORD_DETAIL. Each reads its
 * query parameters from the inherited requestContext. Their result handlers are identical, and so
 * are their error handlers.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.model.trades.activity.TradesRecordDetailActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class TradesRecordDetailPresenter extends BaseRequestPresenter<TradesRecordDetailActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableLatestCache(RequestCommand.REQUEST_TRADES_ORDER_RECORD_DETAIL, new Function0<Observable<List<TradesBean>>>() {
            @Override
            public Observable<List<TradesBean>> apply() {
                // The real-trade API is built with the inherited key, unlike the virtual request
                // below.
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi(key).qryTrade(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<TradesRecordDetailActivity, List<TradesBean>>() {
            @Override
            public void accept(TradesRecordDetailActivity v, List<TradesBean> beans) throws Exception {
                // Loading is hidden before any branch, so the spinner goes away whether the result
                // is empty, filled or failed.
                v.getTipsHelper().hideLoading();
                // A null or empty list shows the empty-state text instead of calling onData. On
                // success, onData therefore only receives a non-empty list.
                if (beans == null || beans.isEmpty()) {
                    v.getTipsHelper().showEmpty("未成交");
                    return;
                }
                v.onData(beans);
            }
        }, new BiConsumer<TradesRecordDetailActivity, ResponseThrowable>() {
            @Override
            public void accept(TradesRecordDetailActivity v, final ResponseThrowable throwable) throws Exception {
                v.getTipsHelper().hideLoading();
                // Error code 1008 is not shown as a message; onData receives null instead, so the
                // activity must accept a null list. Any other code shows the server message in the
                // empty state.
                if (throwable.code == 1008) {
                    v.onData(null);
                } else {
                    v.getTipsHelper().showEmpty(throwable.message);
                }
            }
        });


        restartableLatestCache(RequestCommand.REQUEST_VIR_TRADES_ORDER_RECORD_DETAIL, new Function0<Observable<List<TradesBean>>>() {
            @Override
            public Observable<List<TradesBean>> apply() {
                // Same flow as above, but against the virtual-trading base URL and without a key.
                return HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi().qryTrade(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<TradesRecordDetailActivity, List<TradesBean>>() {
            @Override
            public void accept(TradesRecordDetailActivity v, List<TradesBean> beans) throws Exception {
                v.getTipsHelper().hideLoading();
                if (beans == null || beans.isEmpty()) {
                    v.getTipsHelper().showEmpty("未成交");
                    return;
                }
                v.onData(beans);
            }
        }, new BiConsumer<TradesRecordDetailActivity, ResponseThrowable>() {
            @Override
            public void accept(TradesRecordDetailActivity v, final ResponseThrowable throwable) throws Exception {
                v.getTipsHelper().hideLoading();
                if (throwable.code == 1008) {
                    v.onData(null);
                } else {
                    v.getTipsHelper().showEmpty(throwable.message);
                }
            }
        });


    }

}
