/*
 * Sends create and modify requests for a condition sheet, each built from requestContext on a
 * trade service for the condition-sheet base URL, and routes the results back to the
 * create-condition-sheet fragment. The two requests differ only in the API call and the success
 * toast. Shared error handling lives in onError.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.fragment.CreateConditionSheetFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestErrorCode;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * description：创建条件单
 */

public class CreateConditionPresenter extends BaseRequestPresenter<CreateConditionSheetFragment> {

    /**
     * Create (142) and modify (140) end the same way on success. Each hides the loading dialog,
     * opens MainActivity on the trades tab and then posts the switch-to-condition-sheet event.
     * Errors from both go through onError.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Creation request; the service is rebuilt on every run rather than cached in a field.
        restartableFirst(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CREATE,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_TRADESFUTEX_SHEET_URL, true)
                                .createTradeHttpApi()
                                .createCondtionSheet(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<CreateConditionSheetFragment, BaseBean>() {
                    @Override
                    public void accept(CreateConditionSheetFragment fragment, BaseBean data) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // A short plain toast here, while modify uses a success-styled toast.
                        ToastUtils.showShort("创建成功");
                        MainActivity.start(fragment.getContext(), MainAdapter.INDEX_TRADES);
                        // Posted after MainActivity.start, so the event goes out once the trades
                        // screen has been asked to open.
                        RxBus.getDefault().post(AppConstants.INTENT_ACTION_SWITCH_TO_CONDITION_SHEET);
                    }
                }, new BiConsumer<CreateConditionSheetFragment, ResponseThrowable>() {
                    @Override
                    public void accept(CreateConditionSheetFragment fragment, ResponseThrowable error) throws Exception {
                        onError(fragment, error);
                    }
                });

        // Modification request; the sheet and its new values come from requestContext.
        restartableFirst(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CHANGE,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_TRADESFUTEX_SHEET_URL, true)
                                .createTradeHttpApi()
                                .modifyConditionSheet(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<CreateConditionSheetFragment, BaseBean>() {
                    @Override
                    public void accept(CreateConditionSheetFragment fragment, BaseBean data) throws Exception {
                        // The dialog is hidden before navigating away from the form.
                        fragment.getBaseActivity().hideLoadingDialog();
                        ToastUtils.successToast("修改条件单成功");
                        MainActivity.start(fragment.getContext(), MainAdapter.INDEX_TRADES);
                        RxBus.getDefault().post(AppConstants.INTENT_ACTION_SWITCH_TO_CONDITION_SHEET);
                    }
                }, new BiConsumer<CreateConditionSheetFragment, ResponseThrowable>() {
                    @Override
                    public void accept(CreateConditionSheetFragment fragment, ResponseThrowable error) throws Exception {
                        onError(fragment, error);
                    }
                });
    }

    /**
     * Shared failure path for both requests: always hides the loading dialog, then picks how to
     * show the server message.
     */
    private void onError(CreateConditionSheetFragment fragment, ResponseThrowable error) {
        fragment.getBaseActivity().hideLoadingDialog();
        // ERROR_CONDITION_SHEET_DIALOG errors open a dialog through the fragment; any other code
        // is shown as a failure toast.
        if (error.code == RequestErrorCode.ERROR_CONDITION_SHEET_DIALOG) {
            fragment.showErrorDialog(error.message);
        } else {
            ToastUtils.failToast(error.message);
        }
    }
}
