/*
 * Loads and changes one cloud-hosting account for the details screen: a detail query, a stop-loss
 * update and a close request, each registered once in onCreate under its RequestCommand id. Each
 * factory sends whatever requestContext holds when it runs, so the view must fill it before the
 * request starts. Results come back to the activity through success and error callbacks. Closing
 * returns to the main trades tab. Setting a stop loss re-runs the detail request so the screen
 * shows fresh data.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Bound to CloudAccountDetailsActivity; every callback receives that activity as target, so it can
 * hide dialogs, navigate or finish it.
 */
public class CloudAccountDetailsPresenter extends BaseRequestPresenter<CloudAccountDetailsActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        // The base onCreate must run first; the restartable registrations below depend on the
        // state it sets up.
        super.onCreate(savedState);
        // Closes hosting for the account. The action screen shows a loading dialog, so both
        // outcomes hide it before doing anything else.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CLOSE,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .closefollow(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountDetailsActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountDetailsActivity target, CloudHostingBean data) throws Exception {
                        target.hideLoadingDialog();
                        ToastUtils.successToast("取消云托管");
                        // Success jumps to the main screen on its trades tab rather than just
                        // finishing, since the details page no longer applies once hosting is
                        // closed.
                        MainActivity.start(target, MainAdapter.INDEX_TRADES);
                    }
                }, new BiConsumer<CloudAccountDetailsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudAccountDetailsActivity target, ResponseThrowable error) throws Exception {
                        target.hideLoadingDialog();
                        ToastUtils.failToast(error.message);
                        // A TRADES_LOGOUT code means the trading session is gone, so the session
                        // for this activity's key is logged out after the failure toast.
                        if (error.code == RequestErrorCode.TRADES_LOGOUT) {
                            TradesManager.logout(target, target.getKey());
                        }

                    }
                });

        // Detail query, registered with a latest-cache restartable. The stop-loss success handler
        // starts it again by id to refresh the page.
        restartableLatestCache(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .qryaccountdetail(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountDetailsActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountDetailsActivity target, CloudHostingBean data) throws Exception {
                        // requestComplete runs before the branch, so a pull-to-refresh indicator
                        // ends on success and on failure alike.
                        target.requestComplete();
                        target.onData(data);
                    }
                }, new BiConsumer<CloudAccountDetailsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudAccountDetailsActivity target, ResponseThrowable error) throws Exception {
                        target.requestComplete();
                        // TRADE_CLOUD_ACCOUNT is handled as a blocking error: a TipDialog shows
                        // the server message, and its single button finishes the activity. Any
                        // other code keeps the page open with an empty-state message.
                        if(error.code == RequestErrorCode.TRADE_CLOUD_ACCOUNT){
                            TipDialog dialog = new TipDialog(target);
                            dialog.show();
                            dialog.initContent(error.message,"知道了");
                            dialog.setCall((view)->{
                                target.finish();
                            });
                        }else{
                            target.getTipsHelper().showEmpty(error.message);
                        }
                    }
                });

        // Stop-loss update. On success it refreshes the details and closes the activity's own
        // tipDialog. The activity must have that dialog set, since it is dereferenced without a
        // check.
        restartableFirst(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_SET_STOP_LOSS,
                new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .setstoploss(requestContext)
                                .compose(HttpRetrofitClient
                                        .<CloudHostingBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountDetailsActivity, CloudHostingBean>() {
                    @Override
                    public void accept(CloudAccountDetailsActivity target, CloudHostingBean data) throws Exception {
                        target.hideLoadingDialog();
                        ToastUtils.successToast("设置止损成功");
                        // Restarting the detail request by id sends the query again, so the screen
                        // shows the new stop-loss value.
                        start(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL);
                        target.tipDialog.dismiss();

                    }
                }, new BiConsumer<CloudAccountDetailsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudAccountDetailsActivity target, ResponseThrowable error) throws Exception {
                        target.hideLoadingDialog();
                        // Same TRADE_CLOUD_ACCOUNT rule as the detail query: the dialog finishes
                        // the activity. Other errors only toast, so the stop-loss dialog stays
                        // open for another try.
                        if(error.code == RequestErrorCode.TRADE_CLOUD_ACCOUNT){
                            TipDialog dialog = new TipDialog(target);
                            dialog.show();
                            dialog.initContent(error.message,"知道了");
                            dialog.setCall((view)->{
                                target.finish();
                            });
                        }else{
                            ToastUtils.failToast(error.message);
                        }
                    }
                });

    }


}
