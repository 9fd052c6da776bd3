package com.talrevel.stock.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.face.ParseEmojiMsgUtil;
import com.talrevel.stock.live.model.ChatRoomErrorCode;
import com.talrevel.stock.live.model.CustomMessageType;
import com.talrevel.stock.live.model.UserRole;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.talrevel.stock.live.model.entity.IRoom;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the futures app hands the module (LiveRoomMess as ILiveService over LiveNetEngin,
 * FeatureMessageHandler as MessageHandle and LiveListener), done the same way over the live
 * server's HTTP API, for as long as those classes wait outside the build with the app's cycle.
 * The user is the seed's u10001 (live token live-u10001), a listener.
 */
public class LiveGlue implements ILiveService, MessageHandle, LiveListener {

    static final String LIVE = "https://live.example/";
    static final String LIVE_TOKEN = "live-u10001";
    static final String ACCOUNT = "u10001";

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    boolean hasNickname = true;
    final List<String> calls = new ArrayList<>();

    /** The room answer of AppPlayLive, as LiveRoomBeen reads it. */
    static class LiveRoom implements ILiveRoom2, IRoom {
        String userId, userName, userLogoUrl, slogan, practisCert, assistantId, assistantName;
        Public livePulic;

        static class Public implements java.io.Serializable {
            String liveId, chatRoomId, liveChannel, streamId;
            int liveType;
        }

        public String getPractisCert() { return practisCert; }
        public String getNimAccount() { return ACCOUNT; }
        public String getChatToken() { return "im-" + ACCOUNT; }
        public boolean isVipUser() { return false; }
        public String getMasterId() { return userId; }
        public String getMasterLogoUrl() { return userLogoUrl; }
        public String getMasterName() { return userName; }
        public String getAssistantName() { return assistantName; }
        public String getAssistantId() { return assistantId; }
        public String getBusinessType() { return ""; }
        public String getSlogan() { return slogan; }
        public IRoom getLiveVip() { return null; }
        public IRoom getLivePublic() { return this; }
        public String getLiveChannel() { return livePulic.liveChannel; }
        public String getChatRoomId() { return livePulic.chatRoomId; }
        public String getStreamId() { return livePulic.streamId; }
        public boolean isVipRoom() { return false; }
        public String getLiveId() { return livePulic.liveId; }
        public boolean isVideoLive() { return livePulic.liveType == 2; }
    }

    private interface Answer<T> {
        void ok(T data);

        void fail(int code, String info);
    }

    private <T> void call(final Request request, final Type type, final Answer<T> answer) {
        io.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String info;
                T data = null;
                try (Response response = HTTP.newCall(request).execute()) {
                    JsonObject o = GSON.fromJson(response.body().string(), JsonObject.class);
                    code = o.get("code").getAsInt();
                    info = o.has("info") ? o.get("info").getAsString() : "";
                    if (code == 0 && o.has("data")) {
                        data = GSON.fromJson(o.get("data"), type);
                    }
                } catch (IOException e) {
                    code = 1002;
                    info = e.toString();
                }
                final int c = code;
                final String i = info;
                final T d = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c == 0) {
                            answer.ok(d);
                        } else {
                            answer.fail(c, i);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getRoomInfo(final BaseRequestCallback<ILiveRoom2, ChatRoomErrorCode> callback, String liveId) {
        HttpUrl url = HttpUrl.parse(LIVE + "video/videolist/AppPlayLive").newBuilder()
                .addQueryParameter("livetoken", LIVE_TOKEN).addQueryParameter("roomId", liveId).build();
        // As LiveNetEngin.getLiveRoomInfo: a failure is only logged.
        call(new Request.Builder().url(url).build(), LiveRoom.class, new Answer<LiveRoom>() {
            public void ok(LiveRoom data) {
                callback.onSuccess(data);
            }

            public void fail(int code, String info) {
            }
        });
    }

    @Override
    public void getHistoryMessage(String chatRoomId, String lastMessageId,
                                  final BaseRequestCallback<List<CustomMessage>, Integer> callback) {
        RequestBody body = new FormBody.Builder().add("livetoken", LIVE_TOKEN).add("direction", "-1")
                .add("order", "2").add("id", lastMessageId).add("roomId", chatRoomId).build();
        Type type = new TypeToken<List<CustomMessage>>() {
        }.getType();
        call(new Request.Builder().url(LIVE + "chatroom/chartroom/detail").post(body).build(), type,
                new Answer<List<CustomMessage>>() {
                    public void ok(List<CustomMessage> data) {
                        callback.onSuccess(data);
                    }

                    public void fail(int code, String info) {
                        callback.onException(new IOException(info));
                    }
                });
    }

    @Override
    public void getMasterSayHistoryMessage(String chatRoomId, String lastMessageId,
                                           BaseRequestCallback<List<CustomMessage>, Integer> callback) {
        // Empty in LiveRoomMess too.
    }

    @Override
    public boolean isHasNickname() {
        return hasNickname;
    }

    @Override
    public void showNicknameDialog(FragmentActivity fragmentActivity) {
        calls.add("showNicknameDialog");
    }

    /** Called as the fragments call it: (content, roomId), as LiveRoomMess passes it on. */
    @Override
    public void sendMessage(String content, String roomId, final BaseRequestCallback<CustomMessage, String> callback) {
        RequestBody body = new FormBody.Builder().add("livetoken", LIVE_TOKEN).add("roomId", roomId)
                .add("content", content).build();
        call(new Request.Builder().url(LIVE + "chatroom/chartroom/sendmsg").post(body).build(), CustomMessage.class,
                new Answer<CustomMessage>() {
                    public void ok(CustomMessage data) {
                        callback.onSuccess(data);
                    }

                    public void fail(int code, String info) {
                        callback.onFailed("消息发送失败：" + info);
                    }
                });
    }

    @Override
    public CustomMessageType getMessageType(CustomMessage message) {
        if (message == null || message.getExt() == null) {
            return CustomMessageType.UnknownMessage;
        }
        switch (message.getExt().getMstype()) {
            case 1:
                return CustomMessageType.TextMessage;
            case 2:
                return CustomMessageType.ImageMessage;
            case 3:
                return CustomMessageType.TextAtMessage;
            default:
                return CustomMessageType.UnknownMessage;
        }
    }

    @Override
    public UserRole getUserRole(int role) {
        UserRole userRole = UserRole.getUserRole(role);
        return userRole == null ? UserRole.LISTENER : userRole;
    }

    @Override
    public SpannableString handleMessage(Context context, CustomMessage message, int size) {
        SpannableString text = new SpannableString(message.getAttach().trim());
        ParseEmojiMsgUtil.setExpressionString(context, text, size);
        return text;
    }

    @Override
    public boolean isMyMessage(CustomMessage message) {
        return message != null && TextUtils.equals(ACCOUNT, message.getUserId());
    }

    /** As FeatureMessageHandler for a listener: audited messages only. */
    @Override
    public boolean isShowMessage(CustomMessage message) {
        return message != null && message.getIsAudit() != 0;
    }

    @Override
    public void openUserMain(Activity activity, String userId, String userName) {
        calls.add("openUserMain " + userId);
    }

    @Override
    public void openUserDesc(Activity activity, String userId) {
        calls.add("openUserDesc " + userId);
    }

    @Override
    public void openStockDetail(Activity activity, String stockName, String stockCode, String stockType, String id) {
    }

    @Override
    public void showBigImg(Activity activity, View itemView, String[] urls, int index) {
        calls.add("showBigImg " + urls[index]);
    }
}
