/*
 * Presenter for the splash screen. On creation it registers one restartable request for
 * advertisement data, sent to the user API base URL. The request carries the pack type and version
 * held in requestContext, plus the device screen width and height. The activity gets onData on
 * both paths: the bean on success and null on failure, so it can move on whichever way the request
 * ends.
 */
package com.zentalia.futures.model.main;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.AdvertiseBean;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.statusbar.UIDisplayHelper;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class SplashPresenter extends BaseRequestPresenter<SplashActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_ADVERTISE,
                new Function0<Observable<AdvertiseBean>>() {
                    @Override
                    public Observable<AdvertiseBean> apply() {
                        // apply() receives no activity, so the screen size is read through the
                        // application context from AppContext.
                        return HttpRetrofitClient
                                .getInstance(AppConstants.API_USER_URL)
                                .create(DefaultHttpService.class)
                                .getAdvertise(requestContext.getPackType(), requestContext.getVersion(),
                                        UIDisplayHelper.getScreenWidth(AppContext.getContext()),
                                        UIDisplayHelper.getScreenHeight(AppContext.getContext()))
                                .compose(HttpRetrofitClient.<AdvertiseBean>toTransformers());
                    }
                },
                new BiConsumer<SplashActivity, AdvertiseBean>() {
                    @Override
                    public void accept(SplashActivity activity, AdvertiseBean advertiseBean) throws Exception {
                        // There is no null check here, unlike the main presenter, so the bean may
                        // reach the log and onData as null.
                        ELogUtils.e("advertiseBean " + new Gson().toJson(advertiseBean));
                        // onData must accept null, because the error callback below also calls it
                        // with null.
                        activity.onData(advertiseBean);
                    }
                },
                new BiConsumer<SplashActivity, ResponseThrowable>() {
                    @Override
                    public void accept(SplashActivity activity, ResponseThrowable throwable) throws Exception {
                        // Passing null lets the activity handle a failed request the same way as
                        // an empty result instead of waiting on a reply that will not come.
                        activity.onData(null);
                    }
                });
    }

}
