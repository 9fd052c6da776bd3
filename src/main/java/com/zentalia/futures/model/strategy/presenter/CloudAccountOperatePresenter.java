/*
 * Fetches one hosting record for a fragment with a single request, using the same
 * qryhisaccountdetail call as the history detail screen. Success passes only the inner data to the
 * fragment. Failure ends the host activity's refresh and shows a toast.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.model.strategy.fragment.CloudAccountOperateFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Its view is a fragment, not an activity, so refresh state is reached through the fragment's host
 * activity.
 */
public class CloudAccountOperatePresenter extends BaseRequestPresenter<CloudAccountOperateFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Sends requestContext as it stands when the request starts.
        restartableFirst(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_OPERATE_DETAIL,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .qryhisaccountdetail(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountOperateFragment, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountOperateFragment target, CloudHostingBean data) throws Exception {
                        // A response whose data field is null is dropped without calling the
                        // fragment, so the view keeps what it showed before.
                        if (data.data != null)
                        target.onData(data.data);
                    }
                }, new BiConsumer<CloudAccountOperateFragment, ResponseThrowable>() {
                    // The host activity is cast to BaseRefreshActivity. This presenter may only be
                    // used by fragments inside such an activity, or the cast throws
                    // ClassCastException.
                    @Override
                    public void accept(CloudAccountOperateFragment fragment, ResponseThrowable error) throws Exception {
                        ((BaseRefreshActivity)fragment.getBaseActivity()).requestComplete();
                        ToastUtils.failToast(error.message);
                    }
                });
    }


}
