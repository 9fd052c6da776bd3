/*
 * Loads the About screen data: one request, registered under REQUEST_USER_ABOUT when the presenter
 * is created, fetches an AboutBean using the shared requestContext and hands it to AboutActivity,
 * or shows the error message as a short toast on failure.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.AboutBean;
import com.zentalia.futures.model.mine.activity.AboutActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 关于
 */
public class AboutPresenter extends BaseRequestPresenter<AboutActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registering with restartableFirst does not call the factory here; the request is only
        // built when the command is started.
        restartableFirst(
                RequestCommand.REQUEST_USER_ABOUT,
                new Function0<Observable<AboutBean>>() {
                    @Override
                    public Observable<AboutBean> apply() {
                        // The Retrofit client is fetched each time the factory runs, and
                        // requestContext is read at that moment, so whatever parameters were set
                        // on it before starting are sent.
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().about(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<AboutActivity, AboutBean>() {
                    @Override
                    public void accept(AboutActivity activity, AboutBean response) throws Exception {
                        activity.onData(response);
                    }
                },
                new BiConsumer<AboutActivity, ResponseThrowable>() {
                    @Override
                    public void accept(AboutActivity activity, ResponseThrowable response) throws Exception {
                        // A failure only shows the message; the activity is not told, so its view
                        // stays as it was.
                        ToastUtils.showShort(response.message);
                    }
                });
    }
}
