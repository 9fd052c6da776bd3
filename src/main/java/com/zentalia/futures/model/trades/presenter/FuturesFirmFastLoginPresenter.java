/*
 * Handles quick login to a futures-firm account by registering three requests: the login chain, a
 * signing check and a counter query. The login chain first logs in through the trade API and drops
 * unsigned results. It then obtains live-login data and, in the isQiHuoTao variant, adds the
 * login, before the success callback stores the account in TradesManager and LiveManager. An
 * unsigned result is shown on the attached view, or kept in pendingUnsignedBean until onTakeView
 * attaches the next one. tradeClient is created once and reused.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.priretor.qizhi.websocket.ServiceEngine;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.CounterBean;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.view.FuturesFirmFastLoginView;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class FuturesFirmFastLoginPresenter extends BaseRequestPresenter<FuturesFirmFastLoginView> {


    /**
     * Created lazily by initTradeClient and then reused for every trade API call in this
     * presenter.
     */
    private HttpRetrofitClient tradeClient;

    /**
     * Tracks the attached view: set in onTakeView and null after onDropView. The login filter
     * checks it to decide whether to show an unsigned result now or defer it.
     */
    private FuturesFirmFastLoginView futuresFirmFastLoginView;

    /**
     * Unsigned login result that arrived while no view was attached; shown on the next view.
     */
    private FuturesAccountBean pendingUnsignedBean;

    /**
     * Set through setKey and passed to createTradeHttpApi only for the login call. The counter
     * query and addLogin use the variant without a key.
     */
    private String key;

    @Override
    protected void onTakeView(FuturesFirmFastLoginView view) {
        super.onTakeView(view);
        this.futuresFirmFastLoginView = view;
        // The field is cleared before showing, so a deferred unsigned result is delivered only
        // once, to the first view attached after it arrived.
        if(pendingUnsignedBean != null){
            FuturesAccountBean bean = pendingUnsignedBean;
            pendingUnsignedBean = null;
            showUnsigned(view, bean);
        }
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        this.futuresFirmFastLoginView = null;
    }
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // initTradeClient also runs inside the factories that use the client. Its null check makes
        // these repeat calls return the existing instance.
        initTradeClient();
        // Login chain: login, keep signed results only, get live-login data, optionally call
        // addLogin, then reach the success callback. Any failed step goes to the error callback.
        restartableFirst(RequestCommand.REQUEST_TRADES_LOGIN, new Function0<Observable<LiveLoginBean>>() {
            @Override
            public Observable<LiveLoginBean> apply() {
                initTradeClient();
                return tradeClient.createTradeHttpApi(key)
                        .login(requestContext)
                        .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformers())
                        .filter(new Predicate<FuturesAccountBean>() {
                            @Override
                            public boolean test(FuturesAccountBean futuresAccountBean) throws Exception {
                                // An unsigned result is consumed here and filtered out, so the
                                // chain completes without calling the success callback. The
                                // signing page opens now, or when a view is next attached.
                                if(!futuresAccountBean.isSigned()){
                                    if(futuresFirmFastLoginView != null){
                                        showUnsigned(futuresFirmFastLoginView, futuresAccountBean);
                                    }else{
                                        pendingUnsignedBean = futuresAccountBean;
                                    }
                                    return false;
                                }
                                return true;
                            }
                        })
                        .flatMap(new Function<FuturesAccountBean, ObservableSource<LiveLoginBean>>() {
                            @Override
                            public ObservableSource<LiveLoginBean> apply(final FuturesAccountBean futuresAccountBean) throws Exception {
                                // The trade token from the login response is stored in the shared
                                // requestContext. liveLogin, addLogin and the success callback
                                // later read it from there.
                                requestContext.setTradeToken(futuresAccountBean.tradeToken);
                                // In the isQiHuoTao variant no liveLogin call is made. A local
                                // bean with liveType 1 is used instead, which makes the success
                                // callback shut ServiceEngine down.
                                if(AppContext.isQiHuoTao()){
                                    LiveLoginBean liveLoginBean = new LiveLoginBean();
                                    liveLoginBean.liveType = 1;
                                    return Observable.just(liveLoginBean);
                                }
                                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                        .liveLogin(requestContext)
                                        .compose(HttpRetrofitClient.<LiveLoginBean>toTransformers());
                            }
                        })
                        .flatMap(new Function<LiveLoginBean, ObservableSource<LiveLoginBean>>() {
                            @Override
                            public ObservableSource<LiveLoginBean> apply(final LiveLoginBean liveLoginBean) throws Exception {
                                if(AppContext.isQiHuoTao()){
                                    // Only the isQiHuoTao variant calls addLogin. Its response is
                                    // discarded and the earlier live bean is passed on, so the
                                    // success callback sees the same bean either way.
                                    return  tradeClient.createTradeHttpApi()
                                            .addLogin(requestContext)
                                            .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformers())
                                            .flatMap(new Function<FuturesAccountBean, ObservableSource<LiveLoginBean>>() {
                                                @Override
                                                public ObservableSource<LiveLoginBean> apply(FuturesAccountBean futuresAccountBean) throws Exception {
                                                    return Observable.just(liveLoginBean);
                                                }
                                            });
                                }
                                return Observable.just(liveLoginBean);
                            }
                        });
            }
        }, new BiConsumer<FuturesFirmFastLoginView, LiveLoginBean>() {
            @Override
            public void accept(FuturesFirmFastLoginView view, LiveLoginBean responseBody)
                    throws Exception {
                ((BaseActivity)(view.getActivity())).hideLoadingDialog();
                // The stored account takes its token, password and counter id from requestContext
                // plus the current time, keyed by requestContext's broker type and account id. The
                // account is stored even when responseBody is null.
                TradesManager.AccountBean accountBean = new TradesManager.AccountBean();
                accountBean.setTradeToken(requestContext.getTradeToken());
                accountBean.setPassWord(requestContext.getPassword());
                accountBean.setLoginTime(TimeUtils.getCurTimeMills());
                accountBean.setCounterID(requestContext.getCounterID());
                TradesManager.setTradeAccount(requestContext.getBrokerType(),requestContext.getAccountID(),accountBean);
                // The live bean is tagged with the broker type and account id before it is
                // persisted. liveType 1 shuts ServiceEngine down, 2 starts it, and any other value
                // leaves it unchanged.
                if(responseBody != null){
                    responseBody.brokerType = requestContext.getBrokerType();
                    responseBody.accountID = requestContext.getAccountID();
                    LiveManager.persistentLive(responseBody);
                    if(responseBody.liveType == 1){
                        ServiceEngine.shutdown(view.getContext());
                    }else if (responseBody.liveType == 2){
                        ServiceEngine.startup(view.getContext());
                    }
                }
                view.onLoginSucceed();
            }
        }, new BiConsumer<FuturesFirmFastLoginView, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmFastLoginView view, ResponseThrowable responseBody) throws Exception {
                ((BaseActivity)(view.getActivity())).hideLoadingDialog();
                // Beyond what the existing note says: the account is stored exactly as on success,
                // and a LiveLoginBean holding only the broker type and account id is persisted.
                // ServiceEngine is not touched in this case.
                if(responseBody.code == -11){
                    //特殊情况：按登录成功处理
                    TradesManager.AccountBean accountBean = new TradesManager.AccountBean();
                    accountBean.setTradeToken(requestContext.getTradeToken());
                    accountBean.setPassWord(requestContext.getPassword());
                    accountBean.setLoginTime(TimeUtils.getCurTimeMills());
                    accountBean.setCounterID(requestContext.getCounterID());
                    TradesManager.setTradeAccount(requestContext.getBrokerType(),
                            requestContext.getAccountID(), accountBean);
                    LiveLoginBean live = new LiveLoginBean();
                    live.brokerType = requestContext.getBrokerType();
                    live.accountID = requestContext.getAccountID();
                    LiveManager.persistentLive(live);
                    view.onLoginSucceed();
                    return;
                }
                // Any other error only shows a toast; the view gets no callback.
                ToastUtils.showShort(responseBody.message);
            }
        });
        // Signing check: opens the signing page with h5Url when the result is unsigned. A signed
        // result does nothing.
        restartableFirst(RequestCommand.REQUEST_FUTURES_CHECK_IS_SIGNED, new Function0<Observable<FuturesAccountBean>>() {
            @Override
            public Observable<FuturesAccountBean> apply() {
                return HttpRetrofitClient.getInstance("https://api.example/", true).createFuturesHttpApi()
                        .checkIsSigned(requestContext)
                        .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformer());
            }
        }, new BiConsumer<FuturesFirmFastLoginView, FuturesAccountBean>() {
            @Override
            public void accept(FuturesFirmFastLoginView view, FuturesAccountBean responseBody)
                    throws Exception {
               // Unlike showUnsigned, this path passes h5Url to startSigned without checking it
               // for emptiness.
               if(!responseBody.isSigned()){
                   view.startSigned(responseBody.h5Url);
               }
            }
        }, new BiConsumer<FuturesFirmFastLoginView, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmFastLoginView view, ResponseThrowable responseBody) throws Exception {
                ToastUtils.failToast(responseBody.message);
            }
        });
        // Counter query: a counter list that ListUtils reports as empty is handed to the view as
        // null rather than as an empty list.
        restartableFirst(RequestCommand.REQUEST_TRADE_QUERY_COUNTER, new Function0<Observable<CounterBean>>() {
            @Override
            public Observable<CounterBean> apply() {
                initTradeClient();
                return tradeClient.createTradeHttpApi()
                        .qryCounterApi(requestContext)
                        .compose(HttpRetrofitClient.<CounterBean>toTransformers());
            }
        }, new BiConsumer<FuturesFirmFastLoginView, CounterBean>() {
            @Override
            public void accept(FuturesFirmFastLoginView view, CounterBean responseBody)
                    throws Exception {
                if(ListUtils.isEmpty(responseBody.getCounterList())){
                    view.setCounterData(null);
                    return;
                }
                view.setCounterData(responseBody.getCounterList());
            }
        }, new BiConsumer<FuturesFirmFastLoginView, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmFastLoginView view, ResponseThrowable responseBody) throws Exception {
                ToastUtils.failToast(responseBody.message);
            }
        });
    }

    /**
     * The view's activity must be a BaseActivity or the cast throws ClassCastException. With an
     * empty h5Url the dialog closes and no signing page opens.
     */
    private void showUnsigned(FuturesFirmFastLoginView view, FuturesAccountBean bean) {
        ((BaseActivity)(view.getActivity())).hideLoadingDialog();
        if(!TextUtils.isEmpty(bean.h5Url)){
            view.startSigned(bean.h5Url);
        }
    }

    /**
     * Builds the trade client only on first use; later calls keep the existing instance.
     */
    private void initTradeClient() {
        if(tradeClient == null){
            tradeClient = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true);
        }
    }

    @Override
    public void setKey(String key){
        this.key = key;
    }
}
