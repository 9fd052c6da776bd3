/*
 * Loads a page of a strategy's historical signals for StrategyHistorySignFragment through one
 * request registered under id 121. The success callback ends the host activity's refresh state,
 * then shows an empty view only when the first page has no data, and passes any later page
 * straight to the fragment. The error callback ends the refresh and shows a failure toast without
 * changing the list.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.StrategySignalListBean;
import com.zentalia.futures.model.strategy.fragment.StrategyHistorySignFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class StrategyHistorySignPresenter extends BaseRequestPresenter<StrategyHistorySignFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(121, new Function0<Observable<StrategySignalListBean>>() {
            @Override
            public Observable<StrategySignalListBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi().queryStrategySignal(requestContext)
                        .compose(HttpRetrofitClient.<StrategySignalListBean>toTransformers());
            }
        }, new BiConsumer<StrategyHistorySignFragment, StrategySignalListBean>() {
            @Override
            public void accept(StrategyHistorySignFragment fragment, StrategySignalListBean listBean) throws Exception {
                // getActivity can be null once the fragment is detached, so the refresh is ended
                // only when a host exists. The cast assumes the host is a BaseRefreshActivity.
                BaseRefreshActivity activity = (BaseRefreshActivity) fragment.getActivity();
                if (activity != null) {
                    activity.requestComplete();
                }

                // Only page 1 decides emptiness. For example, an empty page 3 still goes to
                // onData, so the rows already loaded stay on screen.
                if (fragment.getPage() == 1) {
                    if (listBean == null || ListUtils.isEmpty(listBean.getData())) {
                        fragment.onEmptyData();
                    } else {
                        fragment.onData(listBean);
                    }
                } else {
                    fragment.onData(listBean);
                }
            }
        }, new BiConsumer<StrategyHistorySignFragment, ResponseThrowable>() {
            @Override
            public void accept(StrategyHistorySignFragment fragment, ResponseThrowable throwable) throws Exception {
                BaseRefreshActivity activity = (BaseRefreshActivity) fragment.getActivity();
                if (activity != null) {
                    activity.requestComplete();
                }

                // Unlike the detail presenters, a failure leaves the current list in place and
                // only shows a toast.
                ToastUtils.failToast(throwable.message);
            }
        });
    }
}
