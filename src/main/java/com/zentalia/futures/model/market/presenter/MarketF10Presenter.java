/*
 * Loads the F10 information for the contract id in requestContext once per start and hands only
 * its f10datas field to the fragment. Unlike the other market presenters it composes
 * HttpResponseFunc as an error-resume step and toThreadSwitch instead of toTransformer, and it
 * does not poll. Every failure goes to onError with the message.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketNewsBean;
import com.zentalia.futures.model.market.fragment.MarketF10Fragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MarketF10Presenter extends BaseRequestPresenter<MarketF10Fragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_MARKET_FUTURES_F10,
                new Function0<Observable<MarketNewsBean>>() {
                    @Override
                    public Observable<MarketNewsBean> apply() {
                        // The explicit type witness on toThreadSwitch keeps the stream typed as
                        // MarketNewsBean so the success callback receives the bean.
                        return HttpRetrofitClient.getInstance("https://quotes.example/")
                                .createMarketHttpApi()
                                .getMarketF10(requestContext.getContractID())
                                .onErrorResumeNext(new HttpResponseFunc<MarketNewsBean>())
                                .compose(HttpRetrofitClient.<MarketNewsBean>toThreadSwitch());
                    }
                }, new BiConsumer<MarketF10Fragment, MarketNewsBean>() {
                    @Override
                    public void accept(MarketF10Fragment view, MarketNewsBean news) throws Exception {
                        // Only f10datas is passed on; other fields of the bean are not delivered
                        // to the fragment.
                        view.onData(news.f10datas);
                    }
                }, new BiConsumer<MarketF10Fragment, ResponseThrowable>() {
                    @Override
                    public void accept(MarketF10Fragment view, ResponseThrowable throwable) throws Exception {
                        // No special code is checked here, so every error, including an empty
                        // result, reaches onError.
                        view.onError(throwable.message);
                    }
                });
    }

}
