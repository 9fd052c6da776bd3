/*
 * Backs the cloud-hosting setup screen. It loads either a create page or a modify page, and
 * submits create, modify or close. The two page loads use replay restartables and show errors as
 * an empty state. The three submissions share this class itself as their error handler, so every
 * write failure hides the loading dialog, toasts, and logs out on TRADES_LOGOUT. Every request
 * sends requestContext as it is when that request starts.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.strategy.activity.CloudAccountActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Implements BiConsumer so the class itself can be passed as the error callback for the create,
 * close and update requests.
 */
public class CloudAccountPresenter extends BaseRequestPresenter<CloudAccountActivity> implements BiConsumer<CloudAccountActivity, ResponseThrowable> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Page data for setting up new hosting. It shares the success and error handling of the
        // update-page load below; only the endpoint differs.
        restartableReplay(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE_PAGE,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .createfollowpage(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountActivity target, CloudHostingBean data) throws Exception {
                        // The page-level loading view is hidden before the data is bound.
                        target.getTipsHelper().hideLoading();
                        target.onData(data);
                    }
                }, new BiConsumer<CloudAccountActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudAccountActivity target, ResponseThrowable error) throws Exception {
                        // A failed page load leaves nothing to edit, so the error message becomes
                        // the page's empty state.
                        target.getTipsHelper().showEmpty(error.message);
                    }
                });

        // Page data for editing existing hosting, delivered to the same onData as the create page.
        restartableReplay(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE_PAGE,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .modifyfollowpage(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountActivity target, CloudHostingBean data) throws Exception {
                        target.getTipsHelper().hideLoading();
                        target.onData(data);
                    }
                }, new BiConsumer<CloudAccountActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudAccountActivity target, ResponseThrowable error) throws Exception {
                        target.getTipsHelper().showEmpty(error.message);
                    }
                });

        // Creates hosting. Success toasts and finishes the screen. Failure goes to the shared
        // accept below.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .createfollow(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountActivity target, CloudHostingBean data) throws Exception {
                        target.hideLoadingDialog();

                        ToastUtils.successToast("云托管成功");
                        target.finish();
                    }
                }, this);

        // Same close request as on the details screen, with the same jump to the main trades tab,
        // but errors go through the shared handler.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CLOSE,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .closefollow(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountActivity target, CloudHostingBean data) throws Exception {
                        target.hideLoadingDialog();
                        ToastUtils.successToast("取消云托管");
                        MainActivity.start(target, MainAdapter.INDEX_TRADES);
                    }
                },this);

        // Saves changes to existing hosting. Success toasts and finishes, the same way as create.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .modifyfollow(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountActivity target, CloudHostingBean data) throws Exception {
                        target.hideLoadingDialog();
                        ToastUtils.successToast("修改成功");
                        target.finish();
                    }
                },this);
    }

    /**
     * Shared error handler for the three write requests. The loading dialog is hidden first so it
     * never stays up after a failure.
     */
    @Override
    public void accept(CloudAccountActivity target, ResponseThrowable error) throws Exception {
        target.hideLoadingDialog();
        ToastUtils.failToast(error.message);
        // TRADES_LOGOUT means the trading session has expired, so the session for the activity's
        // key is logged out.
        if (error.code == RequestErrorCode.TRADES_LOGOUT) {
            TradesManager.logout(target, target.getKey());
        }
    }
}
