/*
 * Fetches paged lists of stop-profit/stop-loss orders for one fragment with two requests, one
 * calling the not-triggered endpoint and one the already-triggered endpoint. Both read the
 * inherited requestContext, whose page number decides how results and errors are shown: page 1
 * fills or empties the screen, while later pages append or end the list. Each callback first calls
 * requestComplete so the fragment's refresh or load-more state ends before any other branch runs.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.model.trades.fragment.TradesStopProfitLossRecordFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * Description: 委托单
 */
public class TradesStopProfitLossRecordPresenter extends BaseRequestPresenter<TradesStopProfitLossRecordFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Not-yet-triggered orders; this result callback also treats a null list as the end of
        // data.
        restartableFirst(RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_UNDERWAY, new Function0<Observable<List<TradesBean>>>() {
            @Override
            public Observable<List<TradesBean>> apply() {
                return HttpRetrofitClient
                        .getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true)
                        .createTradeHttpApi()
                        .stopOrderNottrigger(requestContext)
                        .compose(HttpRetrofitClient.<List<TradesBean>>toTransformer());
            }
        }, new BiConsumer<TradesStopProfitLossRecordFragment, List<TradesBean>>() {
            @Override
            public void accept(TradesStopProfitLossRecordFragment view, List<TradesBean> datas) throws Exception {
                view.requestComplete();
                // A null list, or an empty list past page 1, means no more pages: for example page
                // 3 returning [] calls requestEnd and leaves the rows already loaded in place.
                if (datas == null || (datas.isEmpty() && requestContext.getPage() > 1)) {
                    //没有数据
                    view.requestEnd();
                } else {
                    // Reached only with a non-null list; empty here means page 1 had nothing, so
                    // the placeholder text is shown instead of a list.
                    if (datas.isEmpty()) {
                        view.getTipsHelper().showEmpty("当前暂无数据");
                    } else {
                        view.onData(datas);
                    }
                }
            }
        }, new BiConsumer<TradesStopProfitLossRecordFragment, ResponseThrowable>() {
            @Override
            public void accept(TradesStopProfitLossRecordFragment view, ResponseThrowable throwable) throws Exception {
                view.requestComplete();
                // A failed later page only marks load-more as failed, leaving earlier pages on
                // screen.
                if (requestContext.getPage() > 1) {
                    view.requestFailure();
                } else {
                    // On page 1 with rows already in the adapter, the error becomes a toast so
                    // those rows stay visible; with nothing displayed the message fills the empty
                    // view instead.
                    if (view.getOriginAdapter().getItemCount() > 0) {
                        ToastUtils.failToast(throwable.message);
                    } else {
                        view.getTipsHelper().showEmpty(throwable.message);
                    }
                }
            }
        });

        // Already-triggered orders follow the same page and error rules as the request above,
        // calling the triggered endpoint instead.
        restartableFirst(RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER, new Function0<Observable<List<TradesBean>>>() {
            @Override
            public Observable<List<TradesBean>> apply() {
                return HttpRetrofitClient
                        .getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true)
                        .createTradeHttpApi()
                        .stopOrderHasttrigger(requestContext)
                        .compose(HttpRetrofitClient.<List<TradesBean>>toTransformer());
            }
        }, new BiConsumer<TradesStopProfitLossRecordFragment, List<TradesBean>>() {
            @Override
            public void accept(TradesStopProfitLossRecordFragment view, List<TradesBean> datas) throws Exception {
                view.requestComplete();

                // An empty list past page 1 ends load-more; on page 1 it shows the placeholder,
                // and any non-empty list is passed to onData.
                if (datas.isEmpty() && requestContext.getPage() > 1) {
                    //没有数据
                    view.requestEnd();
                } else {
                    if (datas.isEmpty()) {
                        view.getTipsHelper().showEmpty("当前暂无数据");
                    } else {
                        view.onData(datas);
                    }
                }
            }
        }, new BiConsumer<TradesStopProfitLossRecordFragment, ResponseThrowable>() {
            @Override
            public void accept(TradesStopProfitLossRecordFragment view, ResponseThrowable throwable) throws Exception {
                view.requestComplete();
                if (requestContext.getPage() > 1) {
                    view.requestFailure();
                } else {
                    if (view.getOriginAdapter().getItemCount() > 0) {
                        ToastUtils.failToast(throwable.message);
                    } else {
                        view.getTipsHelper().showEmpty(throwable.message);
                    }
                }
            }
        });
    }


}
