/*
 * Fetches paged market news for a contract, using the page and page size from requestContext, and
 * passes each page of items to the fragment. An empty later page ends loading instead of
 * delivering an empty list. Errors are forwarded to the fragment as a message.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketNewsBean;
import com.zentalia.futures.model.market.fragment.MarketNewsFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MarketNewsPresenter extends BaseRequestPresenter<MarketNewsFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_MARKET_FUTURES_NEW, new Function0<Observable<MarketNewsBean>>() {
            @Override
            public Observable<MarketNewsBean> apply() {
                return HttpRetrofitClient.getInstance("https://quote.example/").createMarketHttpApi()
                        .getMarketNews(requestContext.getContractID(),
                                requestContext.getPage(), requestContext.getPageSize())
                        .onErrorResumeNext(new HttpResponseFunc<MarketNewsBean>())
                        .compose(HttpRetrofitClient.<MarketNewsBean>toThreadSwitch());
            }
        }, new BiConsumer<MarketNewsFragment, MarketNewsBean>() {
            @Override
            public void accept(MarketNewsFragment view, MarketNewsBean marketNewsBean) throws Exception {
                // 翻页时没有更多数据则结束加载
                if (marketNewsBean.datas.isEmpty() && requestContext.getPage() > 1) {
                    view.requestEnd();
                    return;
                }
                view.onData(marketNewsBean.datas);
            }
        }, new BiConsumer<MarketNewsFragment, ResponseThrowable>() {
            @Override
            public void accept(MarketNewsFragment view, ResponseThrowable throwable) throws Exception {
                view.onError(throwable.message);
            }
        });
    }
}
