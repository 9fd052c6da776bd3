/*
 * Fetches interest-arbitrage detail for the contract id and type in requestContext, repeating
 * through the poll transformer, and for every emission redraws a chart through NorsaTraManager
 * before handing the bean to the activity. The Gson instance is created in onCreate and reused by
 * each success callback to serialise the future-spot share list for the chart parser. Errors end
 * the loading state and toast the message.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.norsatra.base.common.NorsaTraManager;
import com.norsatra.base.data.ImageDataParseUtil;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.InterestArbitrageBean;
import com.zentalia.futures.model.market.activity.InterestArbitrageActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class InterestArbitragePresenter extends BaseRequestPresenter<InterestArbitrageActivity> {

    /**
     * Created once in onCreate before the request is registered, so the success callback never
     * sees it null.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        gson = new Gson();
        restartableLatestCache(RequestCommand.REQUEST_IA_DETAIL,
                new Function0<Observable<InterestArbitrageBean>>() {
                    @Override
                    public Observable<InterestArbitrageBean> apply() {
                        // The type is parsed as an int here and again when the chart type is
                        // computed, so both reads must see the same numeric string.
                        return HttpRetrofitClient
                                .getInstance("https://quotes.example/").createMarketHttpApi()
                                .getClientContractDataList(requestContext.getContractID(), Integer.parseInt(requestContext.getType()))
                                .compose(HttpRetrofitClient.toPollRequest(5))
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },
                new BiConsumer<InterestArbitrageActivity, InterestArbitrageBean>() {
                    @Override
                    public void accept(InterestArbitrageActivity view, InterestArbitrageBean cacheBean) throws Exception {
                        // Loading ends before chart work so a chart failure later in this callback
                        // happens after the loading state is already cleared.
                        view.requestComplete();
                        DargonLogUtils.e("dargonData",cacheBean.toString());
                        List data = cacheBean.getFutureSpotShares();
                        // Drawing state is cleared before each update so a new emission replaces
                        // rather than adds to the earlier chart.
                        NorsaTraManager.getIntence().clearDrawState();
                        // chart types for interest arbitrage start at 50
                        int chartType=Integer.valueOf(requestContext.getType())+50;
                        // Symbols are joined with "&&", so futures symbol "X" and spot symbol "Y"
                        // become "X&&Y"; a null price data object would throw here before onData
                        // runs.
                        NorsaTraManager.getIntence().updateImage(
                                ImageDataParseUtil.parseIAImage(gson.toJson(data), chartType,
                                        requestContext.getContractID(),
                                        cacheBean.getFutruePriceData().getSymbol() + "&&" + cacheBean.getSpotPriceData().getSymbol(),
                                        cacheBean.getScount(),
                                        cacheBean.getTimeaxistext(),
                                        cacheBean.getTimeaxisindex(),
                                        cacheBean.getPlace()),
                                requestContext.getContractID(),chartType);
                        // The activity receives the bean only after the chart has been updated.
                        view.onData(cacheBean);
                    }
                },
                new BiConsumer<InterestArbitrageActivity, ResponseThrowable>() {
                    @Override
                    public void accept(InterestArbitrageActivity view, ResponseThrowable throwable) throws Exception {
                        view.requestComplete();
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }

}
