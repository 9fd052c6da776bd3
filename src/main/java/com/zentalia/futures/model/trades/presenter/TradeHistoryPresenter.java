/*
 * Loads historical entrust trade records for the history fragment. In the isQiHuoTao flavour it
 * first fills in each record's contract name and ID from a market price query. The request under
 * the trade-history command fetches the records, then a flatMap either passes them through or,
 * when symbols exist, queries the market API and copies name and contractID by position. On both
 * success and failure the host activity's loading dialog closes and the fragment's pending request
 * ends. The fragment then shows the data, an empty state or the error.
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
import com.zentalia.futures.model.trades.fragment.TradeHistoryFragment;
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

/**
 * 历史委托交易记录
 */

public class TradeHistoryPresenter extends BaseRequestPresenter<TradeHistoryFragment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(RequestCommand.REQUEST_TRADE_HISTORY, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                        .createTradeHttpApi(key)
                        .queryTradeHistory(requestContext)
                        .compose(HttpRetrofitClient.toTransformers())
                        .flatMap(new Function<TradesBean, ObservableSource<TradesBean>>() {
                            @Override
                            public ObservableSource<TradesBean> apply(final TradesBean tradesBean) throws Exception {
                                // tradesBeans is final so the inner function can modify these same
                                // records and attach them back to the outer bean.
                                final List<TradesBean> tradesBeans = tradesBean.data;
                                if (AppContext.isQiHuoTao()) {
                                    // Symbols come from TradesManager.getSymbols over the records.
                                    // An empty string means there is nothing to look up, so the
                                    // bean passes through unchanged and no market call is made.
                                    String symbols = TradesManager.getSymbols(tradesBeans);
                                    if (TextUtils.isEmpty(symbols)) {
                                        return Observable.just(tradesBean);
                                    } else {
                                        return HttpRetrofitClient.getInstance("https://hq.example/")
                                                .createMarketHttpApi()
                                                .qryContractPriceBySymbol(symbols)
                                                .compose(HttpRetrofitClient.toTransformer())
                                                .flatMap(new Function<List<TradeMarketBean>, ObservableSource<TradesBean>>() {
                                                    @Override
                                                    public ObservableSource<TradesBean> apply(List<TradeMarketBean> marketBeans) throws Exception {
                                                        // Records and market entries are matched by index,
                                                        // so the market list must be in the same order as
                                                        // the records and at least as long. For example,
                                                        // record 0 takes its name from market entry 0, and a
                                                        // contract ID of 42 is stored as the string "42".
                                                        for (int i = 0; i < tradesBeans.size(); i++) {
                                                            TradesBean bean = tradesBeans.get(i);
                                                            bean.name = marketBeans.get(i).getContractName();
                                                            bean.contractID = String.valueOf(marketBeans.get(i).getContractID());
                                                        }
                                                        // Reassigns the same list object, so the bean
                                                        // carries the enriched records.
                                                        tradesBean.data = tradesBeans;
                                                        return Observable.just(tradesBean);
                                                    }
                                                });
                                    }
                                } else {
                                    return Observable.just(tradesBean);
                                }
                            }
                        });
            }
        }, new BiConsumer<TradeHistoryFragment, TradesBean>() {
            // The host activity is cast to EntrusTradeHistoryActivity to close its loading dialog,
            // so this fragment must be attached to that activity type when results arrive.
            @Override
            public void accept(TradeHistoryFragment tradeHistoryFragment, TradesBean tradesBean) throws Exception {
                ((EntrusTradeHistoryActivity) tradeHistoryFragment.getActivity()).hideLoadingDialog();
                tradeHistoryFragment.requestComplete();
                // A null bean or an empty data list shows the fixed empty message instead of
                // calling onData.
                if (tradesBean != null && tradesBean.data.size() > 0) {
                    tradeHistoryFragment.onData(tradesBean.data);
                } else {
                    tradeHistoryFragment.showEmptyData("\u6682\u65e0\u6570\u636e");
                }
            }
        }, new BiConsumer<TradeHistoryFragment, ResponseThrowable>() {
            @Override
            public void accept(TradeHistoryFragment tradeHistoryFragment, ResponseThrowable responseThrowable) throws Exception {
                ((EntrusTradeHistoryActivity) tradeHistoryFragment.getActivity()).hideLoadingDialog();
                tradeHistoryFragment.requestComplete();
                // The error message is shown both as the empty-state text and as a long toast.
                tradeHistoryFragment.showEmptyData(responseThrowable.message);
                ToastUtils.showLong(responseThrowable.message);
            }
        });
    }

}
