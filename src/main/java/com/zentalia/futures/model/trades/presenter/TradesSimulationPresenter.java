/*
 * Handles the virtual trading account for the simulation fragment. One request reads whether the
 * account is open, and another opens it. Both go to the virtual-trading base URL with parameters
 * from the inherited requestContext. Both success paths call the same onData and pass the request
 * id read from requestContext along with the account bean.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.VirAccountBean;
import com.zentalia.futures.model.trades.fragment.TradesSimulationFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesSimulationPresenter extends BaseRequestPresenter<TradesSimulationFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_VIR_OPEN_STATE, new Function0<Observable<VirAccountBean>>() {
                    @Override
                    public Observable<VirAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi()
                                .openState(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesSimulationFragment, VirAccountBean>() {
                    @Override
                    public void accept(TradesSimulationFragment v, VirAccountBean beans) throws Exception {
                        // The id is read when the result is delivered, not when the request
                        // started, so it reflects whatever requestContext holds at that moment.
                        v.onData(requestContext.getRequestID(), beans);
                    }
                }, new BiConsumer<TradesSimulationFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesSimulationFragment v, ResponseThrowable throwable) throws Exception {
                        // A failed state query shows the message with showShort, while a failed
                        // open request below uses failToast.
                        ToastUtils.showShort(throwable.message);
                    }
                }
        );
        // Opening the account also returns a VirAccountBean, which goes to the same onData as the
        // state query.
        restartableFirst(RequestCommand.REQUEST_VIR_OPEN_TRADES, new Function0<Observable<VirAccountBean>>() {
                    @Override
                    public Observable<VirAccountBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi().openTades(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesSimulationFragment, VirAccountBean>() {
                    @Override
                    public void accept(TradesSimulationFragment v, VirAccountBean beans) throws Exception {
                        v.onData(requestContext.getRequestID(), beans);
                    }
                }, new BiConsumer<TradesSimulationFragment, ResponseThrowable>() {
                    @Override
                    public void accept(final TradesSimulationFragment v, final ResponseThrowable throwable) throws Exception {
                        ToastUtils.failToast(throwable.message);
                    }
                }
        );

    }

}
