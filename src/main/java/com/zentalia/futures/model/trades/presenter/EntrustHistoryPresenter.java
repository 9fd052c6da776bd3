/*
 * Loads entrust history for a fragment hosted by the entrust trade history activity. The history
 * request goes to the general trades URL. When AppContext.isQiHuoTao() is true, the symbols of the
 * returned trades are looked up on a quote service, and each trade takes its contract name and ID
 * from the matching result by position. Success shows the list or an empty message; failure shows
 * the error both in the empty view and as a long toast.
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
import com.zentalia.futures.model.trades.activity.EntrusTradeHistoryActivity;
import com.zentalia.futures.model.trades.fragment.EntrustHistoryFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.List;

public class EntrustHistoryPresenter extends BaseRequestPresenter<EntrustHistoryFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_ENTRUST_HISTORY,
                new Function0<Observable<TradesBean>>() {
                    @Override
                    public Observable<TradesBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .queryEntrustHistory(requestContext)
                                .compose(HttpRetrofitClient.toTransformers())
                                .flatMap(new Function<TradesBean, ObservableSource<TradesBean>>() {
                                    @Override
                                    public ObservableSource<TradesBean> apply(final TradesBean tradesBean) throws Exception {
                                        // Kept final so the inner quote callback can write names
                                        // back into the same list.
                                        final List<TradesBean> tradesBeans = tradesBean.data;
                                        if (AppContext.isQiHuoTao()){
                                            // getSymbols builds one query string from the trades;
                                            // when it is empty, the history is returned unchanged
                                            // with no quote call.
                                            String symbols = TradesManager.getSymbols(tradesBeans);
                                            if (TextUtils.isEmpty(symbols)){
                                                return Observable.just(tradesBean);
                                            }
                                            return HttpRetrofitClient.getInstance("https://quotes.example/").createMarketHttpApi()
                                                    .qryContractPriceBySymbol(symbols)
                                                    .compose(HttpRetrofitClient.toTransformer())
                                                    .flatMap(new Function<List<TradeMarketBean>, ObservableSource<TradesBean>>() {
                                                        @Override
                                                        public ObservableSource<TradesBean> apply(List<TradeMarketBean> results) throws Exception {
                                                            // Pairs trades and quotes by index, so the quote
                                                            // list must be in the same order and at least as
                                                            // long. With 3 trades and 3 quotes, trade i takes
                                                            // its name and contract ID from quote i. With only 2
                                                            // quotes, the third get throws and the stream fails.
                                                            for (int i = 0; i < tradesBeans.size(); i++) {
                                                                TradesBean bean = tradesBeans.get(i);
                                                                bean.name = results.get(i).getContractName();
                                                                // The numeric contract ID is stored as a string.
                                                                bean.contractID = String.valueOf(results.get(i).getContractID());
                                                            }
                                                            tradesBean.data = tradesBeans;
                                                            return Observable.just(tradesBean);
                                                        }
                                                    });
                                        } else {
                                            // Without the flag the history passes through
                                            // untouched.
                                            return Observable.just(tradesBean);
                                        }
                                    }
                                });
                    }
                }, new BiConsumer<EntrustHistoryFragment, TradesBean>() {
                    // The fragment's activity is cast to EntrusTradeHistoryActivity to hide its
                    // dialog, so any other host activity would throw ClassCastException here.
                    @Override
                    public void accept(EntrustHistoryFragment fragment, TradesBean data) throws Exception {
                        ((EntrusTradeHistoryActivity) fragment.getActivity()).hideLoadingDialog();
                        fragment.requestComplete();
                        // An empty list, like a null response, shows the no-data placeholder
                        // instead of calling onData.
                        if (data != null && data.data.size() > 0) {
                            fragment.onData(data.data);
                        } else {
                            fragment.showEmptyData("暂无数据");
                        }
                    }
                }, new BiConsumer<EntrustHistoryFragment, ResponseThrowable>() {
                    @Override
                    public void accept(EntrustHistoryFragment fragment, ResponseThrowable error) throws Exception {
                        ((EntrusTradeHistoryActivity) fragment.getActivity()).hideLoadingDialog();
                        fragment.requestComplete();
                        // Errors fill the empty view and also raise a long toast with the same
                        // message.
                        fragment.showEmptyData(error.message);
                        ToastUtils.showLong(error.message);
                    }
                });
    }
}
