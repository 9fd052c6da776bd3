/*
 * Registers four requests for the strategy page. The first loads profile data and sets the global
 * complaint phone number. Two more store their results as Gson JSON in LYSPUtils preferences. The
 * last tells the fragment whether any account entries came back. The last three use the client for
 * AppConstants.API_TRADES_URL; the profile request uses the default API.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.priretor.qizhi.tool.LYSPUtils;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.model.strategy.fragment.LiveFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.utils.ELogUtils;

/**
 * 策略页面P层
 */
public class LivePresenter extends BaseRequestPresenter<LiveFragment> {

    private static final int REQUEST_QUOTATION_LIST = 113;
    private static final int REQUEST_PRIRETOR_SEND = 114;
    private static final int REQUEST_QRY_LOGIN = 43;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Errors are first mapped through HttpResponseFunc, and the error callback is empty, so a
        // failed profile load changes nothing.
        restartableFirst(RequestCommand.REQUEST_USER_MINE, () -> HttpRetrofitClient.getInstance(true).createDefaultApi()
                .getMineInfo(requestContext).onErrorResumeNext(new HttpResponseFunc<>())
                .compose(HttpRetrofitClient.toThreadSwitch()), (liveFragment, baseBean) -> {
            // The single | evaluates both sides; if either the fragment or the bean is null, the
            // update is skipped.
            if (liveFragment == null | baseBean == null) {
                return;
            }
            // complainTel is a static in AppConstants and is set before initComplainTel is called.
            AppConstants.complainTel = baseBean.getCustomerPhone();
            liveFragment.initComplainTel();
        }, (liveFragment, responseThrowable) -> {

        });


        /** 登录蓝义行情*/
        restartableFirst(REQUEST_PRIRETOR_SEND, () ->
                        HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createLiveHttpApi()
                                .PrireTorSend(requestContext)
                                .compose(HttpRetrofitClient.toKeepTransformers())
                , (liveFragment, prireTorSendBean) -> {
                    // Serialized before the null check, so a null bean is logged as the text
                    // "null"; only a non-null bean is saved under "prireTorSendBeanStr".
                    String prireTorSendBeanStr = new Gson().toJson(prireTorSendBean);
                    // The JSON is logged at error level every time this callback runs.
                    ELogUtils.e("prireTorSendBeanStr= " + prireTorSendBeanStr);
                    if (prireTorSendBean != null) {
                        new LYSPUtils(AppContext.getContext()).putString("prireTorSendBeanStr", prireTorSendBeanStr);
                    }
                }, (liveFragment, responseThrowable) -> {
                    // A failure shows the error message as a toast and stores nothing.
                    ToastUtils.failToast(responseThrowable.message);
                });

        /** 请求蓝义行情***/
        restartableFirst(REQUEST_QUOTATION_LIST, () ->
                        HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createLiveHttpApi()
                                .QuotationList(requestContext)
                                .compose(HttpRetrofitClient.toTransformers()),
                (liveFragment, quotationListBean) -> {
                    // Serialized and logged before the null check, like the send result above.
                    String quotationListBeanStr = new Gson().toJson(quotationListBean);
                    ELogUtils.e("strQuotationList= " + quotationListBeanStr);
                    // Only for a non-null result is getData called on the fragment and the JSON
                    // saved under "strQuotationList", in that order.
                    if (quotationListBean != null) {
                        liveFragment.getData();
                        new LYSPUtils(AppContext.getContext()).putString("strQuotationList", quotationListBeanStr);
                    }
                }, (liveFragment, responseThrowable) -> {
                    ToastUtils.failToast(responseThrowable.message);
                });

        /** 请求登录*/
        restartableFirst(REQUEST_QRY_LOGIN,
                () -> HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                        .qryLogin(requestContext)
                        .compose(HttpRetrofitClient.toTransformer()),
                (liveFragment, futuresFirmBeanList) -> {
                    // Both a null list and an empty list give false; a failure reaches an empty
                    // callback, so setAccount is not called at all.
                    boolean isSetPriretor = futuresFirmBeanList != null && !futuresFirmBeanList.isEmpty();
                    liveFragment.setAccount(isSetPriretor);
                }, (liveFragment, responseThrowable) -> {
                });

    }
}
