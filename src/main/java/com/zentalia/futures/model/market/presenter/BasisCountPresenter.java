/*
 * Registers two independent requests on the basis statistics fragment: one keyed
 * REQUEST_MARKET_IA_BASIS_LIST that sends the contract id as an int, and one keyed
 * REQUEST_MARKET_SPOTGOODS_BASIS_LIST that sends it as a string. Both use restartableFirst and
 * share identical callbacks, hiding the loading tip then passing the list to the same onData, so
 * the fragment cannot tell from the callback which request produced the data. Which one runs
 * depends on which command id the fragment starts.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.SpotGoodsCountBean;
import com.zentalia.futures.model.market.fragment.BasisCountFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class BasisCountPresenter extends BaseRequestPresenter<BasisCountFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only one of these two ids needs to be started for a given screen; each keeps its own id
        // and callbacks.
        restartableFirst(RequestCommand.REQUEST_MARKET_IA_BASIS_LIST,
                new Function0<Observable<List<SpotGoodsCountBean>>>() {
                    @Override
                    public Observable<List<SpotGoodsCountBean>> apply() {
                        // Integer.parseInt runs inside apply, so a non-numeric contract id such as
                        // "A1" throws a NumberFormatException when the request is built rather
                        // than at registration.
                        return HttpRetrofitClient
                                .getInstance("https://quotes.example/").createMarketHttpApi()
                                .getBaseDifferenceStatistics(Integer.parseInt(requestContext.getContractID()))
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },
                new BiConsumer<BasisCountFragment, List<SpotGoodsCountBean>>() {
                    @Override
                    public void accept(BasisCountFragment view, List<SpotGoodsCountBean> cacheBean) throws Exception {
                        // Loading is hidden before data is applied so the tip does not cover fresh
                        // rows.
                        view.getTipsHelper().hideLoading();
                        view.onData(cacheBean);
                    }
                },
                new BiConsumer<BasisCountFragment, ResponseThrowable>() {
                    @Override
                    public void accept(BasisCountFragment view, ResponseThrowable throwable) throws Exception {
                        // Failure hides loading too, otherwise the spinner would stay after an
                        // error.
                        view.getTipsHelper().hideLoading();
                        ToastUtils.failToast(throwable.message);
                    }
                });
        // Same shape as the first registration, but this endpoint takes the contract id unparsed.
        restartableFirst(RequestCommand.REQUEST_MARKET_SPOTGOODS_BASIS_LIST,
                new Function0<Observable<List<SpotGoodsCountBean>>>() {
                    @Override
                    public Observable<List<SpotGoodsCountBean>> apply() {
                        return HttpRetrofitClient
                                .getInstance("https://quotes.example/").createMarketHttpApi()
                                .getSpotStatistics(requestContext.getContractID())
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },
                new BiConsumer<BasisCountFragment, List<SpotGoodsCountBean>>() {
                    @Override
                    public void accept(BasisCountFragment view, List<SpotGoodsCountBean> cacheBean) throws Exception {
                        view.getTipsHelper().hideLoading();
                        view.onData(cacheBean);
                    }
                },
                new BiConsumer<BasisCountFragment, ResponseThrowable>() {
                    @Override
                    public void accept(BasisCountFragment view, ResponseThrowable throwable) throws Exception {
                        // Mirrors the first failure handler: hide loading, then show the server
                        // message as a failure toast.
                        view.getTipsHelper().hideLoading();
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }

}
