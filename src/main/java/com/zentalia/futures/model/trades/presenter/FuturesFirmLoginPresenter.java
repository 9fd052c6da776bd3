/*
 * Loads the futures firms a user can log in to and hands them to the firm login screen. On create
 * it registers one request under the firm-login-list command. The response is a wrapper whose data
 * holds the firms. The map step copies the wrapper's agreement fields and companyID onto every
 * firm, so each list item carries them on its own. Success and failure both end the view's pending
 * request, then show either the list or an empty state holding the error message.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货登录
 */

public class FuturesFirmLoginPresenter extends BaseRequestPresenter<FuturesFirmLoginActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the request under its command id. The factory builds a new observable from the
        // shared requestContext whenever it is called, and the two consumers receive the view that
        // is attached at that point.
        restartableFirst(RequestCommand.REQUEST_TRADES_FUTURES_FIRM_LOGIN_LIST, new Function0<Observable<List<FuturesFirmBean>>>() {
            @Override
            public Observable<List<FuturesFirmBean>> apply() {
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                        .createTradeHttpApi()
                        .qryBrokerInfo(requestContext)
                        .compose(HttpRetrofitClient.toTransformers())
                        .map(new Function<FuturesFirmBean, List<FuturesFirmBean>>() {
                            @Override
                            public List<FuturesFirmBean> apply(FuturesFirmBean bean) throws Exception {
                                // 将协议信息复制到每个期货公司条目
                                List<FuturesFirmBean> firmBeans = new ArrayList<>();
                                // Builds a new list in the same order as data. An empty data list
                                // gives an empty list, which is still passed to onData.
                                for (FuturesFirmBean firmBean : bean.data) {
                                    firmBean.argeementHerf = bean.argeementHerf;
                                    firmBean.argeementTip = bean.argeementTip;
                                    firmBean.argeementHerfText = bean.argeementHerfText;
                                    firmBean.companyID = bean.companyID;
                                    firmBeans.add(firmBean);
                                }
                                return firmBeans;
                            }
                        });
            }
        }, new BiConsumer<FuturesFirmLoginActivity, List<FuturesFirmBean>>() {
            @Override
            public void accept(FuturesFirmLoginActivity futuresFirmActivity, List<FuturesFirmBean> beans) throws Exception {
                // requestComplete runs first on both paths, so the view leaves its loading state
                // whether data or an error arrives.
                futuresFirmActivity.requestComplete();
                futuresFirmActivity.onData(beans);
            }
        }, new BiConsumer<FuturesFirmLoginActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmLoginActivity futuresFirmActivity, ResponseThrowable responseThrowable) throws Exception {
                futuresFirmActivity.requestComplete();
                futuresFirmActivity.getTipsHelper().showEmpty(responseThrowable.message);
            }
        });

    }

}
