/*
 * Presenter that registers three restartable requests for a condition-sheet list fragment: loading
 * the list, changing a sheet's status and deleting a sheet. Each request builds its observable
 * from requestContext through one lazily created trade service. The list callbacks first end the
 * fragment's pending-request state, and the other two first hide the activity's loading dialog.
 * The status-change and delete success callbacks reload the list through fragment.requestData(),
 * so a successful edit is followed by a fresh list query.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.data.remote.TradeHttpService;
import com.zentalia.futures.model.trades.fragment.ConditionSheetFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * description：条件单列表
 */

public class ConditionSheetPresenter extends BaseRequestPresenter<ConditionSheetFragment> {

    /**
     * Created on first use by initService, then reused by all three requests.
     */
    private TradeHttpService tradeHttpService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_TRADES_QRY_CONDITION_SHEET,
                new Function0<Observable<ConditionSheetBean>>() {
                    @Override
                    public Observable<ConditionSheetBean> apply() {
                        initService();
                        Observable<ConditionSheetBean> observable;
                        // Tab 0 queries triggers; any other tab value queries condition orders.
                        // Both calls yield a ConditionSheetBean.
                        if (requestContext.getTab() == 0) {
                            observable = tradeHttpService.qryTrigger(requestContext);
                        } else {
                            observable = tradeHttpService.qryConditionOrder(requestContext);
                        }
                        return observable.compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<ConditionSheetFragment, ConditionSheetBean>() {
                    @Override
                    public void accept(ConditionSheetFragment fragment, ConditionSheetBean data) throws Exception {
                        // Ends the fragment's pending-request state before handing it the new
                        // list.
                        fragment.requestComplete();
                        fragment.onData(data);
                    }
                }, new BiConsumer<ConditionSheetFragment, ResponseThrowable>() {
                    @Override
                    public void accept(ConditionSheetFragment fragment, ResponseThrowable error) throws Exception {
                        fragment.requestComplete();
                        // On failure the list is reset through setZeroWithVIR, and the error
                        // message is shown in the empty view when the fragment has a tips helper.
                        fragment.setZeroWithVIR();
                        if (fragment.getTipsHelper() != null) {
                            fragment.getTipsHelper().showEmpty(error.message);
                        }
                    }
                });

        // Changes the status of one sheet as described by requestContext; the activity's loading
        // dialog is hidden in both callbacks.
        restartableFirst(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CHANGE_STATUS,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        initService();
                        return tradeHttpService.changeConditionSheetStatus(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<ConditionSheetFragment, BaseBean>() {
                    @Override
                    public void accept(ConditionSheetFragment fragment, BaseBean data) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // A successful change re-runs the list query so the shown status matches
                        // the server.
                        fragment.requestData();
                    }
                }, new BiConsumer<ConditionSheetFragment, ResponseThrowable>() {
                    @Override
                    public void accept(ConditionSheetFragment fragment, ResponseThrowable error) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // Errors with ERROR_CONDITION_SHEET_DIALOG open a dialog with the server
                        // message; all others become a failure toast.
                        if (error.code == RequestErrorCode.ERROR_CONDITION_SHEET_DIALOG) {
                            fragment.showErrorDialog(error.message);
                        } else {
                            ToastUtils.failToast(error.message);
                        }
                    }
                });

        // Deletes a sheet; unlike status change, every delete error is shown as a toast.
        restartableFirst(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_DELETE,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        initService();
                        return tradeHttpService.deleteConditionSheet(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<ConditionSheetFragment, BaseBean>() {
                    @Override
                    public void accept(ConditionSheetFragment fragment, BaseBean data) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // Reloads the list after the delete.
                        fragment.requestData();
                    }
                }, new BiConsumer<ConditionSheetFragment, ResponseThrowable>() {
                    @Override
                    public void accept(ConditionSheetFragment fragment, ResponseThrowable error) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        ToastUtils.failToast(error.message);
                    }
                });
    }

    /**
     * Builds the trade service against the condition-sheet base URL only while the field is null,
     * so later requests reuse the same instance.
     */
    private void initService() {
        if (tradeHttpService == null) {
            tradeHttpService = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_TRADESFUTEX_SHEET_URL, true).createTradeHttpApi();
        }
    }
}
