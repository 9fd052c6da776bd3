/*
 * Backs the push-setting screen with two registered requests on the inherited requestContext. One
 * fetches the list of MsgPushSettingBean items and hands it to PushSettingActivity.onData. The
 * other sends a changed setting. A fresh default API is created from HttpRetrofitClient each time
 * a request is built.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MsgPushSettingBean;
import com.zentalia.futures.model.mine.activity.PushSettingActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class PushSettingPresenter extends BaseRequestPresenter<PushSettingActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The list load is composed with toTransformer, while the change request below uses
        // toTransformers.
        restartableFirst(RequestCommand.REQUEST_MINE_PUSH_SETTING,
                new Function0<Observable<List<MsgPushSettingBean>>>() {
                    @Override
                    public Observable<List<MsgPushSettingBean>> apply() {
                        return HttpRetrofitClient.getInstance(true)
                                .createDefaultApi()
                                .getMsgPushSettingList(requestContext)
                                .compose(HttpRetrofitClient.toTransformer());

                    }
                },
                new BiConsumer<PushSettingActivity, List<MsgPushSettingBean>>() {
                    @Override
                    public void accept(PushSettingActivity view, List<MsgPushSettingBean> data) throws Exception {
                        // requestComplete is called first on both outcomes, so the view leaves its
                        // loading state whether data or an error arrives.
                        view.requestComplete();
                        view.onData(data);

                    }
                }, new BiConsumer<PushSettingActivity, ResponseThrowable>() {
                    @Override
                    public void accept(PushSettingActivity view, ResponseThrowable throwable) throws Exception {
                        view.requestComplete();
                        // A failed load shows the error message in the empty-state tip rather than
                        // a toast, so the blank list area explains itself.
                        view.getTipsHelper().showEmpty(throwable.message);
                    }
                }
        );

        // Sends whatever setting values the caller put into requestContext. The result body is not
        // read.
        restartableFirst(RequestCommand.REQUEST_MINE_PUSH_SETTING_CHANGE,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        return HttpRetrofitClient.getInstance(true)
                                .createDefaultApi()
                                .setMsgSetting(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<PushSettingActivity, BaseBean>() {
                    @Override
                    public void accept(PushSettingActivity view, BaseBean bean) throws Exception {
                        // The loading dialog is hidden on both paths, and only a failure also
                        // shows a toast.
                        view.hideLoadingDialog();

                    }
                }, new BiConsumer<PushSettingActivity, ResponseThrowable>() {
                    @Override
                    public void accept(PushSettingActivity view, ResponseThrowable e) throws Exception {
                        view.hideLoadingDialog();
                        ToastUtils.failToast(e.message);
                    }
                }
        );
    }

}
