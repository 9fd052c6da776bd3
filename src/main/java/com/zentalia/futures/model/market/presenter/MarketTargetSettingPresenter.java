/*
 * Serves the indicator settings screen with two requests, both built from requestContext when
 * started. One checks the indicator membership status and passes the bean to the view. The other
 * fetches the account info, whose customer phone the view shows in a dialog. They use the same
 * ids, 151 and 0, as the matching requests in MarketInfoPresenter.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketSettingIndicatorBean;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.model.market.activity.MarketTargetSettingActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MarketTargetSettingPresenter extends BaseRequestPresenter<MarketTargetSettingActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 查询指标是否开通会员
        restartableFirst(151, new Function0<Observable<MarketSettingIndicatorBean>>() {
            @Override
            public Observable<MarketSettingIndicatorBean> apply() {
                // This is the same membership request as in MarketInfoPresenter, except that a
                // failure here is shown as a toast.
                return HttpRetrofitClient.getInstance(true)
                        .createDefaultApi()
                        .checkIndicatorStatus(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<MarketTargetSettingActivity, MarketSettingIndicatorBean>() {
            @Override
            public void accept(MarketTargetSettingActivity view, MarketSettingIndicatorBean bean) throws Exception {
                view.setVipStatus(bean);
            }
        }, new BiConsumer<MarketTargetSettingActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketTargetSettingActivity view, ResponseThrowable throwable) throws Exception {
                ToastUtils.failToast(throwable.message);
            }
        });

        // 联系人
        restartableFirst(0, new Function0<Observable<MineBean>>() {
            @Override
            public Observable<MineBean> apply() {
                // Errors go through onErrorResumeNext with HttpResponseFunc, and the chain only
                // switches threads; there is no result transformer as on the request above.
                return HttpRetrofitClient.getInstance(true)
                        .createDefaultApi()
                        .getMineInfo(requestContext)
                        .onErrorResumeNext(new HttpResponseFunc<MineBean>())
                        .compose(HttpRetrofitClient.toThreadSwitch());
            }
        }, new BiConsumer<MarketTargetSettingActivity, MineBean>() {
            @Override
            public void accept(MarketTargetSettingActivity view, MineBean mine) throws Exception {
                // If either value is null, the handler returns at once and leaves the loading
                // dialog open.
                if (view == null | mine == null) {
                    return;
                }
                view.hideLoadingDialog();

                view.showPhoneDialog(mine.getCustomerPhone());
            }
        }, new BiConsumer<MarketTargetSettingActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketTargetSettingActivity view, ResponseThrowable throwable) throws Exception {
                // The view is checked for null before the dialog is hidden; unlike the info
                // screen, the error message is also shown as a toast.
                if (view == null) {
                    return;
                }
                view.hideLoadingDialog();
                ToastUtils.showShort(throwable.message);
            }
        });

    }
}
