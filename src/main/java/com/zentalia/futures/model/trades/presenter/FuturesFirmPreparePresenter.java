/*
 * Fetches guide content for the futures account-opening start screen and passes its data part to
 * that screen. On create it registers one request under the future-guide command. The request is
 * built against a fixed base address, using the TradeHttpService interface and the shared
 * requestContext.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FutureGuideBean;
import com.zentalia.futures.data.remote.TradeHttpService;
import com.zentalia.futures.model.trades.activity.FuturesFirmPrepareActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 期货开户主页面
 */

public class FuturesFirmPreparePresenter extends BaseRequestPresenter<FuturesFirmPrepareActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(RequestCommand.REQUEST_FUTURE_GUIDE, new Function0<Observable<FutureGuideBean>>() {
            @Override
            public Observable<FutureGuideBean> apply() {
                // Unlike the other trade presenters here, this request uses a fixed base address
                // instead of an app constant. It also creates the service from TradeHttpService
                // directly rather than through a named factory method.
                return HttpRetrofitClient.getInstance("https://open.example/kaihu/", true)
                        .create(TradeHttpService.class)
                        .getFutureGuide(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<FuturesFirmPrepareActivity, FutureGuideBean>() {
            @Override
            public void accept(FuturesFirmPrepareActivity futuresFirmPrepareActivity, FutureGuideBean guideBean) throws Exception {
                // A null bean is skipped, so in that case the screen gets no onData call at all.
                if (guideBean != null) {
                    futuresFirmPrepareActivity.onData(guideBean.data);
                }
            }
        }, new BiConsumer<FuturesFirmPrepareActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmPrepareActivity futuresFirmPrepareActivity, ResponseThrowable responseThrowable) throws Exception {

            }
        });
    }

}
