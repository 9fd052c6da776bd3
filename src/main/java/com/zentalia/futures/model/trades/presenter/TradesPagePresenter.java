/*
 * Registers the trading page's account-level requests in onCreate: the real account's asset
 * summary, its linked bank card, the experience account's assets and the list of cloud-hosting
 * accounts. The two asset requests pass through HttpRetrofitClient.toPollRequest, with a value
 * from getPollTime or a fixed 10, and are registered with restartableLatestCache, while the bank
 * and cloud-account queries use restartableFirst. Three clients are created lazily and reused, and
 * trade requests use the key stored by setKey. For RequestErrorCode.TRADES_LOGOUT the real-account
 * and cloud error callbacks also call onLoginReset.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.data.remote.VirHttpService;
import com.zentalia.futures.model.trades.fragment.TradesPageFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesPagePresenter extends BaseRequestPresenter<TradesPageFragment> {
    private HttpRetrofitClient tradeClient;
    private VirHttpService virHttpService;
    private DefaultHttpService defaultApi;
    /**
     * Set through setKey and read each time a trade factory runs, so a new key applies to the next
     * request started.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        initTradeApi();
        initDefaultApi();
        initVirApi();
        restartableLatestCache(RequestCommand.REQUEST_TRADES_ASSET, new Function0<Observable<TradesBean>>() {
            @Override
            public Observable<TradesBean> apply() {
                initTradeApi();
                return tradeClient.createTradeHttpApi(key)
                        .qryAsset(requestContext)
                        .compose(HttpRetrofitClient.toPollRequest(getPollTime(requestContext.getBrokerType())))
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<TradesPageFragment, TradesBean>() {
            @Override
            public void accept(TradesPageFragment activity, TradesBean dataBean) throws Exception {
                // Both callbacks return early with no effect when no fragment is given.
                if (activity == null) {
                    return;
                }
                // requestComplete runs before the data check, so the fragment's request state ends
                // even when the body is null.
                activity.requestComplete();
                if (dataBean != null) {
                    activity.onData(dataBean);
                }
            }
        }, new BiConsumer<TradesPageFragment, ResponseThrowable>() {
            @Override
            public void accept(TradesPageFragment activity, ResponseThrowable t) throws Exception {
                if (activity == null) {
                    return;
                }
                activity.requestComplete();
                ToastUtils.failToast(t.message);
                // After the toast, a TRADES_LOGOUT code also resets the login state through the
                // fragment.
                if (t.code == RequestErrorCode.TRADES_LOGOUT) {
                    activity.onLoginReset();
                }
            }
        });
        restartableFirst(RequestCommand.REQUEST_TRADES_BANK_ACCOUNT,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        initTradeApi();
                        return tradeClient.createTradeHttpApi(key)
                                .contractBank(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesPageFragment, BankCardBean>() {
                    // Both callbacks cast the host activity to BaseActivity to hide the loading
                    // dialog, so the fragment must be attached to a BaseActivity; the bank data is
                    // forwarded without a null check.
                    @Override
                    public void accept(TradesPageFragment fragment, BankCardBean data) throws Exception {
                        ((BaseActivity) fragment.getActivity()).hideLoadingDialog();
                        fragment.onBankData(data);
                    }
                },
                new BiConsumer<TradesPageFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageFragment fragment, ResponseThrowable e) throws Exception {
                        ((BaseActivity) fragment.getActivity()).hideLoadingDialog();
                        ToastUtils.failToast(e.message);
                        if (e.code == RequestErrorCode.TRADES_LOGOUT) {
                            fragment.onLoginReset();
                        }
                    }
                });
        restartableLatestCache(RequestCommand.REQUEST_VIR_TRADES_ASSET,
                new Function0<Observable<TradesBean>>() {
                    @Override
                    public Observable<TradesBean> apply() {
                        initVirApi();
                        return virHttpService.qryAsset(requestContext)
                                .compose(HttpRetrofitClient.toPollRequest(10L))
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesPageFragment, TradesBean>() {
                    @Override
                    public void accept(TradesPageFragment activity, TradesBean tradesBean) throws Exception {
                        if (activity == null) {
                            return;
                        }
                        activity.requestComplete();
                        if (tradesBean != null) {
                            activity.onData(tradesBean);
                        }
                    }
                },
                new BiConsumer<TradesPageFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageFragment activity, ResponseThrowable throwable) throws Exception {
                        if (activity == null) {
                            return;
                        }
                        activity.requestComplete();
                        ToastUtils.failToast(throwable.message);
                    }
                });
        //我的云托管账户列表查询
        restartableFirst(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_LIST, new Function0<Observable<CloudHostingBean>>() {
                    @Override
                    public Observable<CloudHostingBean> apply() {
                        initDefaultApi();
                        return defaultApi.qryaccounts(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesPageFragment, CloudHostingBean>() {
                    @Override
                    public void accept(TradesPageFragment fragment, CloudHostingBean cloudHostingBean) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // Only the response's data field reaches the fragment, passed as is, null
                        // included.
                        fragment.onDataCloud(cloudHostingBean.data);
                    }
                },
                new BiConsumer<TradesPageFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesPageFragment fragment, ResponseThrowable e) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // Both branches show the same failure toast; only TRADES_LOGOUT adds the
                        // login reset.
                        if (e.code == RequestErrorCode.TRADES_LOGOUT) {
                            ToastUtils.failToast(e.message);
                            fragment.onLoginReset();
                        } else {
                            ToastUtils.failToast(e.message);
                        }
                    }
                });
    }

    private void initDefaultApi() {
        if (defaultApi == null) {
            defaultApi = HttpRetrofitClient.getInstance(true).createDefaultApi();
        }
    }

    private void initVirApi() {
        if (virHttpService == null) {
            virHttpService = HttpRetrofitClient.getInstance(AppConstants.API_VIR_URL, true).createVirHttpApi();
        }
    }

    private void initTradeApi() {
        if (tradeClient == null) {
            tradeClient = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true);
        }
    }
    @Override
    public void setKey(String key) {
        this.key = key;
    }
    /**
     * Broker types 6 and 7 get 60 and every other type gets 10; for example brokerType 7 passes 60
     * to toPollRequest and brokerType 1 passes 10.
     */
    private long getPollTime(int brokerType) {
        if (brokerType == 6 || brokerType == 7) {
            return 60;
        }
        return 10;
    }
}
