/*
 * Queries the trade account log and hands the result to the account query screen. On create it
 * registers one request under the account-query command, using the keyed trade API with the shared
 * requestContext.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradesQueryAccoutBean;
import com.zentalia.futures.model.trades.activity.QueryaccountActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 查询账户
 */

public class QueryAccountPresenter extends BaseRequestPresenter<QueryaccountActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(RequestCommand.REQUEST_TRADES_QUERY_ACCOUT, new Function0<Observable<TradesQueryAccoutBean>>() {
            @Override
            public Observable<TradesQueryAccoutBean> apply() {
                // createTradeHttpApi(key) uses the inherited key, as the login and history
                // requests do.
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                        .createTradeHttpApi(key)
                        .queryAccoutLog(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<QueryaccountActivity, TradesQueryAccoutBean>() {
            @Override
            public void accept(QueryaccountActivity queryaccountActivity, TradesQueryAccoutBean accoutBean) throws Exception {
                // A null result is dropped without calling onData, unlike the failure path below.
                if (accoutBean != null) {
                    queryaccountActivity.onData(accoutBean);
                }
            }
        }, new BiConsumer<QueryaccountActivity, ResponseThrowable>() {
            @Override
            public void accept(QueryaccountActivity queryaccountActivity, ResponseThrowable responseThrowable) throws Exception {
                // On failure the server message is shown as a toast and onData is called with
                // null, so the screen still receives an onData call, with null standing for no
                // data.
                ToastUtils.failToast(responseThrowable.message);
                queryaccountActivity.onData(null);
            }
        });
    }

}
