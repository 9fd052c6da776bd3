/*
 * Registers the trading sub-page's requests in onCreate, each under a RequestCommand id, with a
 * factory that builds the Observable and callbacks that pass the result or error to
 * TradesPageChildFragment. Three lazily created clients are shared: the trade client for
 * real-account positions, open orders, quick close, cancel and reverse orders; the virtual-trade
 * service for the experience account; and the default service for cloud-hosting queries. When
 * AppContext.isQiHuoTao() is true, positions and open orders are filled with quote data, and
 * positions also with untriggered stop-order prices, in chained flatMaps before they reach the
 * fragment. Every factory reads the shared requestContext, so its fields at the moment a command
 * starts decide what is sent.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.data.bean.TradeMarketBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.data.remote.VirHttpService;
import com.zentalia.futures.model.trades.fragment.TradesPageChildFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides presenting, the class is itself the error callback, passed as this, for quick close and
 * cancel on both the real and the experience account.
 */
public class TradesPageChildPresenter extends BaseRequestPresenter<TradesPageChildFragment> implements BiConsumer<TradesPageChildFragment, ResponseThrowable> {
    /**
     * Created once by initTradeHttp; createTradeHttpApi(key) is still called inside each factory,
     * so the key current at start time is used for every request.
     */
    private HttpRetrofitClient tradeClient;
    private VirHttpService virHttpService;
    private DefaultHttpService defaultHttpService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The same init methods are called again inside each factory; their null checks make every
        // repeated call do nothing once the client exists.
        initTradeHttp();
        initVirHttp();
        initDefaultHttp();
        //查询委托交易配置
        restartableFirst(RequestCommand.REQUSET_ENTRUSTRADE_CONFIG,
                new Function0<Observable<EntrustTradeConfigBean>>() {
                    @Override
                    public Observable<EntrustTradeConfigBean> apply() {
                        // Unlike the other trade requests, this one gets a client straight from
                        // getInstance and calls createTradeHttpApi without the key, rather than
                        // using tradeClient.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .queryEntrustTradeConfig(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesPageChildFragment, EntrustTradeConfigBean>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, EntrustTradeConfigBean data) throws Exception {
                        // The loading dialog is hidden on success and on error alike; a null
                        // config only skips the averaging dialog.
                        fragment.getBaseActivity().hideLoadingDialog();
                        if (data != null) {
                            fragment.changeDataAndShowAverageDialog(data);
                        }
                    }
                },
                new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        ToastUtils.showShort(e.message);
                    }
                });
        //持仓信息
        restartableFirst(RequestCommand.REQUEST_TRADES_POSITION,
                new Function0<Observable<List<TradesBean>>>() {
                    @Override
                    public Observable<List<TradesBean>> apply() {
                        initTradeHttp();
                        // Positions go through two flatMap steps in order, quote filling then
                        // stop-order merge; each returns the list untouched when isQiHuoTao() is
                        // false, so in that case the fragment gets the raw query result.
                        return tradeClient.createTradeHttpApi(key)
                                .qryPosition(requestContext)
                                .compose(HttpRetrofitClient.toTransformer())
                                .flatMap(new Function<List<TradesBean>, ObservableSource<List<TradesBean>>>() {
                                    @Override
                                    public ObservableSource<List<TradesBean>> apply(List<TradesBean> tradesBeans) throws Exception {
                                        if (!AppContext.isQiHuoTao()) {
                                            return Observable.just(tradesBeans);
                                        }
                                        // getSymbols builds one symbol string from the whole
                                        // position list; an empty string means there is nothing to
                                        // price, so the list moves on without the quote request.
                                        String symbols = TradesManager.getSymbols(tradesBeans);
                                        if (TextUtils.isEmpty(symbols)) {
                                            return Observable.just(tradesBeans);
                                        }
                                        return HttpRetrofitClient.getInstance("https://hq.inquant.cn/")
                                                .createMarketHttpApi()
                                                .qryContractPriceBySymbol(symbols)
                                                .compose(HttpRetrofitClient.toTransformer())
                                                .flatMap(new Function<List<TradeMarketBean>, ObservableSource<List<TradesBean>>>() {
                                                    @Override
                                                    public ObservableSource<List<TradesBean>> apply(List<TradeMarketBean> marketBeans) throws Exception {
                                                        // Quotes are matched to positions by index, not by
                                                        // symbol, so the quote list is taken to follow the
                                                        // order of the symbols sent and to hold at least as
                                                        // many entries as there are positions.
                                                        for (int i = 0; i < tradesBeans.size(); i++) {
                                                            TradesBean tradesBean = tradesBeans.get(i);
                                                            TradeMarketBean marketBean = marketBeans.get(i);
                                                            tradesBean.lastPx = marketBean.getLastPx();
                                                            tradesBean.name = marketBean.getContractName();
                                                            tradesBean.contractID = String.valueOf(marketBean.getContractID());
                                                            tradesBean.priceStep = marketBean.getPriceStep();
                                                            // lastPx was set just above, so the market value
                                                            // uses the fresh quote price together with the
                                                            // settlement price, the position volume and the
                                                            // contract lots.
                                                            tradesBean.marketValue = TradesManager.calculateWorth(tradesBean.lastPx, marketBean.getSettlementPx(), tradesBean.volume, marketBean.getLots());
                                                            tradesBean.setUpLimitPx(marketBean.getUpLimitPx());
                                                            tradesBean.setDownLimitPx(marketBean.getDownLimitPx());
                                                            tradesBean.setBidPx1(marketBean.getBidPx1());
                                                            tradesBean.setAskPx1(marketBean.getAskPx1());
                                                        }
                                                        return Observable.just(tradesBeans);
                                                    }
                                                });
                                    }
                                }).flatMap(new Function<List<TradesBean>, ObservableSource<List<TradesBean>>>() {
                                    @Override
                                    public ObservableSource<List<TradesBean>> apply(List<TradesBean> tradesBeans) throws Exception {
                                        if (!AppContext.isQiHuoTao()) {
                                            return Observable.just(tradesBeans);
                                        }
                                        // An empty position list skips the stop-order request,
                                        // since there is nothing to attach prices to.
                                        if (ListUtils.isEmpty(tradesBeans)) {
                                            return Observable.just(tradesBeans);
                                        }
                                        // These setters change the shared requestContext, so any
                                        // request started afterwards also sees page 1 and page
                                        // size 10000 unless it sets them again.
                                        requestContext.setPage(1);
                                        requestContext.setPageSize(10000);
                                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true)
                                                .createTradeHttpApi()
                                                .stopOrderNottrigger(requestContext)
                                                .compose(HttpRetrofitClient.toTransformer())
                                                .flatMap(new Function<List<TradesBean>, ObservableSource<List<TradesBean>>>() {
                                                    @Override
                                                    public ObservableSource<List<TradesBean>> apply(List<TradesBean> stopOrderBeans) throws Exception {
                                                        // A stop order matches a position when name and
                                                        // posSide are both equal; name here is the contract
                                                        // name just copied from the quote. When several stop
                                                        // orders match, later ones overwrite earlier ones,
                                                        // and an empty price on a match keeps the position's
                                                        // current value.
                                                        if (!ListUtils.isEmpty(stopOrderBeans)) {
                                                            for (TradesBean tradesBean : tradesBeans) {
                                                                for (TradesBean stopOrderBean : stopOrderBeans) {
                                                                    if (TextUtils.equals(stopOrderBean.name, tradesBean.name)
                                                                            && stopOrderBean.posSide == tradesBean.posSide) {
                                                                        if (!TextUtils.isEmpty(stopOrderBean.stopProfitPx)) {
                                                                            tradesBean.stopProfitPx = stopOrderBean.stopProfitPx;
                                                                        }
                                                                        if (!TextUtils.isEmpty(stopOrderBean.stopLossPx)) {
                                                                            tradesBean.stopLossPx = stopOrderBean.stopLossPx;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        return Observable.just(tradesBeans);
                                                    }
                                                });
                                    }
                                });
                    }
                },
                new BiConsumer<TradesPageChildFragment, List<TradesBean>>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, List<TradesBean> tradesBean) throws Exception {
                        fragment.onData(tradesBean);
                    }
                },
                new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
                    // Errors on this query are dropped: no toast and no onData call, so the
                    // fragment keeps whatever it showed before.
                    @Override
                    public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {
                    }
                });
        //当前委托信息
        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER, new Function0<Observable<List<TradesBean>>>() {
                    @Override
                    public Observable<List<TradesBean>> apply() {
                        initTradeHttp();
                        // Open orders get the same quote lookup as positions, but only lastPx,
                        // name and contractID are copied and no stop-order merge follows.
                        return tradeClient.createTradeHttpApi(key)
                                .qryOpenOrder(requestContext)
                                .compose(HttpRetrofitClient.toTransformer())
                                .flatMap(new Function<List<TradesBean>, ObservableSource<List<TradesBean>>>() {
                                    @Override
                                    public ObservableSource<List<TradesBean>> apply(List<TradesBean> tradesBeans) throws Exception {
                                        if (!AppContext.isQiHuoTao()) {
                                            return Observable.just(tradesBeans);
                                        }
                                        String symbols = TradesManager.getSymbols(tradesBeans);
                                        if (TextUtils.isEmpty(symbols)) {
                                            return Observable.just(tradesBeans);
                                        }
                                        return HttpRetrofitClient.getInstance("https://hq.inquant.cn/")
                                                .createMarketHttpApi()
                                                .qryContractPriceBySymbol(symbols)
                                                .compose(HttpRetrofitClient.toTransformer())
                                                .flatMap(new Function<List<TradeMarketBean>, ObservableSource<List<TradesBean>>>() {
                                                    @Override
                                                    public ObservableSource<List<TradesBean>> apply(List<TradeMarketBean> marketBeans) throws Exception {
                                                        // Same index pairing as for positions: quote i is
                                                        // applied to order i.
                                                        for (int i = 0; i < tradesBeans.size(); i++) {
                                                            TradesBean tradesBean = tradesBeans.get(i);
                                                            TradeMarketBean marketBean = marketBeans.get(i);
                                                            tradesBean.lastPx = marketBean.getLastPx();
                                                            tradesBean.name = marketBean.getContractName();
                                                            tradesBean.contractID = String.valueOf(marketBean.getContractID());
                                                        }
                                                        return Observable.just(tradesBeans);
                                                    }
                                                });
                                    }
                                });
                    }
                },
                new BiConsumer<TradesPageChildFragment, List<TradesBean>>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, List<TradesBean> tradesBean) throws Exception {
                        fragment.onData(tradesBean);
                    }
                },
                new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {
                    }
                });
        //快速平仓
        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER_QUICK_CLOSE_V1, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initTradeHttp();
                return tradeClient.createTradeHttpApi(key)
                        .quickClosev1(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<TradesPageChildFragment, TradesBean>() {
            @Override
            public void accept(TradesPageChildFragment fragment, TradesBean tradesBean) throws Exception {
                ToastUtils.successToast("委托成功");
                // On success the fragment is told through orderSuccess; failures go to this
                // presenter's accept, which only shows a toast.
                fragment.orderSuccess();
            }
        }, this);
        //撤单
        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER_CANCEL_ORDER, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initTradeHttp();
                return tradeClient.createTradeHttpApi(key)
                        .cancelOrder(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<TradesPageChildFragment, TradesBean>() {
            @Override
            public void accept(TradesPageChildFragment fragment, TradesBean tradesBean) throws Exception {
                ToastUtils.successToast("撤单成功");
                fragment.orderSuccess();
            }
        }, this);
        //体验接口持仓信息
        restartableFirst(RequestCommand.REQUEST_VIR_TRADES_POSITION, new Function0<Observable<List<TradesBean>>>() {
                    @Override
                    public Observable<List<TradesBean>> apply() {
                        initVirHttp();
                        // Experience-account queries have no quote or stop-order steps; the
                        // response goes straight to onData.
                        return virHttpService.qryPosition(requestContext)
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },
                new BiConsumer<TradesPageChildFragment, List<TradesBean>>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, List<TradesBean> tradesBean) throws Exception {
                        fragment.onData(tradesBean);
                    }
                },
                new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {
                    }
                });
        //体验接口当前委托信息
        restartableFirst(RequestCommand.REQUEST_VIR_TRADES_ORDER, new Function0<Observable<List<TradesBean>>>() {
                    @Override
                    public Observable<List<TradesBean>> apply() {
                        initVirHttp();
                        return virHttpService.qryOrder(requestContext)
                                .compose(HttpRetrofitClient.toTransformer());
                    }
                },
                new BiConsumer<TradesPageChildFragment, List<TradesBean>>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, List<TradesBean> tradesBean) throws Exception {
                        fragment.onData(tradesBean);
                    }
                },
                new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {
                    }
                });
        //体验接口快速平仓
        restartableFirst(RequestCommand.REQUEST_VIR_TRADES_ORDER_QUICK_CLOSE, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initVirHttp();
                return virHttpService.quickClose(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<TradesPageChildFragment, TradesBean>() {
            @Override
            public void accept(TradesPageChildFragment fragment, TradesBean tradesBean) throws Exception {
                ToastUtils.successToast("委托成功");
                // On the experience account, success starts the position query again instead of
                // calling the fragment, so the list reloads through that command's own callbacks.
                start(RequestCommand.REQUEST_VIR_TRADES_POSITION);
            }
        }, this);
        //体验接口撤单
        restartableFirst(RequestCommand.REQUEST_VIR_TRADES_ORDER_CANCEL_ORDER, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initVirHttp();
                return virHttpService.cancelOrder(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<TradesPageChildFragment, TradesBean>() {
            @Override
            public void accept(TradesPageChildFragment fragment, TradesBean tradesBean) throws Exception {
                ToastUtils.successToast("撤单成功");
                // Likewise a successful experience-account cancel restarts the open-order query to
                // reload the list.
                start(RequestCommand.REQUEST_VIR_TRADES_ORDER);
            }
        }, this);

        //云托管持仓订单查询
        restartableFirst(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_POSITIONS, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initDefaultHttp();
                return defaultHttpService.qrypositions(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }


        }, new BiConsumer<TradesPageChildFragment, TradesBean>() {

            @Override
            public void accept(TradesPageChildFragment fragment, TradesBean tradesBean) throws Exception {

                // The cloud response carries its rows in the data field; a null data is replaced
                // by an empty list, so onData never receives null.
                if(tradesBean.data == null){
                    tradesBean.data = new ArrayList<TradesBean>();
                }
                fragment.onData(tradesBean.data);

            }
        }, new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
            @Override
            public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {

            }
        });

        //云托管,委托订单查询
        restartableFirst(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_ORDER, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initDefaultHttp();
                return defaultHttpService.qryorders(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }

        }, new BiConsumer<TradesPageChildFragment, TradesBean>() {
            @Override
            public void accept(TradesPageChildFragment fragment, TradesBean tradesBean) throws Exception {

                if(tradesBean.data == null){
                    tradesBean.data = new ArrayList<TradesBean>();
                }
                fragment.onData(tradesBean.data);

            }
        }, new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
            @Override
            public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {

            }
        });

        //反手委托
        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER_BACKHAND, new Function0<Observable<BaseBean>>() {
            @Override
            public Observable<BaseBean> apply() {
                initTradeHttp();
                return tradeClient.createTradeHttpApi(key)
                        .reverseOrder(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<TradesPageChildFragment, BaseBean>() {
            @Override
            public void accept(TradesPageChildFragment fragment, BaseBean tradesBean) throws Exception {
                // Success hides the loading dialog and asks the fragment to refresh; the error
                // callback below shows the message as a failure toast and also hides the dialog.
                fragment.getBaseActivity().hideLoadingDialog();
                fragment.refreshNow();
            }
        }, new BiConsumer<TradesPageChildFragment, ResponseThrowable>() {
            @Override
            public void accept(TradesPageChildFragment fragment, ResponseThrowable e) throws Exception {
                ToastUtils.failToast(e.message);
                fragment.getBaseActivity().hideLoadingDialog();
            }
        });
    }

    /**
     * Created on the first call and reused afterwards; the same pattern holds for the other two
     * init methods.
     */
    private void initDefaultHttp() {
        if(defaultHttpService == null){
            defaultHttpService = HttpRetrofitClient.getInstance(true).createDefaultApi();
        }
    }

    private void initVirHttp() {
        if (virHttpService == null) {
            virHttpService = HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi();
        }
    }

    private void initTradeHttp() {
        if (tradeClient == null) {
            tradeClient = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true);
        }
    }

    /**
     * Shared error handler: only a failure toast with the message is shown, and nothing on the
     * fragment is called.
     */
    @Override
    public void accept(TradesPageChildFragment fragment, ResponseThrowable responseThrowable) throws Exception {
        ToastUtils.failToast(responseThrowable.message);
    }
}
