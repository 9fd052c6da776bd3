/*
 * Loads the data the create-condition-sheet screen needs before its child views are built. A query
 * for condition-sheet order page data runs first. When type is 1, its result is chained into a
 * phone-login query on the general trades URL and attached to the returned firm bean; otherwise it
 * is wrapped in a new FuturesFirmBean. Success hands the combined bean to initChildView, and
 * failure falls back to initViewPager(null).
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.ConditionSheetOrderBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.model.trades.activity.CreateConditionSheetActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

public class CreateConditionSheetPresenter extends BaseRequestPresenter<CreateConditionSheetActivity> {
    /**
     * Read inside flatMap when the first response arrives, so setType must be called before the
     * request starts to take effect.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(145,
                new Function0<Observable<FuturesFirmBean>>() {
                    @Override
                    public Observable<FuturesFirmBean> apply() {
                        // The first call goes to the condition-sheet URL; its result always ends
                        // up in conditionSheetOrderBean of the emitted bean.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_TRADESFUTEX_SHEET_URL, true)
                                .createTradeHttpApi()
                                .qryConditionOrderPage(requestContext)
                                .compose(HttpRetrofitClient.toTransformers())
                                .flatMap(new Function<ConditionSheetOrderBean, ObservableSource<FuturesFirmBean>>() {
                                    @Override
                                    public ObservableSource<FuturesFirmBean> apply(final ConditionSheetOrderBean conditionSheetOrderBean) throws Exception {
                                        // Type 1 adds a second request; its FuturesFirmBean
                                        // carries the login data and gets the order bean attached
                                        // in map.
                                        if (type == 1) {
                                            return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                                                    .qryLoginWithPhone(requestContext)
                                                    .compose(HttpRetrofitClient.toTransformers())
                                                    .map(new Function<FuturesFirmBean, FuturesFirmBean>() {
                                                        @Override
                                                        public FuturesFirmBean apply(FuturesFirmBean futuresFirmBean) throws Exception {
                                                            futuresFirmBean.conditionSheetOrderBean = conditionSheetOrderBean;
                                                            return futuresFirmBean;
                                                        }
                                                    });
                                        } else {
                                            // Other types skip the second call and emit a newly
                                            // constructed bean with only the order bean assigned.
                                            FuturesFirmBean firmBean = new FuturesFirmBean();
                                            firmBean.conditionSheetOrderBean = conditionSheetOrderBean;
                                            return Observable.just(firmBean);
                                        }
                                    }
                                });
                    }
                }, new BiConsumer<CreateConditionSheetActivity, FuturesFirmBean>() {
                    @Override
                    public void accept(CreateConditionSheetActivity activity, FuturesFirmBean firmBean) throws Exception {
                        // Both the dialog and the tips helper's loading view are cleared before
                        // the child views are built.
                        activity.hideLoadingDialog();
                        if (activity.getTipsHelper() != null) {
                            activity.getTipsHelper().hideLoading();
                        }
                        activity.initChildView(firmBean);
                    }
                }, new BiConsumer<CreateConditionSheetActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CreateConditionSheetActivity activity, ResponseThrowable error) throws Exception {
                        activity.hideLoadingDialog();
                        ToastUtils.failToast(error.message);
                        // On failure the view pager is still set up, with null, after the toast.
                        activity.initViewPager(null);
                    }
                });
    }

    /**
     * Selects whether the phone-login query is chained; 1 enables it.
     */
    public void setType(int type) {
        this.type = type;
    }
}
