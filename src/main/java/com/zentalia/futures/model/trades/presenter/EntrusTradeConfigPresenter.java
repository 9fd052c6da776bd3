/*
 * Presenter for the entrust trade config activity that registers three restartable requests on the
 * general trades URL: the stop-loss/take-profit config list, the current stop state of items, and
 * saving a setting. All three read their parameters from requestContext and build a new trade
 * service on each run. The two queries pass the inner data field to onData and onDataType, while
 * the save passes the whole response to onDataResult.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.model.trades.activity.EntrusTradeConfigActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class EntrusTradeConfigPresenter extends BaseRequestPresenter<EntrusTradeConfigActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //止损止盈列表
        restartableFirst(RequestCommand.REQUSET_ENTRUSTRADE_CONFIG,
                new Function0<Observable<EntrustTradeConfigBean>>() {
                    @Override
                    public Observable<EntrustTradeConfigBean> apply() {
                        // Results arrive as EntrustTradeConfigBean; a null response is ignored
                        // rather than shown.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .queryEntrustTradeConfig(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<EntrusTradeConfigActivity, EntrustTradeConfigBean>() {
                    @Override
                    public void accept(EntrusTradeConfigActivity activity, EntrustTradeConfigBean data) throws Exception {
                        if (data != null) {
                            // Only the inner data field reaches the activity; the bean itself is
                            // dropped.
                            activity.onData(data.data);
                        }
                    }
                }, new BiConsumer<EntrusTradeConfigActivity, ResponseThrowable>() {
                    @Override
                    public void accept(EntrusTradeConfigActivity activity, ResponseThrowable error) throws Exception {
                        // Query errors are shown as a short toast, and nothing else in the
                        // activity changes.
                        ToastUtils.showShort(error.message);
                    }
                });

        //停损停盈状态
        restartableFirst(RequestCommand.REQUEST_ENTRUSTRADE_CONFIGITEM,
                new Function0<Observable<EntrustTradeConfigBean>>() {
                    @Override
                    public Observable<EntrustTradeConfigBean> apply() {
                        // Same base URL and transformers as the list query; only the API method
                        // differs.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .queryEntrustTradeConfigType(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<EntrusTradeConfigActivity, EntrustTradeConfigBean>() {
                    @Override
                    public void accept(EntrusTradeConfigActivity activity, EntrustTradeConfigBean data) throws Exception {
                        // Logs the whole response as JSON before the null check; Gson writes a
                        // null bean as the text null.
                        ELogUtils.e("EntrustTradeConfigItemBean=" + new Gson().toJson(data));
                        if (data != null) {
                            // Item states go to onDataType, separate from the list handled by
                            // onData.
                            activity.onDataType(data.data);
                        }
                    }
                }, new BiConsumer<EntrusTradeConfigActivity, ResponseThrowable>() {
                    @Override
                    public void accept(EntrusTradeConfigActivity activity, ResponseThrowable error) throws Exception {
                        ToastUtils.showShort(error.message);
                    }
                });

        //设置
        restartableFirst(RequestCommand.REQUEST_ENTRUSTRADE_CONFIGSET,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        // Save request; its response type is the plain BaseBean.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .queryEntrustTradeConfigSet(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<EntrusTradeConfigActivity, BaseBean>() {
                    @Override
                    public void accept(EntrusTradeConfigActivity activity, BaseBean data) throws Exception {
                        // Only the save request hides the loading dialog, on success and on error.
                        activity.hideLoadingDialog();
                        // Logged as JSON on success, after the dialog is hidden.
                        ELogUtils.e("BaseBean=" + new Gson().toJson(data));
                        if (data != null) {
                            // Unlike the queries, the activity receives the full BaseBean rather
                            // than an inner field.
                            activity.onDataResult(data);
                        }
                    }
                }, new BiConsumer<EntrusTradeConfigActivity, ResponseThrowable>() {
                    @Override
                    public void accept(EntrusTradeConfigActivity activity, ResponseThrowable error) throws Exception {
                        activity.hideLoadingDialog();
                        // Save errors use the same short toast as the queries.
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
