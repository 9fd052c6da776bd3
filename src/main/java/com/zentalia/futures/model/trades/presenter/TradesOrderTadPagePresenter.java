/*
 * Loads the list of futures firms through the trades API's qryLogin call and passes it to the
 * fragment's initViewPager, which builds its pager. The request is registered in onCreate under
 * REQUEST_TRADES_QRY_LOGIN, and the view from onTakeView is also kept in a field.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.model.trades.fragment.TradesOrderTadPageFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class TradesOrderTadPagePresenter extends BaseRequestPresenter<TradesOrderTadPageFragment> {


    /**
     * Holds the last view passed to onTakeView; the handlers below use the view argument they
     * receive instead.
     */
    private TradesOrderTadPageFragment tradesOrderTadPageFragment;

    @Override
    protected void onTakeView(TradesOrderTadPageFragment view) {
        super.onTakeView(view);

        tradesOrderTadPageFragment = view;

    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Uses createTradeHttpApi() without a key and the toTransformer variant, and reads
        // requestContext when the request runs.
        restartableFirst(RequestCommand.REQUEST_TRADES_QRY_LOGIN, new Function0<Observable<List<FuturesFirmBean>>>() {
                    @Override
                    public Observable<List<FuturesFirmBean>> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                                .qryLogin(requestContext)
                                .compose(HttpRetrofitClient.<List<FuturesFirmBean>>toTransformer());
                    }
                }, new BiConsumer<TradesOrderTadPageFragment, List<FuturesFirmBean>>() {
                    @Override
                    public void accept(TradesOrderTadPageFragment tradesOrderTadPageFragment, List<FuturesFirmBean> futuresFirmBeen) throws Exception {
                        // The firm list goes straight to the fragment with no empty check, so an
                        // empty list reaches initViewPager as is.
                        tradesOrderTadPageFragment.initViewPager(futuresFirmBeen);
                    }
                },
                new BiConsumer<TradesOrderTadPageFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesOrderTadPageFragment tradesOrderTadPageFragment, ResponseThrowable throwable) throws Exception {
                        // Code 1008 still builds the pager, with null instead of a list. Every
                        // other error only shows a toast.
                        if (throwable.code == 1008) {
                            tradesOrderTadPageFragment.initViewPager(null);
                        } else {
                            ToastUtils.failToast(throwable.message);
                        }
                    }
                });

    }
}
