/*
 * Registers two paged list requests for the strategy signal screen. Both use the same success and
 * error handling but a different API call: qryStrategySignal under REQUEST_QUERY_PRODUCT_SIGNAL
 * and qrystrategysignal under REQUEST_QRY_STRATEGY_SIGNAL. Both factories read the shared
 * requestContext, and the handlers check its page number to tell a first load from a later page.
 * On the first page the handlers end the refresh and show either the data or an empty tip. On
 * later pages they only report end of data or failure to the activity.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.model.strategy.activity.StrategySingnalActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class StrategySingnalPresenter extends BaseRequestPresenter<StrategySingnalActivity> {

    /**
     * Each id keys its own registration, and the handlers registered for the two ids are
     * identical.
     */
    private static final int REQUEST_QUERY_PRODUCT_SIGNAL = 73;
    private static final int REQUEST_QRY_STRATEGY_SIGNAL = 111;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The handlers below receive the current activity as their first argument.
        restartableLatestCache(REQUEST_QUERY_PRODUCT_SIGNAL,
                new Function0<Observable<StrategySingnalBean>>() {
                    @Override
                    public Observable<StrategySingnalBean> apply() {
                        return HttpRetrofitClient
                                .getInstance(true)
                                .createDefaultApi()
                                .qryStrategySignal(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<StrategySingnalActivity, StrategySingnalBean>() {
                    @Override
                    public void accept(StrategySingnalActivity activity, StrategySingnalBean bean) throws Exception {
                        // A page past the first that returns no data means the list is exhausted,
                        // so only requestEnd is called and the rows already shown stay. The bean
                        // itself is taken as non-null here, since bean.data is read directly.
                        if (bean.data == null && requestContext.getPage() > 1) {
                            activity.requestEnd();
                        } else {
                            activity.requestComplete();
                            // On the first page a null data shows the fixed empty tip instead of
                            // calling onData.
                            if (bean.data == null) {
                                activity.getTipsHelper().showEmpty("当前暂无数据");
                            } else {
                                activity.onData(bean.data);
                            }
                        }
                    }
                },
                new BiConsumer<StrategySingnalActivity, ResponseThrowable>() {
                    @Override
                    public void accept(StrategySingnalActivity activity, ResponseThrowable throwable) throws Exception {
                        // For failures on later pages only requestFailure is reported. On the
                        // first page the refresh ends. The message replaces the list as an empty
                        // tip only when the adapter holds no items; if rows are already shown, it
                        // appears as a toast instead.
                        if (requestContext.getPage() > 1) {
                            activity.requestFailure();
                        } else {
                            activity.requestComplete();
                            if (activity.getOriginAdapter().getItemCount() <= 0) {
                                activity.getTipsHelper().showEmpty(throwable.message);
                            } else {
                                ToastUtils.failToast(throwable.message);
                            }
                        }
                    }
                });


        // Same page rules and view calls as the handlers above; only the API method differs.
        restartableLatestCache(REQUEST_QRY_STRATEGY_SIGNAL,
                new Function0<Observable<StrategySingnalBean>>() {
                    @Override
                    public Observable<StrategySingnalBean> apply() {
                        return HttpRetrofitClient
                                .getInstance(true)
                                .createDefaultApi()
                                .qrystrategysignal(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<StrategySingnalActivity, StrategySingnalBean>() {
                    @Override
                    public void accept(StrategySingnalActivity activity, StrategySingnalBean bean) throws Exception {
                        if (bean.data == null && requestContext.getPage() > 1) {
                            activity.requestEnd();
                        } else {
                            activity.requestComplete();
                            if (bean.data == null) {
                                activity.getTipsHelper().showEmpty("当前暂无数据");
                            } else {
                                activity.onData(bean.data);
                            }
                        }
                    }
                },
                new BiConsumer<StrategySingnalActivity, ResponseThrowable>() {
                    @Override
                    public void accept(StrategySingnalActivity activity, ResponseThrowable throwable) throws Exception {
                        if (requestContext.getPage() > 1) {
                            activity.requestFailure();
                        } else {
                            activity.requestComplete();
                            if (activity.getOriginAdapter().getItemCount() <= 0) {
                                activity.getTipsHelper().showEmpty(throwable.message);
                            } else {
                                ToastUtils.failToast(throwable.message);
                            }
                        }
                    }
                });
    }

}
