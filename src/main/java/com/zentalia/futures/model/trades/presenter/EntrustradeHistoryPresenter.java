/*
 * Presenter that fetches one entrust trade's detail for the entrust trade history activity from
 * the general trades URL, using requestContext and a trade service built with key.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.EntrusTradeBean;
import com.zentalia.futures.model.trades.activity.EntrusTradeHistoryActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class EntrustradeHistoryPresenter extends BaseRequestPresenter<EntrusTradeHistoryActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.ENTRUSTRADE_DETIAL,
                new Function0<Observable<EntrusTradeBean>>() {
                    @Override
                    public Observable<EntrusTradeBean> apply() {
                        // A new service is built on every run of this request.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .entrusTradeDetial(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<EntrusTradeHistoryActivity, EntrusTradeBean>() {
                    @Override
                    public void accept(EntrusTradeHistoryActivity activity, EntrusTradeBean data) throws Exception {
                        // A null response is ignored; otherwise only the hisTrade field reaches
                        // onData.
                        if (data != null) {
                            activity.onData(data.hisTrade);
                        }
                    }
                }, new BiConsumer<EntrusTradeHistoryActivity, ResponseThrowable>() {
                    @Override
                    public void accept(EntrusTradeHistoryActivity activity, ResponseThrowable error) throws Exception {
                        // Failures only show a failure toast; the activity's other state is left
                        // as it was.
                        ToastUtils.failToast(error.message);
                    }
                });
    }
}
