/*
 * Loads futures detail rows once per start for the contract id and count in requestContext and
 * passes them to the fragment. On failure, code 1008 is turned into an onData(null) call while
 * every other code reaches onError with the server message.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.model.market.fragment.MarketDetailsFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class MarketDetailsPresenter extends BaseRequestPresenter<MarketDetailsFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst with no poll transformer: each start yields one fetch.
        restartableFirst(RequestCommand.REQUEST_MARKET_FUTURES_DETAILS,
                new Function0<Observable<List<MarketBean>>>() {
                    @Override
                    public Observable<List<MarketBean>> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.example/")
                                .createMarketHttpApi()
                                .getMarketDetail(requestContext.getContractID(), requestContext.getCount())
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                }, new BiConsumer<MarketDetailsFragment, List<MarketBean>>() {
                    @Override
                    public void accept(MarketDetailsFragment view, List<MarketBean> market) throws Exception {
                        // The list goes straight through with no completion call, unlike the
                        // polling presenters.
                        view.onData(market);
                    }
                }, new BiConsumer<MarketDetailsFragment, ResponseThrowable>() {
                    @Override
                    public void accept(MarketDetailsFragment view, ResponseThrowable throwable) throws Exception {
                        // 1008: no data
                        if(throwable.code== 1008){
                            // Passing null means the fragment's onData has to treat null as an
                            // empty result.
                            view.onData(null);
                        }else {
                            view.onError(throwable.message);
                        }
                    }
                });
    }

}
