/*
 * Presenter for the main screen. On creation it registers one restartable request that asks the
 * default API, through isFroceUpdate, whether an app update is required. A returned update bean is
 * logged as JSON and passed to the activity's showUpdateDialog, while a failure is only logged.
 */
package com.zentalia.futures.model.main;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.AppUpdateBean;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 首页
 */

public class MainPresenter extends BaseRequestPresenter<MainActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // restartableFirst takes the request command id, a factory that builds the observable, and
        // two callbacks that each receive the view: one for the result and one for a
        // ResponseThrowable.
        restartableFirst(RequestCommand.REQUEST_APP_UPDATE, new Function0<Observable<AppUpdateBean>>() {
            @Override
            public Observable<AppUpdateBean> apply() {
                // The factory builds a new call each time it is applied and runs it through the
                // client's toTransformers step before the callbacks see it.
                return HttpRetrofitClient.getInstance(false).createDefaultApi()
                        .isFroceUpdate()
                        .compose(HttpRetrofitClient.<AppUpdateBean>toTransformers());
            }
        }, new BiConsumer<MainActivity, AppUpdateBean>() {
            @Override
            public void accept(MainActivity activity, AppUpdateBean appUpdateBean) throws Exception {
                // A null bean means there is nothing to report, so neither the log line nor the
                // dialog is produced.
                if (appUpdateBean == null) {
                    return;
                }
                ELogUtils.e("update " + new Gson().toJson(appUpdateBean));
                // The view can be absent when the result arrives, so the dialog is shown only if
                // an activity is attached.
                if (activity != null) {
                    activity.showUpdateDialog(appUpdateBean);
                }
            }
        }, new BiConsumer<MainActivity, ResponseThrowable>() {
            @Override
            public void accept(MainActivity activity, ResponseThrowable throwable) throws Exception {
                LogUtils.d(throwable.message);
            }
        });
    }
}
