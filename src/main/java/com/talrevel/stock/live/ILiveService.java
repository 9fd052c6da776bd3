/*
 * Contract for the live-room data the UI asks for: room info, history pages for chat and for
 * master-say messages (each keyed by chat room id and last message id), a nickname check and
 * prompt, and sending a text message. Results come back through BaseRequestCallback, whose second
 * type is the failure type: ChatRoomErrorCode, Integer or String.
 */
package com.talrevel.stock.live;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.model.ChatRoomErrorCode;
import com.talrevel.stock.live.model.IService;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.ILiveRoom2;

import java.util.List;

public interface ILiveService extends IService{

    void getRoomInfo(BaseRequestCallback<ILiveRoom2, ChatRoomErrorCode> callback, String liveId);

    void getHistoryMessage(@NonNull String chatRoomId, @NonNull String lastMessageId, BaseRequestCallback<List<CustomMessage>, Integer> callback);

    void getMasterSayHistoryMessage(@NonNull String chatRoomId, @NonNull String lastMessageId, BaseRequestCallback<List<CustomMessage>, Integer> callback);

    boolean isHasNickname();

    void showNicknameDialog(FragmentActivity fragmentActivity);

    void sendMessage(@NonNull String content, @NonNull String chatRoomId, BaseRequestCallback<CustomMessage, String> callback);


}
