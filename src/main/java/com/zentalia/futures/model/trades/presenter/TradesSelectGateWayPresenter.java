/*
 * Measures the round-trip time of a connection test against the gateway address held in
 * requestContext. The result goes to the gateway selection activity, together with the row index
 * set through setIndex.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.TestConnectBean;
import com.zentalia.futures.model.trades.activity.TradesSelectGateWayActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesSelectGateWayPresenter extends BaseRequestPresenter<TradesSelectGateWayActivity> {
    /**
     * Start time from SystemClock.elapsedRealtime, recorded when the request factory runs. The
     * success handler subtracts it to get elapsed milliseconds; for example, a start of 5000 and a
     * finish of 5230 give 230.
     */
    private long time;
    /**
     * Row the current test belongs to. time and index hold one test at a time. If setIndex is
     * called and a new test starts before the previous result arrives, that result reports the
     * newer index and start time.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_TEST_CONNET, new Function0<Observable<TestConnectBean>>() {
                    @Override
                    public Observable<TestConnectBean> apply() {
                        time = SystemClock.elapsedRealtime();
                        return HttpRetrofitClient.getInstance(requestContext.getApiAddr(), false).createDefaultApi().testConnect(requestContext.getDeviceId())
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                }, new BiConsumer<TradesSelectGateWayActivity, TestConnectBean>() {
                    @Override
                    public void accept(TradesSelectGateWayActivity v, TestConnectBean testConnectBean) throws Exception {
                        v.onData(true, index, SystemClock.elapsedRealtime() - time);
                        // The response is only logged as JSON; it does not affect the reported
                        // outcome.
                        ELogUtils.d("resultnet" + new Gson().toJson(testConnectBean));
                    }
                }, new BiConsumer<TradesSelectGateWayActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesSelectGateWayActivity v, ResponseThrowable throwable) throws Exception {
                        // A failure reports false with a fixed 1000 in place of a measured time.
                        v.onData(false, index, 1000L);
                    }
                }
        );
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
