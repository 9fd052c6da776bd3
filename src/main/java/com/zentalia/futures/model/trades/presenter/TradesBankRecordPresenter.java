/*
 * Loads the paged transfer-record list under request id 101 and decides, for each page, whether
 * the activity should end paging, show an empty tip or take the data. The inherited requestContext
 * supplies both the query and the page number that the callbacks branch on.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.model.trades.activity.TradesBankRecordActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesBankRecordPresenter extends BaseRequestPresenter<TradesBankRecordActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(101,
                new Function0<Observable<BankCardBean>>() {
                    @Override
                    public Observable<BankCardBean> apply() {
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .qrytransferserial(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<TradesBankRecordActivity, BankCardBean>() {
                    @Override
                    public void accept(TradesBankRecordActivity activity, BankCardBean data) throws Exception {

                        // A null data list means no rows. On page 2 or later this marks the end of
                        // paging, so page 3 returning null calls requestEnd. On page 1 it shows
                        // the empty tip instead.
                        if (data.data == null && requestContext.getPage() > 1) {
                            activity.requestEnd();
                        } else {
                            activity.requestComplete();
                            if (data.data == null) {
                                activity.getTipsHelper().showEmpty("暂无转账记录");
                            } else {
                                activity.onData(data.data);
                            }
                        }
                    }
                },
                new BiConsumer<TradesBankRecordActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesBankRecordActivity activity, ResponseThrowable throwable) throws Exception {
                        // A failure beyond page 1 only reports a load-more failure and leaves the
                        // rows already shown in place.
                        if (requestContext.getPage() > 1) {
                            activity.requestFailure();
                        } else {
                            activity.requestComplete();
                            // On page 1 the error message becomes the empty tip when the adapter
                            // has no items. Otherwise it is shown as a toast, so the rows already
                            // loaded stay visible.
                            if (activity.getOriginAdapter().getItemCount() <= 0) {
                                activity.getTipsHelper().showEmpty(throwable.message);
                            } else {
                                ToastUtils.failToast(throwable.message);
                            }
                        }
                    }
                });
    }
}
