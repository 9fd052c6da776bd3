/*
 * Loads a page of strategy signals into a paging list. Empty results and errors are handled
 * differently for the first page and for later ones. The page number comes from requestContext.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.model.strategy.fragment.LiveSignalFragment;
import com.zentalia.futures.network.HttpRetrofitClient;

/**
 * 策略信号 P层
 */
public class LiveSignalPresenter extends BaseRequestPresenter<LiveSignalFragment> {

    private static final int REQUEST_QRY_ROOM_SIGNAL = 73;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        /** 策略信号 */
        restartableLatestCache(REQUEST_QRY_ROOM_SIGNAL,
                () -> HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .qryRoomSignal(requestContext)
                        .compose(HttpRetrofitClient.toTransformers())
                , (liveSignalFragment, strategySingnalBean) -> {
                    // On a page after the first, null data means there are no more pages: page 3
                    // returning null calls requestEnd and skips requestComplete. On page 1, null
                    // data calls requestComplete and then shows "当前无策略".
                    if (strategySingnalBean.data == null && requestContext.getPage() > 1) {
                        liveSignalFragment.requestEnd();
                        return;
                    }
                    liveSignalFragment.requestComplete();
                    if (strategySingnalBean.data == null) {
                        liveSignalFragment.getTipsHelper().showEmpty("当前无策略");
                        return;
                    }
                    liveSignalFragment.onData(strategySingnalBean.data);

                }, (liveSignalFragment, responseThrowable) -> {
                    // A failed later page only calls requestFailure, leaving the loaded rows in
                    // place.
                    if (requestContext.getPage() > 1) {
                        liveSignalFragment.requestFailure();
                        return;
                    }
                    liveSignalFragment.requestComplete();

                    // On the first page, the error tip appears only if the adapter holds no items,
                    // so rows already shown stay visible after a failed refresh.
                    if (liveSignalFragment.getOriginAdapter().getItemCount() <= 0) {
                        liveSignalFragment.getTipsHelper().showEmpty(responseThrowable.message);
                    }

                });
    }
}
