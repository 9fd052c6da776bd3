/*
 * Loads the order record list for the record activity, from either the real trading service or the
 * virtual one. The real-trade result can be enriched when AppContext.isQiHuoTao() is true and the
 * orders yield a non-empty symbol string. In that case a second request fetches quotes for those
 * symbols and copies last price, contract name and contract id onto each order before the list
 * reaches the activity. Every handler calls requestComplete first. An empty list shows a
 * placeholder text, and a failure shows the server message. Only the real-trade failure may also
 * log the trading session out.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradeMarketBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.activity.TradesRecordActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.List;

public class TradesRecordPresenter extends BaseRequestPresenter<TradesRecordActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER_RECORD, new Function0<Observable<List<TradesBean>>>() {
                    @Override
                    public Observable<List<TradesBean>> apply() {
                        // Orders are fetched first, then passed through a flatMap that either
                        // re-emits them unchanged or chains a quote request. flatMap propagates
                        // errors, so a failed quote request fails the whole record request. The
                        // error handler below then runs instead of the unenriched list being
                        // delivered.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi(key).qryOrder(requestContext).compose(HttpRetrofitClient.toTransformer()).flatMap(new Function<List<TradesBean>, ObservableSource<List<TradesBean>>>() {
                            @Override
                            public ObservableSource<List<TradesBean>> apply(final List<TradesBean> bean) throws Exception {
                                if (AppContext.isQiHuoTao()) {
                                    // TradesManager builds the symbols string from the orders. An
                                    // empty string means there is nothing to price, so the list is
                                    // emitted as is.
                                    String symbols = TradesManager.getSymbols(bean);
                                    if (TextUtils.isEmpty(symbols)) {
                                        return Observable.just(bean);
                                    } else {
                                        return HttpRetrofitClient.getInstance("https://hq.market.example/").createMarketHttpApi()
                                                .qryContractPriceBySymbol(symbols).compose(HttpRetrofitClient.toTransformer())
                                                .flatMap(new Function<List<TradeMarketBean>, ObservableSource<List<TradesBean>>>() {

                                                    @Override
                                                    public ObservableSource<List<TradesBean>> apply(List<TradeMarketBean> tradePositionBeen) throws Exception {
                                                        // Quotes are matched to orders by index, not by
                                                        // symbol. The quote list must therefore have at
                                                        // least as many entries as the order list, in the
                                                        // same order. For orders [A, B], the first quote
                                                        // fills A and the second fills B. The orders are
                                                        // changed in place and the same list is re-emitted.
                                                        for (int i = 0; i < bean.size(); i++) {
                                                            TradesBean tradesBean = bean.get(i);
                                                            tradesBean.lastPx = tradePositionBeen.get(i).getLastPx();
                                                            tradesBean.name = tradePositionBeen.get(i).getContractName();
                                                            tradesBean.contractID = String.valueOf(tradePositionBeen.get(i).getContractID());
                                                        }
                                                        return Observable.just(bean);
                                                    }
                                                });
                                    }
                                } else {
                                    return Observable.just(bean);
                                }

                            }
                        });
                    }
                }, new BiConsumer<TradesRecordActivity, List<TradesBean>>() {
                    @Override
                    public void accept(TradesRecordActivity v, List<TradesBean> beans) throws Exception {
                        // requestComplete runs before the empty check, so the activity ends its
                        // loading state even when nothing is shown.
                        v.requestComplete();
                        if (beans == null || beans.isEmpty()) {
                            v.getTipsHelper().showEmpty("暂无交易记录");
                            return;
                        }
                        v.onData(beans);
                    }
                }, new BiConsumer<TradesRecordActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesRecordActivity v, final ResponseThrowable throwable) throws Exception {
                        v.requestComplete();
                        v.getTipsHelper().showEmpty(throwable.message);
                        // Only the TRADES_LOGOUT code triggers TradesManager.logout, with the
                        // inherited key, after the message has been shown.
                        if (throwable.code == RequestErrorCode.TRADES_LOGOUT) {
                            TradesManager.logout(v, key);
                        }
                    }
                }
        );


        // Virtual orders skip both the quote enrichment and the logout handling.
        restartableFirst(RequestCommand.REQUEST_VIR_TRADES_ORDER, new Function0<Observable<List<TradesBean>>>() {
                    @Override
                    public Observable<List<TradesBean>> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi().qryOrder(requestContext).compose(HttpRetrofitClient.toTransformer());
                    }
                }, new BiConsumer<TradesRecordActivity, List<TradesBean>>() {
                    @Override
                    public void accept(TradesRecordActivity v, List<TradesBean> beans) throws Exception {
                        v.requestComplete();
                        if (beans == null || beans.isEmpty()) {
                            v.getTipsHelper().showEmpty("暂无交易记录");
                            return;
                        }
                        v.onData(beans);
                    }
                }, new BiConsumer<TradesRecordActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesRecordActivity v, final ResponseThrowable throwable) throws Exception {
                        v.requestComplete();
                        v.getTipsHelper().showEmpty(throwable.message);
                    }
                }

        );
    }

}
