/*
 * Drives the account center screen with three requests keyed by RequestCommand ids: loading the
 * user profile, a device sync whose success logs the user out, and setting the user name. A
 * successful name change starts the profile request again so the screen reloads, and posts a
 * string event on RxBus for other subscribers. Every failure is shown as a short toast with the
 * server message.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.model.mine.activity.AccoutCenterActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class AccoutCenterPresenter extends BaseRequestPresenter<AccoutCenterActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Unlike the other two requests, the profile request is registered with
        // restartableLatestCache; it is also started again from the name callback below.
        restartableLatestCache(
                RequestCommand.REQUEST_USER_INFO,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().persionalProfile(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<AccoutCenterActivity, UserBean>() {
                    @Override
                    public void accept(AccoutCenterActivity activity, UserBean response) throws Exception {
                        activity.onData(response);
                    }
                },
                new BiConsumer<AccoutCenterActivity, ResponseThrowable>() {
                    @Override
                    public void accept(AccoutCenterActivity activity, ResponseThrowable response) throws Exception {
                        ToastUtils.showShort(response.message);
                    }
                });

        // Device sync success is treated as the end of the session: the returned UserBean is
        // ignored and the activity is told to log out.
        restartableFirst(
                RequestCommand.REQUEST_USER_DEVICE_SYNC,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().deviceSync(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<AccoutCenterActivity, UserBean>() {
                    @Override
                    public void accept(AccoutCenterActivity activity, UserBean response) throws Exception {
                        activity.resultLogout();
                    }
                },
                new BiConsumer<AccoutCenterActivity, ResponseThrowable>() {
                    @Override
                    public void accept(AccoutCenterActivity activity, ResponseThrowable response) throws Exception {
                        ToastUtils.showShort(response.message);
                    }
                });

        restartableFirst(
                RequestCommand.REQUEST_USER_NAME,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        // The new name is whatever the caller put on requestContext before
                        // starting REQUEST_USER_NAME; this factory adds nothing to it.
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().setUserName(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<AccoutCenterActivity, UserBean>() {
                    @Override
                    public void accept(AccoutCenterActivity activity, UserBean response) throws Exception {
                        // Refetches the profile instead of using the returned UserBean, so the
                        // shown data comes from the profile request.
                        start(RequestCommand.REQUEST_USER_INFO);
                        // The posted string is the only link to listeners elsewhere, so it must
                        // match exactly what they filter on.
                        RxBus.getDefault().post("com.zentalia.futures.UPDATE_NICK");
                    }
                },
                new BiConsumer<AccoutCenterActivity, ResponseThrowable>() {
                    @Override
                    public void accept(AccoutCenterActivity activity, ResponseThrowable response) throws Exception {
                        ToastUtils.showShort(response.message);
                    }
                });
    }
}
