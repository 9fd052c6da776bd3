/*
 * Sends a login request for the live service on behalf of an encryption dialog fragment and
 * reports a single success-or-failure outcome to it. It talks to a separate live-service host
 * through createLiveHttpApi and uses toKeepTransformers instead of the toTransformers used by the
 * other presenters. A result of -1 in the body counts as failure even though the call itself
 * succeeded.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.LiveListEncryptBean;
import com.zentalia.futures.model.strategy.fragment.LiveEncryptDialogFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class LiveEncryptPresenter extends BaseRequestPresenter<LiveEncryptDialogFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered under the literal id 147 rather than a RequestCommand constant, so the
        // fragment must start it with that same number.
        restartableFirst(147,
                new Function0<Observable<LiveListEncryptBean>>() {
                    @Override
                    public Observable<LiveListEncryptBean> apply() {
                        return HttpRetrofitClient.getInstance("https://live.host.example/", false).createLiveHttpApi()
                                .encryptLiveLogin(requestContext)
                                .compose(HttpRetrofitClient
                                        .<LiveListEncryptBean>toKeepTransformers());
                    }
                }, new BiConsumer<LiveEncryptDialogFragment, LiveListEncryptBean>() {
                    @Override
                    public void accept(LiveEncryptDialogFragment target, LiveListEncryptBean data) throws Exception {
                        // Only -1 is treated as a rejection, and the server's message is passed to
                        // onFail. Every other result value reaches onSuccess.
                        if(data.getResult() == -1) {
                            target.onFail(data.getMsg());
                        }else{
                            target.onSuccess();
                        }
                    }
                }, new BiConsumer<LiveEncryptDialogFragment, ResponseThrowable>() {
                    @Override
                    public void accept(LiveEncryptDialogFragment target, ResponseThrowable error) throws Exception {
                        // Request errors reach the same onFail as a -1 result, so the fragment
                        // handles both kinds of failure in one place.
                        target.onFail(error.message);
                    }
                });

    }


}
