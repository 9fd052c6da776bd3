/*
 * Static helpers that send HTTP requests through the shared Retrofit client and pass each result
 * to a library callback, a toast, or a newly opened screen. Live-room requests go to one base
 * address and always send LiveManager.liveToken() as their first argument. Market lookups go to a
 * second base address. Each call composes HttpRetrofitClient.toTransformer() before subscribing an
 * HttpResultSubscriber, whose onError and onNext forward the outcome. The class keeps no state, so
 * calls are independent and can run in any order.
 */
package com.zentalia.futures.model.strategy;

import android.content.Context;

import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.model.ChatRoomErrorCode;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.zentalia.futures.data.bean.LiveRoomBeen;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.MarketWarningActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.utils.LogUtils;

import java.util.List;

public class LiveNetEngin {

    /**
     * Only builds the request context and never sends it, so the caller must pass it to a client.
     * The live token is read when this method runs, not when the request is sent.
     */
    public static RequestContext getUserInfo() {
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_LIVE_USER_INFO);
        requestContext.setLiveToken(LiveManager.liveToken());
        return requestContext;
    }

    /**
     * 根据roomId获取直播间的基本信息
     */
    public static void getLiveRoomInfo(final BaseRequestCallback<ILiveRoom2, ChatRoomErrorCode> callback, String roomId) {
        // On failure a log line is written and the callback receives onException.
        HttpRetrofitClient.getInstance("https://live.example/").createLiveHttpApi().getAppPlayLive(LiveManager.liveToken(),
                roomId)
                .compose(HttpRetrofitClient.toTransformer())
                .subscribe(new HttpResultSubscriber<LiveRoomBeen>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        LogUtils.e("获取直播间信息失败");
                        callback.onException(e);
                    }

                    @Override
                    public void onNext(LiveRoomBeen baseEntity) {
                        // The room bean goes straight to the caller's success callback. No field
                        // is checked or copied first.
                        callback.onSuccess(baseEntity);
                    }
                });

    }

    /**
     * 获取聊天室历史消息
     */
    public static void getHistoryMessage(final BaseRequestCallback<List<CustomMessage>, Integer> callBack,
                                         String lastMessageId, String roomId) {
        // The two fixed string arguments go before the cursor and the room id. Only lastMessageId
        // and roomId change from call to call.
        HttpRetrofitClient.getInstance("https://live.example/").createLiveHttpApi().getHistoryMessage(
                LiveManager.liveToken(), "-1", "2", lastMessageId, roomId
        )
                .compose(HttpRetrofitClient.toTransformer())
                .subscribe(new HttpResultSubscriber<List<CustomMessage>>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        // Unlike getLiveRoomInfo, a failure here both notifies the callback and
                        // shows the error text as a toast. The caller should therefore not show
                        // its own toast as well.
                        callBack.onException(e);
                        ToastUtils.failToast(e.message);
                    }

                    @Override
                    public void onNext(List<CustomMessage> baseEntity) {
                        callBack.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * 聊天室发送消息
     */
    public static void sendMessage(String msgContent, String roomId, final BaseRequestCallback<CustomMessage, String>
            callback) {
        HttpRetrofitClient.getInstance("https://live.example/").createLiveHttpApi().SendMsg(LiveManager.liveToken(),
                roomId, msgContent)
                .compose(HttpRetrofitClient.toTransformer())
                .subscribe(new HttpResultSubscriber<CustomMessage>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        // Failures go to onFailed, not onException. The callback gets only a
                        // prefixed, readable text built from e.message, never the exception
                        // object.
                        callback.onFailed("消息发送失败：" + e.message);

                    }

                    @Override
                    public void onNext(CustomMessage baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });

    }

    /**
     * 点击跳转到行情详情
     */
    public static void sendContractDetailed(final Context context, String code) {
        // The contract is looked up by code first, and the detail screen opens only after the
        // lookup succeeds. It uses the returned contractID, converted with String.valueOf, and the
        // returned symbol. The context stays held by the subscriber until the response arrives.
        HttpRetrofitClient.getInstance("https://hq.example/").createMarketHttpApi().contractDetailed(code)
                .compose(HttpRetrofitClient.toTransformer())
                .subscribe(new HttpResultSubscriber<MarketBean>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        ToastUtils.failToast(e.message);
                    }

                    @Override
                    public void onNext(MarketBean baseEntity) {
                        MarketInfoActivity.start(context, String.valueOf(baseEntity.contractID), baseEntity.symbol);
                    }
                });
    }

    /**
     * Makes the same lookup as sendContractDetailed but opens the warning screen with just the
     * contract id. A failed lookup only shows a toast and opens nothing.
     */
    public static void sendContractDetailedToWarn(final Context context, String code) {
        HttpRetrofitClient.getInstance("https://hq.example/").createMarketHttpApi().contractDetailed(code)
                .compose(HttpRetrofitClient.toTransformer())
                .subscribe(new HttpResultSubscriber<MarketBean>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        ToastUtils.failToast(e.message);
                    }

                    @Override
                    public void onNext(MarketBean baseEntity) {
                        MarketWarningActivity.start(context, String.valueOf(baseEntity.contractID));
                    }
                });
    }
}
