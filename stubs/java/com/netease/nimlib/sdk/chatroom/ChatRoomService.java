/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class ChatRoomService {

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return NimCore.get().enterRoom(data.getRoomId());
    }

    public void exitChatRoom(String roomId) {
        NimCore.get().exitRoom(roomId);
    }

    public int getEnterErrorCode(String roomId) {
        return NimCore.get().enterErrorCode(roomId);
    }

    /**
     * The resend flag is ignored here; in the NIM SDK it marks the message as a resend of a failed
     * one.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimCore.get().send(message);
    }
}
