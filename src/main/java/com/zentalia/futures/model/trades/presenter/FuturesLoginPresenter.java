/*
 * Logs a user into a futures trading account, caches the session and starts or stops
 * ServiceEngine. It also loads the trading counter list for the login screen. The login request
 * chains three calls: the trade login, an add-login call, and then either a locally built
 * live-login result or a live-login call, chosen by AppContext.isQiHuoTao. A filter after the
 * first call handles password-change, error and unsigned responses itself and stops the chain
 * there. The shared requestContext carries the trade token from the chain into the success
 * callback, which caches the account and persists the live-login result.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.priretor.qizhi.websocket.ServiceEngine;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CounterBean;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.activity.FuturesLoginActivity;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.EncryptUtils;
import com.zentalia.library.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * 期货登录
 */

public class FuturesLoginPresenter extends BaseRequestPresenter<FuturesLoginActivity> {

    /**
     * Kept from onTakeView because the filter and startSigned run inside the request chain, not in
     * the view callbacks that receive the view as a parameter. It is null until a view has been
     * taken.
     */
    private FuturesLoginActivity futuresLoginActivity;

    @Override
    protected void onTakeView(FuturesLoginActivity futuresLoginActivity) {
        super.onTakeView(futuresLoginActivity);
        this.futuresLoginActivity = futuresLoginActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A response rejected by the filter completes the chain without an item. Neither consumer
        // below then runs, so each filter branch does its own UI work.
        restartableFirst(RequestCommand.REQUEST_TRADES_LOGIN, new Function0<Observable<LiveLoginBean>>() {
            @Override
            public Observable<LiveLoginBean> apply() {
                // Only this first call uses createTradeHttpApi(key) and toKeepTransformers. The
                // filter below reads error_no from the result itself.
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                        .createTradeHttpApi(key)
                        .login(requestContext)
                        .compose(HttpRetrofitClient.toKeepTransformers())
                        .filter(new Predicate<FuturesAccountBean>() {
                            @Override
                            public boolean test(FuturesAccountBean futuresAccountBean) throws Exception {
                                // The change-password code is tested before the general negative
                                // check, so it opens the password dialog with the returned
                                // tradeToken instead of a toast. This branch does not hide the
                                // loading dialog.
                                if (futuresAccountBean.error_no == RequestErrorCode.TRADES_NEED_CHANGE_PASSWORD) {
                                    futuresLoginActivity.showPasswordDialog(futuresAccountBean.tradeToken, futuresAccountBean.error_info);
                                    return false;
                                } else if (futuresAccountBean.error_no < 0) {
                                    futuresLoginActivity.hideLoadingDialog();
                                    ToastUtils.showLong(futuresAccountBean.error_info);
                                    return false;
                                } else if (!futuresAccountBean.isSigned()) {
                                    // For an unsigned account the loading dialog closes. The
                                    // signing web page opens only when h5Url is non-empty;
                                    // otherwise the login simply stops.
                                    futuresLoginActivity.hideLoadingDialog();
                                    if (!TextUtils.isEmpty(futuresAccountBean.h5Url)) {
                                        startSigned(futuresAccountBean.h5Url);
                                    }
                                    return false;
                                }
                                return true;
                            }
                        })
                        .flatMap(new Function<FuturesAccountBean, ObservableSource<LiveLoginBean>>() {
                            @Override
                            public ObservableSource<LiveLoginBean> apply(FuturesAccountBean futuresAccountBean) throws Exception {
                                // The token is stored on the shared requestContext before the next
                                // calls. The add-login and live-login calls receive that same
                                // context, and the success callback reads the token back from it.
                                requestContext.setTradeToken(futuresAccountBean.tradeToken);
                                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                        .createTradeHttpApi()
                                        .addLogin(requestContext)
                                        .compose(HttpRetrofitClient.toTransformers())
                                        .flatMap(new Function<FuturesAccountBean, ObservableSource<LiveLoginBean>>() {
                                            @Override
                                            public ObservableSource<LiveLoginBean> apply(FuturesAccountBean futuresAccountBean) throws Exception {
                                                // In the isQiHuoTao flavour no live-login call is
                                                // made. A bean with liveType 1 is built locally,
                                                // which makes the success callback shut
                                                // ServiceEngine down.
                                                if (AppContext.isQiHuoTao()) {
                                                    LiveLoginBean loginBean = new LiveLoginBean();
                                                    loginBean.liveType = 1;
                                                    return Observable.just(loginBean);
                                                } else {
                                                    return HttpRetrofitClient.getInstance(true)
                                                            .createDefaultApi()
                                                            .liveLogin(requestContext)
                                                            .compose(HttpRetrofitClient.toTransformers());
                                                }
                                            }
                                        });
                            }
                        });
            }
        }, new BiConsumer<FuturesLoginActivity, LiveLoginBean>() {
            @Override
            public void accept(FuturesLoginActivity futuresLoginActivity, LiveLoginBean loginBean) throws Exception {
                futuresLoginActivity.hideLoadingDialog();
                // 缓存签约信息
                TradesManager.AccountBean accountBean = new TradesManager.AccountBean();
                // The account is cached per brokerType and accountID, together with the token,
                // password, counter and login time. brokerType 1 or 6 is recorded as signed and
                // any other value as unsigned; for example, 3 gives false.
                accountBean.setTradeToken(requestContext.getTradeToken());
                accountBean.setPassWord(requestContext.getPassword());
                accountBean.setSigned(requestContext.getBrokerType() == 1
                        || requestContext.getBrokerType() == 6);
                accountBean.setLoginTime(TimeUtils.getCurTimeMills());
                accountBean.setCounterID(requestContext.getCounterID());
                TradesManager.setTradeAccount(requestContext.getBrokerType(), requestContext.getAccountID(), accountBean);

                // The broker and account are copied from requestContext before persisting, so the
                // stored live record matches the cached account.
                if (loginBean != null) {
                    loginBean.brokerType = requestContext.getBrokerType();
                    loginBean.accountID = requestContext.getAccountID();
                    LiveManager.persistentLive(loginBean);

                    // liveType 1 shuts ServiceEngine down and 2 starts it; any other value leaves
                    // it as it is.
                    if (loginBean.liveType == 1) {
                        ServiceEngine.shutdown(futuresLoginActivity);
                    } else if (loginBean.liveType == 2) {
                        ServiceEngine.startup(futuresLoginActivity);
                    }
                }
                // onSuccess is reached even when loginBean is null, always after the account cache
                // has been written.
                futuresLoginActivity.onSuccess();
            }
        }, new BiConsumer<FuturesLoginActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesLoginActivity futuresLoginActivity, ResponseThrowable responseThrowable) throws Exception {
                futuresLoginActivity.hideLoadingDialog();
                // Code -11 runs the same account caching and persists a live record without a
                // liveType, then calls onSuccess, with no ServiceEngine change. Any other code
                // only shows a toast.
                if (responseThrowable.code == -11) {
                    // 缓存签约信息
                    TradesManager.AccountBean accountBean = new TradesManager.AccountBean();
                    accountBean.setTradeToken(requestContext.getTradeToken());
                    accountBean.setPassWord(requestContext.getPassword());
                    accountBean.setSigned(requestContext.getBrokerType() == 1
                            || requestContext.getBrokerType() == 6);
                    accountBean.setLoginTime(TimeUtils.getCurTimeMills());
                    accountBean.setCounterID(requestContext.getCounterID());
                    TradesManager.setTradeAccount(requestContext.getBrokerType(), requestContext.getAccountID(), accountBean);

                    LiveLoginBean loginBean = new LiveLoginBean();
                    loginBean.brokerType = requestContext.getBrokerType();
                    loginBean.accountID = requestContext.getAccountID();
                    LiveManager.persistentLive(loginBean);
                    futuresLoginActivity.onSuccess();
                } else {
                    ToastUtils.failToast(responseThrowable.message);
                }
            }
        });
        // A separate request under the counter-query command, independent of the login chain; its
        // counter list goes to onCounterData.
        restartableFirst(RequestCommand.REQUEST_TRADE_QUERY_COUNTER, new Function0<Observable<CounterBean>>() {
            @Override
            public Observable<CounterBean> apply() {
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                        .createTradeHttpApi()
                        .qryCounterApi(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<FuturesLoginActivity, CounterBean>() {
            @Override
            public void accept(FuturesLoginActivity futuresLoginActivity, CounterBean counterBean) throws Exception {
                futuresLoginActivity.hideLoadingDialog();
                futuresLoginActivity.onCounterData(counterBean.getCounterList());
            }
        }, new BiConsumer<FuturesLoginActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesLoginActivity futuresLoginActivity, ResponseThrowable responseThrowable) throws Exception {
                futuresLoginActivity.hideLoadingDialog();
                ToastUtils.failToast(responseThrowable.message);
            }
        });
    }

    /**
     * Appends phoneNo, fcCode and accountCode as query parameters. phoneNo is the user's mobile
     * passed through EncryptUtils.encryptMode, and fcCode and accountCode come from
     * requestContext. A url u becomes u?phoneNo=…&fcCode=…&accountCode=…, which is opened in
     * WebActivity from the stored view.
     */
    private void startSigned(String url) {
        url = String.format("%s?phoneNo=%s&fcCode=%s&accountCode=%s", url, EncryptUtils.encryptMode(UserManager.getUser().getMobile()), requestContext.getFcCode(), requestContext.getAccountID());
        WebActivity.start(futuresLoginActivity, url, "");
    }

}
