/*
 * Fetches the user's virtual-trade visibility flag when the presenter is created and uses it to
 * set up the trades fragment's tabs. One request is registered under REQUEST_USER_SHOW_VIR_TRADE.
 * Its factory calls the lazily created defaultHttpService. On success the flag is stored in
 * UserManager and on the fragment before the tabs are built.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.trades.fragment.TradesFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesPresenter extends BaseRequestPresenter<TradesFragment> {

    /**
     * Created on first use by initHttpApi and reused for every later request from this presenter.
     */
    private DefaultHttpService defaultHttpService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        initHttpApi();
        restartableFirst(RequestCommand.REQUEST_USER_SHOW_VIR_TRADE, new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        // Makes sure defaultHttpService is set before it is used; once the service
                        // exists, the null check turns this call into a no-op.
                        initHttpApi();
                        return defaultHttpService.showVirTrade(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesFragment, UserBean>() {
                    @Override
                    public void accept(TradesFragment v, UserBean beans) throws Exception {
                        // The fragment may be absent when the result arrives. In that case the
                        // handler returns early and the flag is not stored in UserManager either.
                        if (v == null) {
                            return;
                        }
                        UserManager.showVir(beans.showVirTrade);
                        // initTab runs after setShowVir so the tabs are built from the flag just
                        // received.
                        v.setShowVir(beans.isShowVirTrade());
                        v.initTab();
                    }
                }, new BiConsumer<TradesFragment, ResponseThrowable>() {
                    // On failure the tabs are still built, using the fragment's current flag.
                    @Override
                    public void accept(TradesFragment v, ResponseThrowable throwable) throws Exception {
                        if (v == null) {
                            return;
                        }
                        v.initTab();
                    }
                }
        );

    }

    /**
     * Creates the service only when it is still null; both onCreate and the request factory call
     * it.
     */
    private void initHttpApi() {
        if (defaultHttpService == null)
            defaultHttpService = HttpRetrofitClient.getInstance(true)
                    .createDefaultApi();
    }
}
