/*
 * Fetches one quote snapshot for the contract id and reshapes it into twelve label/value/colour
 * rows before delivery, so the fragment receives a ready-made list rather than the raw bean. Price
 * fields are formatted and coloured through QuoteUtils, the remaining fields pass through as raw
 * strings in white, and limit prices take the rise or fall colour. Error code 1008 becomes
 * onData(null); any other error goes to onError.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.model.market.fragment.MarketDishFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MarketDishPresenter extends BaseRequestPresenter<MarketDishFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_MARKET_FUTURES_DISH,
                new Function0<Observable<List<MarketBean>>>() {
                    @Override
                    public Observable<List<MarketBean>> apply() {
                        // map is placed after toTransformer, so it converts the single bean the
                        // transformed stream emits, not the raw response.
                        return HttpRetrofitClient.getInstance("https://quotes.example/")
                                .createMarketHttpApi()
                                .getMarketDish(requestContext.getContractID())
                                .compose(HttpRetrofitClient.toTransformer())
                                .map(new Function<MarketBean, List<MarketBean>>() {
                                    @Override
                                    public List<MarketBean> apply(MarketBean market) throws Exception {
                                        // A new list is built on each emission; the order of the
                                        // adds below is the order the fragment receives: open,
                                        // settlement, high, low, volume, average, outer, inner,
                                        // previous settlement, previous close, limit up, limit
                                        // down.
                                        List<MarketBean> marketList = new ArrayList<>();
                                        // Open, high and low take their colour from getValueColor
                                        // on the same raw field their text comes from, so text and
                                        // colour always describe one value.
                                        marketList.add(new MarketBean("开盘", QuoteUtils.getValue(market.openP), QuoteUtils.getValueColor(market.openP)));
                                        // 0xffffffff is opaque white in ARGB; settlement is shown
                                        // unformatted.
                                        marketList.add(new MarketBean("结算", market.settlementPrice, 0xffffffff));
                                        marketList.add(new MarketBean("最高", QuoteUtils.getValue(market.highP), QuoteUtils.getValueColor(market.highP)));
                                        marketList.add(new MarketBean("最低", QuoteUtils.getValue(market.lowP), QuoteUtils.getValueColor(market.lowP)));
                                        marketList.add(new MarketBean("成交量", market.curVolume, 0xffffffff));
                                        // Average price is formatted like the other prices but
                                        // kept white instead of using getValueColor.
                                        marketList.add(new MarketBean("均价", QuoteUtils.getValue(market.avgPx), 0xffffffff));
                                        ELogUtils.e("AvgPx1= " + market.avgPx);
                                        marketList.add(new MarketBean("外盘", market.outSize, 0xffffffff));
                                        marketList.add(new MarketBean("内盘", market.inSize, 0xffffffff));
                                        marketList.add(new MarketBean("昨结", market.preSettlementPrice, 0xffffffff));
                                        marketList.add(new MarketBean("昨收", market.preClose, 0xffffffff));
                                        // Limit prices always use the fixed rise and fall colours,
                                        // whatever their value.
                                        marketList.add(new MarketBean("涨停", QuoteUtils.getValue(market.upLimitPx), QuoteUtils.getColorRise()));
                                        marketList.add(new MarketBean("跌停", QuoteUtils.getValue(market.downLimitPx), QuoteUtils.getColorFall()));
                                        return marketList;
                                    }
                                });
                    }
                }, new BiConsumer<MarketDishFragment, List<MarketBean>>() {
                    @Override
                    public void accept(MarketDishFragment view, List<MarketBean> market) throws Exception {
                        view.onData(market);
                    }
                }, new BiConsumer<MarketDishFragment, ResponseThrowable>() {
                    @Override
                    public void accept(MarketDishFragment view, ResponseThrowable throwable) throws Exception {
                        // 1008: no data
                        if(throwable.code== 1008){
                            // Null reaches onData, so the fragment has to handle a missing list.
                            view.onData(null);
                        }else {
                            view.onError(throwable.message);
                        }
                    }
                });
    }

}
