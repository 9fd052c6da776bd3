/*
 * Fetches the account's fund details under the trades-asset request id and hands the bean to the
 * activity, while any failure only raises a toast. Unlike the transfer presenters, these callbacks
 * never hide a loading dialog.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradeFundDetailsBean;
import com.zentalia.futures.model.trades.activity.TradesFundDetailsActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesFundDetailsPresenter extends BaseRequestPresenter<TradesFundDetailsActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_TRADES_ASSET,
                new Function0<Observable<TradeFundDetailsBean>>() {
                    @Override
                    public Observable<TradeFundDetailsBean> apply() {
                        // Builds the call with the account key and request context, applying the
                        // shared transformers so the callbacks receive the parsed bean.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .queryfundDetails(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesFundDetailsActivity, TradeFundDetailsBean>() {
                    @Override
                    public void accept(TradesFundDetailsActivity activity, TradeFundDetailsBean data) throws Exception {
                        // A null bean is dropped without notice, so the activity keeps whatever it
                        // showed before.
                        if (data != null) {
                            activity.onData(data);
                        }
                    }
                },
                new BiConsumer<TradesFundDetailsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesFundDetailsActivity activity, ResponseThrowable throwable) throws Exception {
                        // Errors of any code only show the message as a toast. No logout or screen
                        // close happens here.
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }
}
