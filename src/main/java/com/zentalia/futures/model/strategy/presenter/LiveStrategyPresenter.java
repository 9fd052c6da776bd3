/*
 * Registers three requests for the strategy list: loading it, subscribing and unsubscribing. Both
 * subscription requests hide the loading dialog. On success they ask the fragment to reload the
 * list and show a toast; on failure they only toast the error. All three use the default API.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.model.strategy.fragment.LiveStrategyFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;

/**
 * 策略页面P层
 */
public class LiveStrategyPresenter extends BaseRequestPresenter<LiveStrategyFragment> {

    private static final int REQUEST_QRY_STRATEGY_LIST = 20;
    private static final int REQUEST_SUB_STRATEGY = 22;
    private static final int REQUEST_UNSUB_STRATEGY = 23;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        /** 策略列表 */
        restartableFirst(REQUEST_QRY_STRATEGY_LIST, () ->
                HttpRetrofitClient.getInstance(true)
                        .createDefaultApi()
                        .qryStrategyList(requestContext)
                        .compose(HttpRetrofitClient.toTransformers())
                , (liveStrategyFragment, strategyBean) -> {
                    // requestComplete runs first in both branches; null or empty data shows the
                    // empty view, anything else goes to onData.
                    liveStrategyFragment.requestComplete();
                    if (strategyBean.data == null || strategyBean.data.isEmpty()) {
                        liveStrategyFragment.getTipsHelper().showEmpty();
                    } else {
                        liveStrategyFragment.onData(strategyBean.data);
                    }
                }, (liveStrategyFragment, responseThrowable) -> {
                    // On failure the error message replaces the list with the empty view.
                    liveStrategyFragment.requestComplete();
                    liveStrategyFragment.getTipsHelper().showEmpty(responseThrowable.message);
                });


        /** 订阅策略*/
        restartableFirst(REQUEST_SUB_STRATEGY, () -> HttpRetrofitClient.getInstance(true)
                .createDefaultApi()
                .subStrategy(requestContext)
                .compose(HttpRetrofitClient.toTransformers())
                , (liveStrategyFragment, strategyBean) -> {
                    // After a successful subscribe, requestData asks the fragment to reload so the
                    // list reflects the new state.
                    liveStrategyFragment.getBaseActivity().hideLoadingDialog();
                    liveStrategyFragment.requestData();
                    ToastUtils.successToast("订阅成功");
                }, (liveStrategyFragment, responseThrowable) -> {
                    // A failed subscribe does not reload; the list keeps its previous state.
                    liveStrategyFragment.getBaseActivity().hideLoadingDialog();
                    ToastUtils.failToast(responseThrowable.message);
                });

        /** 取消订阅*/
        restartableFirst(REQUEST_UNSUB_STRATEGY,
                () -> HttpRetrofitClient.getInstance(true)
                        .createDefaultApi()
                        .unsubStrategy(requestContext)
                        .compose(HttpRetrofitClient.toTransformers())
                , (liveStrategyFragment, strategyBean) -> {
                    // Mirrors subscribe: hide the dialog, reload, then toast.
                    liveStrategyFragment.getBaseActivity().hideLoadingDialog();
                    liveStrategyFragment.requestData();
                    ToastUtils.successToast("订阅取消");
                }, (liveStrategyFragment, responseThrowable) -> {
                    // As with subscribe, a failure does not reload the list.
                    liveStrategyFragment.getBaseActivity().hideLoadingDialog();
                    ToastUtils.failToast(responseThrowable.message);
                });

    }
}
