/*
 * Registers one request that reads a contract id and a type from the inherited requestContext,
 * fetches that spot goods detail from the market API, and hands each result to the detail
 * activity. The loading state is closed on both success and failure.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.SpotGoodsDetailBean;
import com.zentalia.futures.model.market.activity.SpotGoodsDetailActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class SpotGoodsDetailPresenter extends BaseRequestPresenter<SpotGoodsDetailActivity> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id and type are read when the factory runs. The type string is parsed with
        // Integer.parseInt, so a null or non-numeric type throws NumberFormatException at that
        // point, before any network call.
        restartableLatestCache(RequestCommand.REQUEST_SPOTGOODS_DETAIL, new Function0<Observable<SpotGoodsDetailBean>>() {
            @Override
            public Observable<SpotGoodsDetailBean> apply() {
                return HttpRetrofitClient.getInstance("https://quotes.example/").createMarketHttpApi()
                        .getSpotDetails(requestContext.getContractID(), Integer.parseInt(requestContext.getType()))
                        .compose(HttpRetrofitClient.toPollRequest(5))
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<SpotGoodsDetailActivity, SpotGoodsDetailBean>() {
            @Override
            public void accept(SpotGoodsDetailActivity spotGoodsDetailActivity, SpotGoodsDetailBean spotGoodsDetailBean) throws Exception {
                // requestComplete runs on success and on failure alike, so the activity's loading
                // state ends whichever way the request finishes.
                spotGoodsDetailActivity.requestComplete();
                DargonLogUtils.e("dataDargon",spotGoodsDetailBean.toString());
                // Handed over after logging, each time the composed request emits a detail bean.
                spotGoodsDetailActivity.onData(spotGoodsDetailBean);
            }
        }, new BiConsumer<SpotGoodsDetailActivity, ResponseThrowable>() {
            @Override
            public void accept(SpotGoodsDetailActivity spotGoodsDetailActivity, ResponseThrowable throwable) throws Exception {
                spotGoodsDetailActivity.requestComplete();
                ToastUtils.failToast(throwable.message);
            }
        });
    }
}
