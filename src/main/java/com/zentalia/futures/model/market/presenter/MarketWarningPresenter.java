/*
 * Backs the price warning settings screen. It polls the user's warning settings and hands each
 * result to the activity, and it saves edited settings under a separate id. Both requests read
 * requestContext when started. A successful save hides the dialog, confirms, and then calls
 * finishAndJump.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketInfoWarningBean;
import com.zentalia.futures.model.market.activity.MarketWarningActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MarketWarningPresenter extends BaseRequestPresenter<MarketWarningActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registered through restartableLatestCache, as the other polled requests in these
        // presenters are, while the save below uses restartableFirst.
        restartableLatestCache(RequestCommand.REQUEST_MARKET_WARNING_INFO, new Function0<Observable<MarketInfoWarningBean>>() {
            @Override
            public Observable<MarketInfoWarningBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .getUserSetting(requestContext)
                        .compose(HttpRetrofitClient.<MarketInfoWarningBean>toPollRequest(1))
                        .compose(HttpRetrofitClient.<MarketInfoWarningBean>toTransformers());
            }
        }, new BiConsumer<MarketWarningActivity, MarketInfoWarningBean>() {
            @Override
            public void accept(MarketWarningActivity view, MarketInfoWarningBean bean) throws Exception {
                // Loading is hidden before the data is shown; on error the page instead switches
                // to the empty tip, using the throwable's getMessage().
                view.getTipsHelper().hideLoading();
                view.onData(bean);
            }
        }, new BiConsumer<MarketWarningActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketWarningActivity view, ResponseThrowable throwable) throws Exception {
                view.getTipsHelper().showEmpty(throwable.getMessage());
            }
        });

        restartableFirst(RequestCommand.REQUEST_MARKET_WARNING_SAVE, new Function0<Observable<BaseBean>>() {
            @Override
            public Observable<BaseBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .setUserSetting(requestContext)
                        .compose(HttpRetrofitClient.<BaseBean>toTransformers());
            }
        }, new BiConsumer<MarketWarningActivity, BaseBean>() {
            @Override
            public void accept(MarketWarningActivity view, BaseBean baseBean) throws Exception {
                // The dialog is dismissed on both success and failure; on success, finishAndJump
                // runs only after the toast.
                view.hideLoadingDialog();
                ToastUtils.showShort("设置成功");
                view.finishAndJump();
            }
        }, new BiConsumer<MarketWarningActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketWarningActivity view, ResponseThrowable throwable) throws Exception {
                view.hideLoadingDialog();
                ToastUtils.failToast(throwable.getMessage());
            }
        });

    }
}
