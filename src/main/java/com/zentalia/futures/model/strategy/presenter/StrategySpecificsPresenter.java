/*
 * Runs subscribe and unsubscribe requests for a strategy detail screen, each registered in
 * onCreate under its own id and built from the shared requestContext. On success a handler hides
 * the activity's loading dialog, switches the subscribe button text to the opposite action, posts
 * the same string event on the default RxBus and shows a success toast. On failure it hides the
 * dialog and toasts the error message. The sub flag is read and written only through its accessors
 * here.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class StrategySpecificsPresenter extends BaseRequestPresenter<StrategySpecificsActivity> {

    private static final int REQUEST_TAKE_STRATEGY = 117;
    private static final int REQUEST_UN_TAKE_STRATEGY = 118;

    /**
     * The request handlers here do not change this flag, so it stays as last set through setSub.
     */
    private boolean sub;
    private String strategyDesc;
    private StrategySpecificsActivity strategyDetailsActivity;


    @Override
    protected void onTakeView(StrategySpecificsActivity view) {
        super.onTakeView(view);
        // The handlers below use the activity they are passed, not this stored reference.
        strategyDetailsActivity = view;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_TAKE_STRATEGY,
                new Function0<Observable<StrategyBean>>() {
                    @Override
                    public Observable<StrategyBean> apply() {
                        return HttpRetrofitClient
                                .getInstance(true)
                                .createDefaultApi()
                                .takeStrategy(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<StrategySpecificsActivity, StrategyBean>() {
                    @Override
                    public void accept(StrategySpecificsActivity activity, StrategyBean bean) throws Exception {
                        activity.hideLoadingDialog();
                        // After subscribing, the button offers the cancel action.
                        activity.setSudText(R.string.cancel_subscribe);
                        // Both the take and untake handlers post this same string, so a listener
                        // learns that the subscription changed but not in which direction.
                        RxBus.getDefault().post("com.zentalia.futures.QUANTIFY_SUB");
                        ToastUtils.successToast("订阅成功");
                    }
                },
                new BiConsumer<StrategySpecificsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(StrategySpecificsActivity activity, ResponseThrowable throwable) throws Exception {
                        // The dialog is hidden on both outcomes. On failure the button text is
                        // left as it was.
                        activity.hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                });

        restartableFirst(REQUEST_UN_TAKE_STRATEGY,
                new Function0<Observable<StrategyBean>>() {
                    @Override
                    public Observable<StrategyBean> apply() {
                        return HttpRetrofitClient
                                .getInstance(true)
                                .createDefaultApi()
                                .unTakeStrategy(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<StrategySpecificsActivity, StrategyBean>() {
                    @Override
                    public void accept(StrategySpecificsActivity activity, StrategyBean bean) throws Exception {
                        activity.hideLoadingDialog();
                        // After cancelling, the button offers subscribing again.
                        activity.setSudText(R.string.add_subscribe);
                        RxBus.getDefault().post("com.zentalia.futures.QUANTIFY_SUB");
                        ToastUtils.successToast("订阅取消");
                    }
                },
                new BiConsumer<StrategySpecificsActivity, ResponseThrowable>() {
                    @Override
                    public void accept(StrategySpecificsActivity activity, ResponseThrowable throwable) throws Exception {
                        activity.hideLoadingDialog();
                        // Same failure handling as the subscribe request: the dialog closes and
                        // the button text is unchanged.
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }

    private void setStrategyDesc(String strategyDesc) {
        this.strategyDesc = strategyDesc;
    }

    public boolean isSub() {
        return sub;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }
}
