/*
 * Loads and saves stop-profit and stop-loss prices for the dialog fragment. Loading chains two
 * calls. First the stop prices are fetched from the stop-order service. Then the trades service's
 * entrust trade configuration supplies default order types, which are written onto the same
 * TradesBean before onData receives it. Saving posts the prices and, on success, refreshes the
 * parent page and closes the dialog. Both requests report failure through a toast.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.model.trades.fragment.TradesPageChildFragment;
import com.zentalia.futures.model.trades.fragment.TradesStopProfitLossDialogFragment;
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

import java.util.List;

public class TradesStopProfitLossPresenter extends BaseRequestPresenter<TradesStopProfitLossDialogFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableLatestCache(RequestCommand.REQUEST_TRADES_ORDER_STOP_PRICE_PAGE, new Function0<Observable<TradesBean>>() {
                    @Override
                    public Observable<TradesBean> apply() {
                        // The config call is nested in flatMap, so a failure in either call ends
                        // the chain and reaches the error handler. The dialog then gets no data at
                        // all, not prices without defaults.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true).createTradeHttpApi().qryStopPrice(requestContext)
                                .compose(HttpRetrofitClient.toTransformers()).flatMap(new Function<TradesBean, ObservableSource<TradesBean>>() {
                                    @Override
                                    public ObservableSource<TradesBean> apply(final TradesBean tradesBean) throws Exception {
                                        //查询止盈止损默认下单类型
                                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().queryEntrustTradeConfig(requestContext)
                                                .compose(HttpRetrofitClient.toTransformers()).flatMap(new Function<EntrustTradeConfigBean, ObservableSource<TradesBean>>() {
                                                    // Scans every config entry. Type 3 sets the
                                                    // stop-profit default and type 4 the stop-loss
                                                    // default; other types are ignored. A later entry of
                                                    // the same type overwrites an earlier one, so [(3,
                                                    // A), (4, B), (3, C)] gives profit C and loss B.
                                                    @Override
                                                    public ObservableSource<TradesBean> apply(EntrustTradeConfigBean bean) throws Exception {
                                                        // A null config bean, or an empty data list, emits
                                                        // the stop-price bean with its default-type fields
                                                        // untouched.
                                                        if (bean == null) {
                                                            return Observable.just(tradesBean);
                                                        }
                                                        List<EntrustTradeConfigBean> data = bean.data;
                                                        if (!ListUtils.isEmpty(data)) {
                                                            for (EntrustTradeConfigBean c : data) {
                                                                if (c.configType == 3) {
                                                                    tradesBean.stopProfitDefaultType = c.orderType;
                                                                } else if (c.configType == 4) {
                                                                    tradesBean.stopLossDefaultType = c.orderType;
                                                                }
                                                            }
                                                        }
                                                        return Observable.just(tradesBean);

                                                    }
                                                });
                                    }
                                });
                    }
                }, new BiConsumer<TradesStopProfitLossDialogFragment, TradesBean>() {
                    @Override
                    public void accept(TradesStopProfitLossDialogFragment v, TradesBean beans) throws Exception {
                        v.onData(beans);
                    }
                }, new BiConsumer<TradesStopProfitLossDialogFragment, ResponseThrowable>() {
                    @Override
                    public void accept(TradesStopProfitLossDialogFragment v, ResponseThrowable throwable) throws Exception {
                        ToastUtils.failToast(throwable.message);
                    }
                }
        );

        // Saving sends the values held in requestContext to the stop-order service; the success
        // handler does not read the reply body.
        restartableFirst(RequestCommand.REQUEST_TRADES_ORDER_STOP_PRICE, new Function0<Observable<TradesBean>>() {
                    @Override
                    public Observable<TradesBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_STOPORDER_SHEET_URL, true).createTradeHttpApi().setStopPrice(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesStopProfitLossDialogFragment, TradesBean>() {
                    // The host activity must be a BaseActivity and the parent fragment a
                    // TradesPageChildFragment, since both are cast without a check. The parent
                    // reloads its data before this dialog is dismissed.
                    @Override
                    public void accept(TradesStopProfitLossDialogFragment v, TradesBean beans) throws Exception {
                        ((BaseActivity) v.getActivity()).hideLoadingDialog();
                        ((TradesPageChildFragment) v.getParentFragment()).requestData();
                        ToastUtils.successToast("设置成功");
                        v.dismiss();
                    }
                }, new BiConsumer<TradesStopProfitLossDialogFragment, ResponseThrowable>() {
                    // Failure hides the loading dialog but, unlike the success path, leaves this
                    // dialog open.
                    @Override
                    public void accept(TradesStopProfitLossDialogFragment v, ResponseThrowable throwable) throws Exception {
                        ((BaseActivity) v.getActivity()).hideLoadingDialog();
                        ToastUtils.showShort(throwable.message);
                    }
                }
        );

    }

}
