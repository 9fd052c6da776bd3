/*
 * Reads and updates a login length setting for the trades settings activity through the trading
 * API. Request 92 loads the available options and the default index, marks the default option as
 * chosen, and hands the bean to the activity. Request 93 submits the choice. On success it hides
 * the loading dialog, calls the activity's requestData and dismisses the activity. On failure it
 * shows the error in a toast.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.model.trades.activity.TradesSettingActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class TradesSettingPresenter extends BaseRequestPresenter<TradesSettingActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(92, new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().qryLoginLength(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesSettingActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesSettingActivity v, FuturesAccountBean beans) throws Exception {
                        // Rebuilds the option list so that only the entry at defaultIndex has its
                        // choose flag set and every other entry is cleared. With three options and
                        // defaultIndex 1, only the second is chosen; an out-of-range index leaves
                        // none chosen.
                        List<FuturesAccountBean> data = new ArrayList<>();
                        for (int i = 0; i < beans.data.size(); i++) {
                            FuturesAccountBean bean = beans.data.get(i);
                            bean.setChoose(i == beans.defaultIndex);
                            data.add(bean);
                        }
                        // onData receives the same bean, with its data swapped for the rebuilt
                        // list.
                        beans.data = data;
                        v.onData(beans);
                    }
                }, new BiConsumer<TradesSettingActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesSettingActivity v, ResponseThrowable throwable) throws Exception {

                    }
                }
        );

        restartableFirst(93, new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().setLoginLength(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesSettingActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesSettingActivity v, FuturesAccountBean beans) throws Exception {
                        // The loading dialog is hidden in both handlers, so it never stays up
                        // after the request ends, whichever way it ends.
                        v.hideLoadingDialog();
                        v.requestData();
                        v.dismiss();
                    }
                }, new BiConsumer<TradesSettingActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesSettingActivity v, ResponseThrowable throwable) throws Exception {
                        // Failure leaves the activity open and shows the server message.
                        v.hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                }
        );

    }

}
