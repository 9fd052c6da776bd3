/*
 * Backs the trades account's "more" screen with four restartable requests: loading the page data,
 * logging out, reading the login-length options and saving a chosen login length. The page-data,
 * logout and save requests use restartableFirst, and the options query uses
 * restartableLatestCache. After a successful save, the activity's requestValidTimeData is called
 * before its time dialog is dismissed. The page-data and logout calls are created with the account
 * key and the other two without it, but all four read the inherited requestContext.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.activity.TradesMoreActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class TradesMorePresenter extends BaseRequestPresenter<TradesMoreActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_TRADES_MORE_PAGE,
                new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .qryMore(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesMoreActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesMoreActivity activity, FuturesAccountBean data) throws Exception {
                        // Page data is passed straight through, and this success path does not
                        // hide a loading dialog.
                        activity.onData(data);
                    }
                },
                new BiConsumer<TradesMoreActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesMoreActivity activity, ResponseThrowable throwable) throws Exception {
                        // A page-data failure only shows a toast, and no dialog is hidden.
                        ToastUtils.failToast(throwable.message);
                    }
                });

        restartableFirst(RequestCommand.REQUEST_TRADES_LOGOUT,
                new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .logout(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesMoreActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesMoreActivity activity, FuturesAccountBean data) throws Exception {
                        // Logout success runs in this order: hide the dialog, show a toast, sync
                        // the device with flag "0" for the account id taken from the activity's
                        // key, then clear the local session through TradesManager.logout.
                        activity.hideLoadingDialog();
                        ToastUtils.successToast("退出登录");
                        UserManager.deviceSync("0", TradesManager.getAccountIdFromKey(activity.getKey()));
                        TradesManager.logout(activity, activity.getKey());
                    }
                },
                new BiConsumer<TradesMoreActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesMoreActivity activity, ResponseThrowable throwable) throws Exception {
                        // A logout failure hides the dialog and shows the message as a toast,
                        // leaving the session and screen as they were.
                        activity.hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                });

        // Login-length options query under id 92, created without an account key.
        restartableLatestCache(92,
                new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .qryLoginLength(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesMoreActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesMoreActivity activity, FuturesAccountBean data) throws Exception {
                        List<FuturesAccountBean> newList = new ArrayList<>();
                        // data.data must be non-null here, or the loop throws. Only the item whose
                        // index equals defaultIndex is flagged, so with three items and
                        // defaultIndex 1 only the second is chosen. A defaultIndex outside the
                        // list leaves none chosen.
                        for (int i = 0; i < data.data.size(); i++) {
                            FuturesAccountBean fAccountBean = data.data.get(i);
                            fAccountBean.setChoose(i == data.defaultIndex);
                            newList.add(fAccountBean);
                        }
                        // The list is replaced by a new one holding the same bean objects, now
                        // with their choose flags set.
                        data.data = newList;
                        activity.onValidTimeData(data);
                    }
                },
                new BiConsumer<TradesMoreActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesMoreActivity activity, ResponseThrowable throwable) throws Exception {
                        ToastUtils.failToast(throwable.message);
                    }
                });

        // Saves the selected login length under id 93, again without an account key.
        restartableFirst(93,
                new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .setLoginLength(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesMoreActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesMoreActivity activity, FuturesAccountBean data) throws Exception {
                        activity.hideLoadingDialog();

                        // On success the options are requested again before the time dialog is
                        // dismissed. The loading dialog is hidden on both the success and the
                        // failure path.
                        activity.requestValidTimeData();
                        activity.dismissTimeDialog();
                    }
                },
                new BiConsumer<TradesMoreActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesMoreActivity activity, ResponseThrowable throwable) throws Exception {
                        activity.hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }
}
