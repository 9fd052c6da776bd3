/*
 * Registers three restartable requests for the futures-firm account screen, each under a command
 * id: loading the firm list, checking whether an account is open, and checking whether an account
 * is signed. Each request builds its call from the requestContext the base presenter supplies. Its
 * success and error callbacks receive the attached activity to update it. All registration happens
 * once in onCreate, and each request runs only when its command id is started.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.model.trades.activity.FuturesFirmAccountActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class FuturesFirmAccountPresenter extends BaseRequestPresenter<FuturesFirmAccountActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Firm list request: on success the view first ends its request state and then receives
        // the list. On failure the error message goes to the empty-state tip rather than to a
        // toast.
        restartableFirst(RequestCommand.REQUEST_TRADES_FUTURES_FIRM_ACCOUNT_LIST, new Function0<Observable<List<FuturesFirmBean>>>() {
            @Override
            public Observable<List<FuturesFirmBean>> apply() {
                // The two compared literals differ, so TextUtils.equals returns false and the
                // second base URL is always chosen.
                String API = TextUtils.equals("1007","1001")?"https://open-account.example/kaihu/":"https://api.example/dfweb/";
                return HttpRetrofitClient.getInstance(API, true).createFuturesHttpApi()
                        .getfcCompanyList(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<FuturesFirmAccountActivity, List<FuturesFirmBean>>() {
            @Override
            public void accept(FuturesFirmAccountActivity view, List<FuturesFirmBean> responseBody)
                    throws Exception {
                view.requestComplete();
                view.onData(responseBody);
            }
        }, new BiConsumer<FuturesFirmAccountActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmAccountActivity view, ResponseThrowable responseBody)
                    throws Exception {
                view.requestComplete();
                view.getTipsHelper().showEmpty(responseBody.message);
            }
        });

        // Open-account check: success only calls onAccountData and passes no body. Failure hides
        // the loading dialog and hands both the error code and the message to onFailData.
        restartableFirst(RequestCommand.REQUEST_FUTURES_CHECK_IS_OPEN_ACCOUNT, new Function0<Observable<FuturesAccountBean>>() {
            @Override
            public Observable<FuturesAccountBean> apply() {
                // Same fixed comparison as the list request, so this also resolves to the second
                // base URL.
                String API = TextUtils.equals("1007","1001")?
                        "https://open-account.example/kaihu/": "https://api.example/dfweb/";
                return HttpRetrofitClient.getInstance(API, true).createFuturesHttpApi()
                        .checkIsOpenAccount(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<FuturesFirmAccountActivity, FuturesAccountBean>() {
            @Override
            public void accept(FuturesFirmAccountActivity view, FuturesAccountBean responseBody)
                    throws Exception {
                view.onAccountData();
            }
        }, new BiConsumer<FuturesFirmAccountActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmAccountActivity view, ResponseThrowable responseBody) throws Exception {
                view.hideLoadingDialog();
                view.onFailData(responseBody.code,responseBody.message);
            }
        });

        //查询是否签约
        restartableFirst(RequestCommand.REQUEST_FUTURES_CHECK_IS_SIGNED, new Function0<Observable<FuturesAccountBean>>() {
            @Override
            public Observable<FuturesAccountBean> apply() {
                // The signing check uses a single fixed base URL instead of the conditional choice
                // made by the two requests above.
                return HttpRetrofitClient.getInstance("https://api.example/", true).createFuturesHttpApi()
                        .checkIsSigned(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<FuturesFirmAccountActivity, FuturesAccountBean>() {
            @Override
            public void accept(FuturesFirmAccountActivity view, FuturesAccountBean responseBody)
                    throws Exception {
                view.hideLoadingDialog();
                // The dialog is hidden before this check, so a null body still closes it.
                // jumpByIsSigned is only reached with a non-null result.
                if(responseBody == null){
                    return;
                }
                view.jumpByIsSigned(responseBody);
            }
        }, new BiConsumer<FuturesFirmAccountActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmAccountActivity view, ResponseThrowable responseBody) throws Exception {
                view.hideLoadingDialog();
                // Failures here are shown as a toast, unlike the list request, which reports them
                // through the empty-state tip.
                ToastUtils.failToast(responseBody.message);
            }
        });

    }
}
