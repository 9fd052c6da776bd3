/*
 * Submits a proxy futures account-opening registration and reports success to the registration
 * screen. On create it registers one request under the firm-proxy command. The response body is
 * ignored and only its arrival matters. Failures are shown as a toast with the server message.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.model.trades.activity.FuturesFirmProxyActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 期货代开户
 */

public class FuturesFirmProxyPresenter extends BaseRequestPresenter<FuturesFirmProxyActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(RequestCommand.REQUEST_TRADES_FIRM_PROXY, new Function0<Observable<FuturesAccountBean>>() {
            @Override
            public Observable<FuturesAccountBean> apply() {
                // The base address is picked by comparing two fixed string literals. As written
                // they differ, so the second address is used. Both branches go through the same
                // createFuturesHttpApi and submitkhReg call.
                String url = TextUtils.equals("1007", "1001")
                        ? "https://open.example/kaihu/" : "https://futures.example/dfweb/";
                return HttpRetrofitClient.getInstance(url, true)
                        .createFuturesHttpApi()
                        .submitkhReg(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<FuturesFirmProxyActivity, FuturesAccountBean>() {
            @Override
            public void accept(FuturesFirmProxyActivity futuresFirmProxyActivity, FuturesAccountBean futuresAccountBean) throws Exception {
                // The returned account bean is not read; onSuccess only signals that the
                // submission went through.
                futuresFirmProxyActivity.onSuccess();
            }
        }, new BiConsumer<FuturesFirmProxyActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmProxyActivity futuresFirmProxyActivity, ResponseThrowable responseThrowable) throws Exception {
                ToastUtils.failToast(responseThrowable.message);
            }
        });
    }

}
