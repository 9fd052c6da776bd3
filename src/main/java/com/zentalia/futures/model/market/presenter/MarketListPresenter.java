/*
 * Loads the variety list for a market list fragment, and loads the contract quote list through a
 * polling request. Both are keyed by the type in requestContext, and the quote list also by the
 * variety id. Results go straight to the fragment. A quote failure shows either an empty page or a
 * toast, depending on whether rows are already displayed.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.model.market.fragment.MarketListFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class MarketListPresenter extends BaseRequestPresenter<MarketListFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_MARKET_FUTURES_VARIETY, new Function0<Observable<List<MarketBean>>>() {
            @Override
            public Observable<List<MarketBean>> apply() {
                // The type in requestContext picks which varieties are fetched.
                return HttpRetrofitClient.getInstance("https://quote.example/").createMarketHttpApi()
                        .varietiesInfos(requestContext.getType())
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<MarketListFragment, List<MarketBean>>() {
            @Override
            public void accept(MarketListFragment view, List<MarketBean> marketBeen) throws Exception {
                view.onVarietyData(marketBeen);
            }
        }, new BiConsumer<MarketListFragment, ResponseThrowable>() {
            @Override
            public void accept(MarketListFragment view, ResponseThrowable throwable) throws Exception {
                // A failure passes null to the same callback, so onVarietyData must treat null as
                // the error case.
                view.onVarietyData(null);
            }
        });

        restartableLatestCache(RequestCommand.REQUEST_MARKET_FUTURES_LIST, new Function0<Observable<List<MarketBean>>>() {
            @Override
            public Observable<List<MarketBean>> apply() {
                return HttpRetrofitClient.getInstance("https://quote.example/").createMarketHttpApi()
                        .clientcontractDataList(requestContext.getType(), requestContext.getVarietyID())
                        .compose(HttpRetrofitClient.<ResultBean<List<MarketBean>>>toPollRequest(1))
                        .compose(HttpRetrofitClient.<List<MarketBean>>toTransformer());
            }
        }, new BiConsumer<MarketListFragment, List<MarketBean>>() {
            @Override
            public void accept(MarketListFragment view, List<MarketBean> marketBeen) throws Exception {
                view.requestComplete();
                view.onData(marketBeen);
            }
        }, new BiConsumer<MarketListFragment, ResponseThrowable>() {
            @Override
            public void accept(MarketListFragment view, ResponseThrowable exception) throws Exception {
                int code = exception.code;
                // With no rows yet, the whole page switches to the empty tip; once rows exist,
                // they are kept, loading ends and only a short toast appears.
                if (view.marketAdapter.getData().isEmpty()) {
                    view.getTipsHelper().showEmpty(exception.message);
                } else {
                    view.requestComplete();
                    ToastUtils.showShort(exception.message);
                }
            }
        });

    }

    public boolean isRoundTheWorld(String varietyId) {
        // A plain string comparison; TextUtils.equals accepts null, so a null id simply returns
        // false.
        return TextUtils.equals(varietyId, "13");
    }

}
