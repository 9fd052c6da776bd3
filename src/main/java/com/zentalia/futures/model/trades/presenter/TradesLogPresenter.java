/*
 * Fetches the trades log and reshapes it for a sectioned list: whenever the date part of an
 * entry's addTime changes, a header item goes in before it, and the entry keeps only its time
 * part. The last seen date is kept in timeTitle across requests, so a later page that starts on
 * the same date continues the previous section without a new header.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TradesLogBean;
import com.zentalia.futures.model.trades.activity.TradesLogActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TradesLogPresenter extends BaseRequestPresenter<TradesLogActivity> {

    /**
     * Date of the most recent header emitted. It persists between loads until resetTimeTitle
     * clears it.
     */
    private String timeTitle = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_TRADES_LOG_LIST,
                new Function0<Observable<List<TradesLogBean>>>() {
                    @Override
                    public Observable<List<TradesLogBean>> apply() {
                        // This call is created without an account key and composes toTransformer,
                        // whereas the other trades requests use toTransformers.
                        return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi()
                                .queryTradesLog(requestContext)
                                .compose(HttpRetrofitClient.toTransformer())
                                .map(new Function<List<TradesLogBean>, List<TradesLogBean>>() {
                                    @Override
                                    public List<TradesLogBean> apply(List<TradesLogBean> tradesLogBeans) throws Exception {

                                        // Insert a date header item whenever the date changes; entries keep only the time part
                                        List<TradesLogBean> newData = new ArrayList<>();

                                        if (tradesLogBeans != null) {
                                            for (TradesLogBean bean : tradesLogBeans) {
                                                // addTime must contain a space between date and
                                                // time, because index 1 is read below. For example,
                                                // entries "A 09:00", "A 10:00" and "B 08:00" become
                                                // header A, 09:00, 10:00, header B, 08:00.
                                                String[] timeArray = bean.getAddTime().split(" ");
                                                if (!timeTitle.equals(timeArray[0])) {
                                                    timeTitle = timeArray[0];
                                                    TradesLogBean itemViewBean = new TradesLogBean();
                                                    itemViewBean.setAddTime(timeArray[0]);
                                                    // Item type 1 marks a header row, and the header's
                                                    // addTime holds the date only.
                                                    itemViewBean.setItemType(1);
                                                    newData.add(itemViewBean);
                                                }
                                                // The fetched bean itself is modified to hold just
                                                // the time part.
                                                bean.setAddTime(timeArray[1]);
                                                newData.add(bean);
                                            }
                                        }
                                        return newData;
                                    }
                                });
                    }
                },
                new BiConsumer<TradesLogActivity, List<TradesLogBean>>() {
                    @Override
                    public void accept(TradesLogActivity activity, List<TradesLogBean> data) throws Exception {
                        activity.requestComplete();
                        if (data != null) {
                            activity.onData(data);
                        }
                    }
                },
                new BiConsumer<TradesLogActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesLogActivity activity, ResponseThrowable throwable) throws Exception {
                        activity.requestComplete();
                        // Code 1008 on a page after the first shows nothing and keeps the loaded
                        // rows. Any other code, or any failure on page 1, shows the empty tip with
                        // the message.
                        if ((throwable.code != 1008) || activity.getPage() == 1) {
                            activity.getTipsHelper().showEmpty(throwable.message);
                        }
                    }
                });
    }

    /**
     * Call this before reloading from the first page. Without it, a refresh whose first entry
     * matches the last seen date would lack its opening header.
     */
    public void resetTimeTitle() {
        timeTitle = "";
    }
}
