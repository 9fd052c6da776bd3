/*
 * Loads one live room's data, and separately keeps its online count updated through a polled
 * request. Both requests read the room ID from requestContext. Room data uses the live token kept
 * in LiveManager.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.library.utils.LogUtils;

/**
 * 直播室页面 P层
 */
public class LiveRoomPresenter extends BaseRequestPresenter<LiveRoomActivity> {

    private static final int REQUEST_ONLINE_COUNT = 112;
    private static final int REQUEST_ROOM_DATA = 72;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The token comes from LiveManager rather than requestContext, so it is whatever value is
        // stored when the request runs.
        restartableFirst(REQUEST_ROOM_DATA, () ->
                HttpRetrofitClient.getInstance("https://live.futures-live.example/")
                        .createLiveHttpApi()
                        .getAppPlayLive(LiveManager.liveToken(), requestContext.getRoomId())
                        .compose(HttpRetrofitClient.toTransformer())
                , (liveRoomActivity, liveRoomBeen) -> {
                    // Loading is hidden before the data is handed over; on failure the message
                    // goes to the empty view and is also logged.
                    liveRoomActivity.getTipsHelper().hideLoading();
                    liveRoomActivity.onRoomData(liveRoomBeen);

                }, (liveRoomActivity, responseThrowable) -> {
                    liveRoomActivity.getTipsHelper().showEmpty(responseThrowable.message);
                    LogUtils.e("获取直播间信息失败");
                });

        // Repeated through toPollRequest(60L) with the same room ID each time; errors are only
        // logged at debug level, so a failed poll leaves the shown count as it was.
        restartableReplay(REQUEST_ONLINE_COUNT,
                () -> HttpRetrofitClient.getInstance("https://live.futures-live.example/")
                        .createLiveHttpApi()
                        .OnlineCount(requestContext.getRoomId())
                        .compose(HttpRetrofitClient.toPollRequest(60L))
                        .compose(HttpRetrofitClient.toTransformer())
                , (liveRoomActivity, liveLoginBeans) -> {
                    // Only the first element is passed on; an empty list leaves the shown count
                    // unchanged.
                    if (!liveLoginBeans.isEmpty())
                        liveRoomActivity.onLineCount(liveLoginBeans.get(0));
                }, (liveRoomActivity, responseThrowable) -> {
                    LogUtils.d(responseThrowable.message);
                });
    }
}
