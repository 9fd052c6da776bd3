/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/** Builds outgoing chat-room messages from the logged-in account, with no remote extension. */
public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(null, roomId, MsgTypeEnum.text, NimCore.get().account(), MsgDirectionEnum.Out,
                text, System.currentTimeMillis(), null, null);
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return new ChatRoomMessage(null, roomId, MsgTypeEnum.custom, NimCore.get().account(), MsgDirectionEnum.Out,
                null, System.currentTimeMillis(), null, attachment);
    }
}
