/*
 * Loads the quantified-strategy list and subscribes or unsubscribes a strategy, sending each
 * result to QuantifyDetailListFragment. onCreate registers three requests under RequestCommand
 * ids, and each request has a factory that builds the network Observable plus a success callback
 * and an error callback that receive the fragment. Every factory reads requestContext from the
 * base presenter and uses one shared DefaultHttpService, which is created lazily. Both
 * subscription outcomes post the same RxBus event, so other listeners can refresh.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.strategy.fragment.QuantifyDetailListFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class QuantifyDetailListPresenter extends BaseRequestPresenter<QuantifyDetailListFragment> {
    /**
     * Created at most once by initDefaultApi and then shared by all three request factories.
     */
    private DefaultHttpService defaultApi;

    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Built here first; each factory below calls initDefaultApi again, so none of them can
        // dereference a null api whatever order the base class runs them in.
        initDefaultApi();

        // List request: a null or empty data list shows the empty view rather than an empty list,
        // and a failure puts the server message into the empty tips view.
        restartableReplay(RequestCommand.REQUEST_STRATEGY_QUANTIFY_LIST_NEW, new Function0<Observable<StrategyBean>>() {
            @Override
            public Observable<StrategyBean> apply() {
                initDefaultApi();

                return defaultApi.queryStrategyList(requestContext)
                        .compose(HttpRetrofitClient.<StrategyBean>toTransformers());
            }
        }, new BiConsumer<QuantifyDetailListFragment, StrategyBean>() {
            @Override
            public void accept(QuantifyDetailListFragment fragment, StrategyBean strategyBean) throws Exception {
                // Runs before the data check, so the refresh state ends whether or not data came
                // back.
                fragment.requestComplete();
                if (strategyBean.data == null || strategyBean.data.isEmpty()) {
                    fragment.showEmptyView();
                } else {
                    fragment.onData(strategyBean.data);
                }
            }
        }, new BiConsumer<QuantifyDetailListFragment, ResponseThrowable>() {
            @Override
            public void accept(QuantifyDetailListFragment fragment, ResponseThrowable responseThrowable) throws Exception {
                fragment.requestComplete();
                fragment.getTipsHelper().showEmpty(responseThrowable.message);
            }
        });

        // Subscribe request: on success it closes the loading dialog, asks the fragment to redraw,
        // broadcasts the change and shows a "subscription succeeded" toast. On failure it only
        // closes the dialog and toasts the server message.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_SUBSCRIPTION_NEW, new Function0<Observable<StrategyBean>>() {
            @Override
            public Observable<StrategyBean> apply() {
                initDefaultApi();

                return defaultApi.takeStrategy(requestContext)
                        .compose(HttpRetrofitClient.<StrategyBean>toTransformers());
            }
        }, new BiConsumer<QuantifyDetailListFragment, StrategyBean>() {
            @Override
            public void accept(QuantifyDetailListFragment fragment, StrategyBean data) throws Exception {
                fragment.getBaseActivity().hideLoadingDialog();
                fragment.notifyData();
                // Same event string as the unsubscribe branch and StrategyDetailsPresenter, so any
                // RxBus listener for it refreshes after either action.
                RxBus.getDefault().post("com.zentalia.futures.QUANTIFY_SUB");
                ToastUtils.successToast("订阅成功");
            }
        }, new BiConsumer<QuantifyDetailListFragment, ResponseThrowable>() {
            @Override
            public void accept(QuantifyDetailListFragment fragment, ResponseThrowable responseThrowable) throws Exception {
                fragment.getBaseActivity().hideLoadingDialog();
                ToastUtils.failToast(responseThrowable.message);
            }
        });

        // Unsubscribe request has the same shape as subscribe; only the API call and the
        // "subscription cancelled" toast differ.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_UNSUBSCRIPTION_NEW, new Function0<Observable<StrategyBean>>() {
            @Override
            public Observable<StrategyBean> apply() {
                initDefaultApi();

                return defaultApi.unTakeStrategy(requestContext)
                        .compose(HttpRetrofitClient.<StrategyBean>toTransformers());
            }
        }, new BiConsumer<QuantifyDetailListFragment, StrategyBean>() {
            @Override
            public void accept(QuantifyDetailListFragment fragment, StrategyBean data) throws Exception {
                fragment.getBaseActivity().hideLoadingDialog();
                fragment.notifyData();
                RxBus.getDefault().post("com.zentalia.futures.QUANTIFY_SUB");
                ToastUtils.successToast("订阅取消");
            }
        }, new BiConsumer<QuantifyDetailListFragment, ResponseThrowable>() {
            @Override
            public void accept(QuantifyDetailListFragment fragment, ResponseThrowable responseThrowable) throws Exception {
                fragment.getBaseActivity().hideLoadingDialog();
                ToastUtils.failToast(responseThrowable.message);
            }
        });
    }

    /**
     * The null check makes repeat calls no-ops, so every caller gets the first instance from
     * HttpRetrofitClient.getInstance(true).
     */
    private void initDefaultApi() {
        if (defaultApi == null) {
            defaultApi = HttpRetrofitClient.getInstance(true).createDefaultApi();
        }
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }
}
