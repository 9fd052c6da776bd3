/*
 * Manages the list of stored futures-firm logins on the edit screen. It registers requests to
 * reorder logins, delete one login and log out one account, and contactMap logs out every checked
 * account in a batch. A successful reorder or delete only sets mIsChannelChanged, and onDestroy
 * posts the FUTURES_FIRM event on RxBus once if that flag is set. Logouts instead clear the live
 * token and post TRADES_CHANGE at once. The batch keeps its Disposable in mLogoutDisposable so
 * that onDestroy can cancel it.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.activity.FuturesFirmEditActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.realm.OnSubscribeRealm;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FuturesFirmEditPresenter extends BaseRequestPresenter<FuturesFirmEditActivity> {


    /**
     * Set to true by a successful reorder or delete and never reset here. It is read only in
     * onDestroy.
     */
    private boolean mIsChannelChanged;

    /**
     * Holds the subscription from the most recent contactMap run. It stays null until a batch
     * subscribes, which is why onDestroy checks it.
     */
    private Disposable mLogoutDisposable;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Reorder request: success only raises the change flag and leaves the view untouched.
        // Errors show a short toast.
        restartableFirst(RequestCommand.REQUEST_TRADES_SORt_LOGIN, new Function0<Observable<FuturesFirmBean>>() {
            @Override
            public Observable<FuturesFirmBean> apply() {
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                        .sortLogin(requestContext)
                        .compose(HttpRetrofitClient.<FuturesFirmBean>toTransformers());
            }
        }, new BiConsumer<FuturesFirmEditActivity, FuturesFirmBean>() {
            @Override
            public void accept(FuturesFirmEditActivity view, FuturesFirmBean responseBody)
                    throws Exception {
                    mIsChannelChanged =true;
            }
        }, new BiConsumer<FuturesFirmEditActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmEditActivity view, ResponseThrowable responseBody) throws Exception {
                ToastUtils.showShort(responseBody.message);
            }
        });

        // Delete request: success notifies the view through onDeletData and raises the change
        // flag, so the broadcast waits for onDestroy.
        restartableFirst(RequestCommand.REQUEST_TRADES_DELETE_LOGIN, new Function0<Observable<FuturesFirmBean>>() {
            @Override
            public Observable<FuturesFirmBean> apply() {
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                        .delLogin(requestContext)
                        .compose(HttpRetrofitClient.<FuturesFirmBean>toTransformers());
            }
        }, new BiConsumer<FuturesFirmEditActivity, FuturesFirmBean>() {
            @Override
            public void accept(FuturesFirmEditActivity view, FuturesFirmBean responseBody)
                    throws Exception {
                view.onDeletData();
                mIsChannelChanged =true;
            }
        }, new BiConsumer<FuturesFirmEditActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmEditActivity view, ResponseThrowable responseBody) throws Exception {
                ToastUtils.showShort(responseBody.message);
            }
        });

        // Single-account logout builds the trade API with the key field. On success it clears the
        // live token and posts TRADES_CHANGE before calling onDeleteResult, so listeners are told
        // before the view reacts.
        restartableFirst(RequestCommand.REQUEST_TRADES_LOGOUT, new Function0<Observable<FuturesAccountBean>>() {
            @Override
            public Observable<FuturesAccountBean> apply() {
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                        .createTradeHttpApi(key)
                        .logout(requestContext)
                        .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformers());
            }
        }, new BiConsumer<FuturesFirmEditActivity, FuturesAccountBean>() {
            @Override
            public void accept(FuturesFirmEditActivity view, FuturesAccountBean responseBody)
                    throws Exception {
                view.hideLoadingDialog();
                LiveManager.clearLiveToken();
                RxBus.getDefault().post("com.zentalia.futures.TRADES_CHANGE");
                view.onDeleteResult();
            }
        }, new BiConsumer<FuturesFirmEditActivity, ResponseThrowable>() {
            @Override
            public void accept(FuturesFirmEditActivity view, ResponseThrowable responseBody) throws Exception {
                view.hideLoadingDialog();
                ToastUtils.failToast(responseBody.message);
            }
        });

       
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a batch logout still in progress, so its observer callbacks no longer
        // reach the activity after destruction.
        if (mLogoutDisposable != null) {
            mLogoutDisposable.dispose();
        }
        // The FUTURES_FIRM event is posted at most once per presenter, at destruction, and only if
        // a reorder or delete succeeded.
        if (mIsChannelChanged) {
            RxBus.getDefault().post("com.zentalia.futures.FUTURES_FIRM");
        }
    }

    /***
     * 删除多个账号
     * @param futuresFirmEditActivity
     */
    public void contactMap(final List<FuturesFirmBean> futuresFirmBeans
            , final FuturesFirmEditActivity futuresFirmEditActivity) {
        // Nothing is requested when ListUtils reports the list as empty or when no bean is
        // checked. In that case the loading dialog is never shown.
        if(ListUtils.isEmpty(futuresFirmBeans) || !hasChecked(futuresFirmBeans)){
            return;
        }
        // Collects the accounts whose logout response succeeded, so that a later failure can still
        // remove the ones already logged out.
        final ArrayList<FuturesFirmBean> loggedOutBeans = new ArrayList<>();
        // Emits, in list order, each checked bean whose trade key TradesManager reports as logged
        // in. Checked beans that are not logged in are skipped here but are still removed in
        // onComplete.
        Observable.create(new OnSubscribeRealm<FuturesFirmBean>() {
            @Override
            public void subscribe(ObservableEmitter<FuturesFirmBean> emitter) throws Exception {
                for (FuturesFirmBean futuresFirmBean : futuresFirmBeans) {
                    if(futuresFirmBean.isChecked()){
                        String tradeKey = TradesManager.createKey(futuresFirmBean.brokerType,futuresFirmBean.accountID);
                        if(TradesManager.isLogin(tradeKey)){
                            emitter.onNext(futuresFirmBean);
                        }
                    }
                }
                emitter.onComplete();
            }
        })
                .concatMap(new Function<FuturesFirmBean, ObservableSource<FuturesAccountBean>>() {
                    @Override
                    public ObservableSource<FuturesAccountBean> apply(final FuturesFirmBean futuresFirmBean) throws Exception {
                        String tradeKey = TradesManager.createKey(futuresFirmBean.brokerType,futuresFirmBean.accountID);
                        // Each logout gets its own RequestContext carrying that account's trade
                        // key and the current user token, instead of reusing the shared
                        // requestContext.
                        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_LOGOUT);
                        requestContext.setTradeToken(tradeKey);
                        requestContext.setPackType("1001");
                        requestContext.setS("fir");
                        requestContext.setVersion(String.valueOf(192));
                        requestContext.setUserToken(UserManager.userToken());
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(tradeKey)
                                .logout(requestContext)
                                .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformers())
                                .doOnNext(new Consumer<FuturesAccountBean>() {
                                    @Override
                                    public void accept(FuturesAccountBean futuresAccountBean) throws Exception {
                                        loggedOutBeans.add(futuresFirmBean);
                                    }
                                });
                    }
                })
                .compose(HttpRetrofitClient.<FuturesAccountBean>toThreadSwitch())
                .subscribe(new Observer<FuturesAccountBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is stored before any request runs, so onDestroy can
                        // cancel the batch at any point. The loading dialog is shown here.
                        mLogoutDisposable = d;
                        futuresFirmEditActivity.showLoadingDialog();
                    }

                    // Per-item results are ignored, because success bookkeeping already happens in
                    // doOnNext.
                    @Override
                    public void onNext(FuturesAccountBean futuresAccountBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: three checked, logged-in accounts where the second logout
                        // fails. The first is removed from the view, the third is never attempted,
                        // and onDeleteResult is not called. If nothing had succeeded, only the
                        // dialog and the toast are handled.
                        futuresFirmEditActivity.hideLoadingDialog();
                        ToastUtils.failToast(e.getMessage());
                        if (!loggedOutBeans.isEmpty()) {
                            futuresFirmEditActivity.deleteOneAccount(loggedOutBeans);
                            LiveManager.clearLiveToken();
                            RxBus.getDefault().post("com.zentalia.futures.TRADES_CHANGE");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // On success every checked bean is removed, including those skipped
                        // because they were not logged in. Example: A is checked and logged in, B
                        // is checked but not logged in; only A is logged out, yet both leave the
                        // list.
                        ArrayList<FuturesFirmBean> checkedBeans = new ArrayList<>();
                        for (FuturesFirmBean futuresFirmBean : futuresFirmBeans) {
                            if(futuresFirmBean.isChecked()) checkedBeans.add(futuresFirmBean);
                        }
                        futuresFirmEditActivity.deleteOneAccount(checkedBeans);
                        futuresFirmEditActivity.hideLoadingDialog();
                        LiveManager.clearLiveToken();
                        RxBus.getDefault().post("com.zentalia.futures.TRADES_CHANGE");
                        futuresFirmEditActivity.onDeleteResult();
                    }
                });
    }

    /**
     * Returns true when at least one bean is checked. An empty list yields false, and the loop
     * scans every bean without stopping at the first match.
     */
    private boolean hasChecked(List<FuturesFirmBean> futuresFirmBeans) {
        boolean hasChecked = false;
        if(!ListUtils.isEmpty(futuresFirmBeans)){
            for (FuturesFirmBean futuresFirmBean : futuresFirmBeans) {
                if(futuresFirmBean.isChecked()) hasChecked = true;
            }
        }
        return hasChecked;
    }

}
