/*
 * Drives the bank and futures transfer screen: on creation it registers five restartable requests,
 * each pairing an observable factory with success and error callbacks that run against the
 * attached TradesBankFragment. Two requests load the transfer pages, one for bank to futures and
 * one for futures to bank. One queries the bank balance, and two submit the transfers themselves.
 * Every factory builds its call from the inherited key and requestContext, so requestContext must
 * be filled before a request starts. Errors from the balance query and both submissions fall
 * through to this presenter's own accept.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.fragment.TradesBankFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Implements BiConsumer so it can pass itself as the shared error handler for the three requests
 * that need no error-code handling.
 */
public class TradesBankPresenter extends BaseRequestPresenter<TradesBankFragment> implements BiConsumer<TradesBankFragment, ResponseThrowable> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Page load for bank to futures, registered with the latest-cache variant, unlike the
        // submissions below. Its error handler also reacts to specific error codes.
        restartableLatestCache(RequestCommand.REQUEST_TRADES_BANk_TO_FUTURES_PAGE,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        // Uses the trades base URL and the account key for the call, then applies
                        // the client's shared transformers before the result reaches the
                        // callbacks.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .bankToBrokerPage(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesBankFragment, BankCardBean>() {
                    // The cast requires the fragment's host activity to be a BaseActivity. Every
                    // callback in this class makes the same cast before doing anything else.
                    @Override
                    public void accept(TradesBankFragment fragment, BankCardBean data) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        fragment.onData(data);
                    }
                },
                new BiConsumer<TradesBankFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesBankFragment fragment, ResponseThrowable throwable) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                        // Code -1 closes the screen entirely, and the trades logout code clears
                        // the session for this key. Any other code leaves the screen open after
                        // the toast.
                        if (throwable.code == -1) {
                            fragment.getActivity().finish();
                        } else if (throwable.code == RequestErrorCode.TRADES_LOGOUT) {
                            TradesManager.logout(fragment.getContext(), key);
                        }
                    }
                });

        // Submits the bank to futures transfer. Errors go to this presenter's accept, which only
        // hides the dialog and shows a toast.
        restartableFirst(RequestCommand.REQUEST_TRADES_BANk_TO_FUTURES,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .bankToBroker(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesBankFragment, BankCardBean>() {
                    @Override
                    public void accept(TradesBankFragment fragment, BankCardBean data) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        // On success the server's error_info text is shown as the success message,
                        // then the activity is finished so the user leaves the form.
                        ToastUtils.successToast(data.error_info);
                        fragment.getActivity().finish();
                    }
                },
                this);

        // Bank balance query. Its result goes to onBalanceData rather than onData, so it stays
        // apart from the page-data path.
        restartableFirst(RequestCommand.REQUEST_TRADES_QRY_BANK_BALANCE,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .qryBankBalance(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesBankFragment, BankCardBean>() {
                    @Override
                    public void accept(TradesBankFragment fragment, BankCardBean data) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        fragment.onBalanceData(data);
                    }
                },
                this);

        // Futures to bank counterpart of the page load above, with the same error-code handling:
        // -1 finishes the activity, and the trades logout code logs the key out.
        restartableLatestCache(RequestCommand.REQUEST_TRADES_FUTURES_TO_BANk_PAGE,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .brokertoBankPage(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesBankFragment, BankCardBean>() {
                    @Override
                    public void accept(TradesBankFragment fragment, BankCardBean data) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        fragment.onData(data);
                    }
                },
                new BiConsumer<TradesBankFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesBankFragment fragment, ResponseThrowable throwable) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                        if (throwable.code == -1) {
                            fragment.getActivity().finish();
                        } else if (throwable.code == RequestErrorCode.TRADES_LOGOUT) {
                            TradesManager.logout(fragment.getContext(), key);
                        }
                    }
                });

        // Submits the futures to bank transfer. Like the other submission, it finishes the
        // activity on success after showing error_info as a toast.
        restartableFirst(RequestCommand.REQUEST_TRADES_FUTURES_TO_BANk,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .brokerToBank(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesBankFragment, BankCardBean>() {
                    @Override
                    public void accept(TradesBankFragment fragment, BankCardBean data) throws Exception {
                        ((BaseActivity)fragment.getActivity()).hideLoadingDialog();
                        ToastUtils.successToast(data.error_info);
                        fragment.getActivity().finish();
                    }
                },
                this);
    }

    /**
     * Shared error handler for the balance query and both transfer submissions. It hides the
     * loading dialog and shows the message as a toast, but never closes the screen or logs out,
     * whatever the code.
     */
    @Override
    public void accept(TradesBankFragment fragment, ResponseThrowable throwable) throws Exception {
        ((BaseActivity) fragment.getActivity()).hideLoadingDialog();
        ToastUtils.failToast(throwable.message);
    }
}
