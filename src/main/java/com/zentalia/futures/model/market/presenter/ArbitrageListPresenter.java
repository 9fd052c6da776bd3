/*
 * Wires the arbitrage list fragment to one request registered in onCreate under
 * REQUEST_ARBITRAGE_LIST. The request reads type and skin from requestContext each time apply
 * runs, so changing them before a restart changes the next query. Success and failure callbacks
 * receive the fragment bound at delivery time, and the failure path chooses between an empty-state
 * tip and a toast depending on whether the list already holds rows.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.ArbitrageBean;
import com.zentalia.futures.model.market.fragment.ArbitrageListFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class ArbitrageListPresenter extends BaseRequestPresenter<ArbitrageListFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registration only builds the observable factory; nothing is fetched until the base
        // presenter starts this command id.
        restartableLatestCache(RequestCommand.REQUEST_ARBITRAGE_LIST,
                new Function0<Observable<List<ArbitrageBean>>>() {
                    @Override
                    public Observable<List<ArbitrageBean>> apply() {
                        // Poll transformer is applied before toTransformer, so whatever
                        // toTransformer does also covers every polled emission.
                        return HttpRetrofitClient.getInstance("https://quotes.example/")
                                .createMarketHttpApi()
                                .arbitrageDataList(requestContext.getType(), requestContext.getSkin())
                                .compose(HttpRetrofitClient.toPollRequest(1))
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                }, new BiConsumer<ArbitrageListFragment, List<ArbitrageBean>>() {
                    @Override
                    public void accept(ArbitrageListFragment view, List<ArbitrageBean> arbitrage) throws Exception {
                        // requestComplete runs before the new rows are applied, on every delivery.
                        view.requestComplete();
                        view.onData(arbitrage);
                    }
                }, new BiConsumer<ArbitrageListFragment, ResponseThrowable>() {
                    @Override
                    public void accept(ArbitrageListFragment view, ResponseThrowable throwable) throws Exception {
                        // With no rows shown yet, the error message becomes the empty-state text;
                        // once rows exist they stay visible and the message is only toasted.
                        if (view.arbitrageAdapter.getData().isEmpty()) {
                            view.getTipsHelper().showEmpty(throwable.message);
                        } else {
                            view.requestComplete();
                            ToastUtils.showShort(throwable.message);
                        }
                    }
                });
    }

}
