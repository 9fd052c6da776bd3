/*
 * Polls the market index endpoint, which takes no arguments, under the literal command id 145, and
 * passes each MarketIndexBean to the fragment after logging it as JSON. A failure shows an
 * empty-state tip when the header adapter has no rows yet, and otherwise keeps the rows and toasts
 * the message. isRoundTheWorld is a separate title check not tied to the request.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MarketIndexBean;
import com.zentalia.futures.model.market.fragment.MarketIndexFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MarketIndexPresenter extends BaseRequestPresenter<MarketIndexFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 145 is used directly as the command id, so whatever starts this request must pass the
        // same number.
        restartableLatestCache(145,
                new Function0<Observable<MarketIndexBean>>() {
                    @Override
                    public Observable<MarketIndexBean> apply() {
                        return HttpRetrofitClient.getInstance("https://quotes.example/")
                                .createMarketHttpApi()
                                .getMarketIndex()
                                .compose(HttpRetrofitClient.toPollRequest(1))
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                }, new BiConsumer<MarketIndexFragment, MarketIndexBean>() {
                    @Override
                    public void accept(MarketIndexFragment view, MarketIndexBean indexBean) throws Exception {
                        // Serialising the whole bean with a new Gson on every poll tick costs work
                        // on each emission.
                        ELogUtils.e("MarketIndexFragment:"+new Gson().toJson(indexBean));
                        view.requestComplete();
                        view.onData(indexBean);
                    }
                }, new BiConsumer<MarketIndexFragment, ResponseThrowable>() {
                    @Override
                    public void accept(MarketIndexFragment view, ResponseThrowable throwable) throws Exception {
                        // Emptiness is read from the header adapter alone, so other lists the
                        // fragment holds are not consulted.
                        if (view.marketIndexHeaderAdapter.getData().isEmpty()) {
                            view.getTipsHelper().showEmpty(throwable.message);
                        } else {
                            view.requestComplete();
                            ToastUtils.showShort(throwable.message);
                        }
                    }
                });
    }
    /**
     * True only when title equals "13" exactly; TextUtils.equals returns false for a null title,
     * and " 13" or "013" also return false.
     */
    public boolean isRoundTheWorld(String title){
        return TextUtils.equals(title,"13");
    }


}
