/*
 * Requests FuturesFirmBean data through qryLoginWithPhone and uses it to set the fragment's
 * complaint phone number and build its view pager. The TradeHttpService is created lazily by
 * initTradeApi and reused across requests; onCreate creates it, then registers one request whose
 * factory calls the service with the inherited requestContext. Success hands both fields of the
 * result to the fragment, while failure only shows a toast with the server message.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.remote.TradeHttpService;
import com.zentalia.futures.model.trades.fragment.TradesTadPageFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesTadPagePresenter extends BaseRequestPresenter<TradesTadPageFragment> {
    /**
     * Cached client for the trades endpoint; null until initTradeApi first runs.
     */
    private TradeHttpService tradeHttpService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Built here once so that the later factory call normally finds the service already in
        // place.
        initTradeApi();
        restartableFirst(RequestCommand.REQUEST_TRADES_QRY_LOGIN_WITH_PHOEN,
                new Function0<Observable<FuturesFirmBean>>() {
                    @Override
                    public Observable<FuturesFirmBean> apply() {
                        // Called again so the factory never dereferences a null service, whichever
                        // path runs it.
                        initTradeApi();
                        return tradeHttpService
                                .qryLoginWithPhone(requestContext)
                                .compose(HttpRetrofitClient.<FuturesFirmBean>toTransformers());
                    }
                }, new BiConsumer<TradesTadPageFragment, FuturesFirmBean>() {
                    @Override
                    public void accept(TradesTadPageFragment fragment, FuturesFirmBean bean) throws Exception {
                        // Both callbacks return early on a null fragment, so a result arriving
                        // with no view is dropped.
                        if (fragment == null) {
                            return;
                        }
                        // The complaint number is set before the pager is built from the data
                        // list.
                        fragment.setComplainTel(bean.complaintTel);
                        fragment.initViewPager(bean.data);
                    }
                }, new BiConsumer<TradesTadPageFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesTadPageFragment fragment, ResponseThrowable throwable) throws Exception {
                        if (fragment == null) {
                            return;
                        }
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }

    /**
     * Builds the service only when the field is null, so repeated calls keep the first instance.
     */
    private void initTradeApi() {
        if (tradeHttpService == null) {
            tradeHttpService = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi();
        }
    }

}
