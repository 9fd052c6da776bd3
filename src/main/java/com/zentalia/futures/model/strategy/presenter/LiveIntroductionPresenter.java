/*
 * Fetches the teacher profile for a live room and gives it to the introduction fragment through a
 * latest-cache request. The request goes to the live-service host, keyed by LiveManager's agent id
 * and the room id held in requestContext. Errors are only toasted and leave the view unchanged.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.LiveTeacherBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.strategy.fragment.LiveIntroductionFagment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * The view type is the fragment class LiveIntroductionFagment, with the name spelled exactly as
 * declared.
 */
public class LiveIntroductionPresenter extends BaseRequestPresenter<LiveIntroductionFagment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_LIVE_ROOM_TEACHER,
                new Function0<Observable<LiveTeacherBean>>() {
                    @Override
                    public Observable<LiveTeacherBean> apply() {
                        // Unlike the other presenters, error mapping is applied here with
                        // onErrorResumeNext(HttpResponseFunc) before only a thread-switching
                        // transformer, instead of using toTransformers.
                        return HttpRetrofitClient.getInstance("https://live.host.example/").createLiveHttpApi()
                                .getLiveTeacherApi(LiveManager.agentID(),requestContext.getRoomId())
                                .onErrorResumeNext(new HttpResponseFunc())
                                .compose(HttpRetrofitClient
                                        .<LiveTeacherBean>toThreadSwitch());
                    }
                }, new BiConsumer<LiveIntroductionFagment, LiveTeacherBean>() {
                    @Override
                    public void accept(LiveIntroductionFagment fagment, LiveTeacherBean data) throws Exception {
                        // The whole teacher bean is forwarded without any null or result check.
                        fagment.onData(data);
                    }
                }, new BiConsumer<LiveIntroductionFagment, ResponseThrowable>() {
                    @Override
                    public void accept(LiveIntroductionFagment fagment, ResponseThrowable error) throws Exception {
                        // No view callback runs on failure, so the fragment keeps whatever it
                        // already showed.
                        ToastUtils.failToast(error.message);
                    }
                });

    }


}
