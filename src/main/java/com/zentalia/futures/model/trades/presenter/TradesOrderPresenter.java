/*
 * Registers four network requests with the base presenter, each keyed by a RequestCommand id: the
 * live order page, the live order submit, the VIR order page and the VIR order submit. Each
 * registration pairs a factory with a success handler and an error handler, and both handlers
 * receive the fragment. The factory builds its Observable only when the request runs, and reads
 * the inherited requestContext and the key field at that moment. When AppContext.isQiHuoTao() is
 * true, the live order page is filled in by two more chained calls: first market quote fields,
 * then an order price type chosen from trade configs. Successful submits post an RxBus event and
 * reopen MainActivity on the trades tab.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.data.bean.OrderBean;
import com.zentalia.futures.data.bean.TradeMarketBean;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.fragment.TradesOrderFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.List;

public class TradesOrderPresenter extends BaseRequestPresenter<TradesOrderFragment> {


    /**
     * Key passed to createTradeHttpApi for the live page and live submit requests. The factories
     * read it only when they run, so setKey must be called before those requests start, or they
     * use the previous value, which is null at first.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Live order page: fetches the OrderBean, then passes it through two flatMap stages. Each
        // stage either returns the bean as is or, when AppContext.isQiHuoTao() is true, fills more
        // fields from a further request. Any failing request errors the whole chain into the error
        // handler below.
        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER_PAGE,
                new Function0<Observable<OrderBean>>() {
                    @Override
                    public Observable<OrderBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi(key)
                                .orderPage(requestContext)
                                .compose(HttpRetrofitClient.toTransformers())
                                .flatMap(new Function<OrderBean, ObservableSource<OrderBean>>() {
                                    @Override
                                    public ObservableSource<OrderBean> apply(final OrderBean orderBean) throws Exception {
                                        // Only on this branch is a quote requested, for
                                        // requestContext.getContractID(); otherwise the bean goes
                                        // on unchanged.
                                        if (AppContext.isQiHuoTao()) {
                                            return HttpRetrofitClient.getInstance("https://quote-server.example/").createMarketHttpApi()
                                                    .qryContractPriceByContractId(requestContext.getContractID())
                                                    .compose(HttpRetrofitClient.<List<TradeMarketBean>>toTransformer())
                                                    .flatMap(new Function<List<TradeMarketBean>, ObservableSource<OrderBean>>() {
                                                        @Override
                                                        public ObservableSource<OrderBean> apply(List<TradeMarketBean> tradeMarketBeen) throws Exception {
                                                            // An empty quote list leaves the bean untouched;
                                                            // otherwise only the first quote is used, and its
                                                            // fields overwrite those from the order page.
                                                            if (!ListUtils.isEmpty(tradeMarketBeen)) {
                                                                TradeMarketBean marketBean = tradeMarketBeen.get(0);
                                                                // The same OrderBean instance is changed in place
                                                                // and re-emitted, so the second stage sees these
                                                                // fields.
                                                                orderBean.exchange = marketBean.getExchange();
                                                                orderBean.name = marketBean.getContractName();
                                                                orderBean.lastPx = marketBean.getLastPx();
                                                                orderBean.upDownRate = marketBean.getUpDownRate();
                                                                orderBean.upLimitPx = marketBean.getUpLimitPx();
                                                                // Names differ between the two beans: getDownLimitPx
                                                                // feeds lowLimitPx, and the level-1 bid and ask
                                                                // getters feed bidPx, bidVol, askPx and askVol.
                                                                orderBean.lowLimitPx = marketBean.getDownLimitPx();
                                                                orderBean.bidPx = marketBean.getBidPx1();
                                                                orderBean.bidVol = marketBean.getBidSize1();
                                                                orderBean.bidsRatio = marketBean.getBidsRatio();
                                                                orderBean.asksRatio = marketBean.getAsksRatio();
                                                                orderBean.askPx = marketBean.getAskPx1();
                                                                orderBean.askVol = marketBean.getAskSize1();
                                                                orderBean.priceStep = marketBean.getPriceStep();
                                                            }
                                                            return Observable.just(orderBean);
                                                        }
                                                    });
                                        }


                                        return Observable.just(orderBean);
                                    }
                                }).flatMap(new Function<OrderBean, ObservableSource<OrderBean>>() {
                                    @Override
                                    public ObservableSource<OrderBean> apply(final OrderBean orderBean) throws Exception {
                                        // Second stage, also gated on isQiHuoTao: fetches trade
                                        // configs through createTradeHttpApi() without the key,
                                        // and decides orderPriceType.
                                        if (AppContext.isQiHuoTao()) {
                                            return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                                    .createTradeHttpApi()
                                                    .queryEntrustTradeConfig(requestContext)
                                                    .compose(HttpRetrofitClient.<EntrustTradeConfigBean>toTransformers())
                                                    .flatMap(new Function<EntrustTradeConfigBean, ObservableSource<OrderBean>>() {
                                                        @Override
                                                        public ObservableSource<OrderBean> apply(EntrustTradeConfigBean entrustTradeConfigBean) throws Exception {
                                                            // The configs come from the data list of the
                                                            // returned bean; a null or empty list returns the
                                                            // order bean unchanged.
                                                            List<EntrustTradeConfigBean> configBeans = entrustTradeConfigBean.data;
                                                            if (!ListUtils.isEmpty(configBeans)) {
                                                                // Only the first config of type 1 is considered
                                                                for (EntrustTradeConfigBean bean : configBeans) {
                                                                    if (bean.configType == 1) {
                                                                        boolean isShow = false;
                                                                        // orderTypeSP is a comma-separated list of integer
                                                                        // order types, checked against the config's
                                                                        // orderType. Example: "1,,3" splits to "1", "" and
                                                                        // "3"; the empty piece is skipped, and a config
                                                                        // orderType of 3 matches. A piece that is not an
                                                                        // integer makes Integer.valueOf throw, which errors
                                                                        // the chain.
                                                                        if (orderBean.orderTypeSP != null) {
                                                                            String[] orderTypeSP = orderBean.orderTypeSP.split(",");
                                                                            for (String orderFlag : orderTypeSP) {
                                                                                if (!TextUtils.isEmpty(orderFlag) && Integer.valueOf(orderFlag) == bean.orderType) {
                                                                                    isShow = true;
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                        // With no match, or with a null orderTypeSP, the
                                                                        // bean is returned with orderPriceType left as it
                                                                        // was. With a match, orderPriceType takes the
                                                                        // config's orderType. Either way the search ends at
                                                                        // this first type-1 config.
                                                                        if (!isShow) {
                                                                            return Observable.just(orderBean);
                                                                        } else {
                                                                            orderBean.orderPriceType = bean.orderType;
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                            }


                                                            return Observable.just(orderBean);
                                                        }
                                                    });
                                        }


                                        return Observable.just(orderBean);
                                    }
                                });
                    }
                }, new BiConsumer<TradesOrderFragment, OrderBean>() {
                    @Override
                    public void accept(TradesOrderFragment view, OrderBean accountBean) throws Exception {
                        // requestComplete runs before onData here, and before the toast on
                        // failure, so the fragment's loading state ends on both paths.
                        view.requestComplete();
                        view.onData(accountBean);
                    }
                }, new BiConsumer<TradesOrderFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesOrderFragment view, ResponseThrowable throwable) throws Exception {
                        view.requestComplete();
                        ToastUtils.failToast(throwable.message);
                        // A TRADES_LOGOUT error code also tells the fragment to reset its login,
                        // after the failure toast.
                        if (throwable.code == RequestErrorCode.TRADES_LOGOUT) {
                            view.onLoginReset();
                        }
                    }
                });


        // Live submit: sends the order held in requestContext, using the key, with no enrichment
        // stages.
        restartableFirst(RequestCommand.REQUEST_TRADES_SEND_ORDER,
                new Function0<Observable<OrderBean>>() {
                    @Override
                    public Observable<OrderBean> apply() {

                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi(key)
                                .sendOrder(requestContext).compose(HttpRetrofitClient.<OrderBean>toTransformers());
                    }
                }, new BiConsumer<TradesOrderFragment, OrderBean>() {
                    // The host activity must be a BaseActivity, because both handlers cast
                    // getActivity() to it to hide the loading dialog before the toast.
                    @Override
                    public void accept(TradesOrderFragment view, OrderBean orderBean) throws Exception {
                        ((BaseActivity) view.getActivity()).hideLoadingDialog();
                        ToastUtils.successToast("委托成功");
                        // Tells live-trade subscribers that orders changed, then switches the main
                        // screen to the trades tab.
                        RxBus.getDefault().post("com.zentalia.futures.TRADES_CHANGE");
                        MainActivity.start(view.getContext(), MainAdapter.INDEX_TRADES);
                    }
                }, new BiConsumer<TradesOrderFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesOrderFragment view, ResponseThrowable throwable) throws Exception {
                        ((BaseActivity) view.getActivity()).hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                });

        // VIR order page: unlike the other three, it is registered with restartableReplay, and it
        // has no isQiHuoTao enrichment.
        restartableReplay(RequestCommand.REQUEST_VIR_TRADES_ORDER_PAGE, new Function0<Observable<OrderBean>>() {
                    @Override
                    public Observable<OrderBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi()
                                .orderPage(requestContext)
                                .compose(HttpRetrofitClient.<OrderBean>toPollRequest(10L))
                                .compose(HttpRetrofitClient.<OrderBean>toTransformers());
                    }
                }, new BiConsumer<TradesOrderFragment, OrderBean>() {
                    @Override
                    public void accept(TradesOrderFragment view, OrderBean orderBean) throws Exception {
                        view.requestComplete();
                        view.onData(orderBean);
                    }
                },
                new BiConsumer<TradesOrderFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesOrderFragment view, ResponseThrowable throwable) throws Exception {
                        // Failures only end the loading state and show a toast; unlike the live
                        // page, there is no TRADES_LOGOUT check.
                        view.requestComplete();
                        ToastUtils.failToast(throwable.message);
                    }
                });


        // VIR submit mirrors the live submit against the VIR API, with no key.
        restartableFirst(RequestCommand.REQUEST_VIR_TRADES_SEND_ORDER,
                new Function0<Observable<OrderBean>>() {
                    @Override
                    public Observable<OrderBean> apply() {

                        return HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi()
                                .sendOrder(requestContext).compose(HttpRetrofitClient.<OrderBean>toTransformers());
                    }
                }, new BiConsumer<TradesOrderFragment, OrderBean>() {
                    @Override
                    public void accept(TradesOrderFragment view, OrderBean orderBean) throws Exception {
                        ((BaseActivity) view.getActivity()).hideLoadingDialog();
                        ToastUtils.successToast("委托成功");
                        // Here MainActivity is started before the event is posted, the reverse of
                        // the live submit, and the posted event string is the VIR one.
                        MainActivity.start(view.getContext(), MainAdapter.INDEX_TRADES);
                        RxBus.getDefault().post("com.zentalia.futures.TRADES_SIMUATION");
                    }
                }, new BiConsumer<TradesOrderFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesOrderFragment view, ResponseThrowable throwable) throws Exception {
                        ((BaseActivity) view.getActivity()).hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                });

    }

    /**
     * Only stores the value; an Observable already built keeps the key it read when its factory
     * ran.
     */
    @Override
    public void setKey(String key) {
        this.key = key;
    }
}
