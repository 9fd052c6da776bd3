/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NimMessage;

import java.util.Map;

/**
 * In the NIM SDK, ChatRoomMessage is an interface; this stub is a concrete class.
 */
public class ChatRoomMessage extends NimMessage {

    public ChatRoomMessage(String uuid, String roomId, MsgTypeEnum msgType, String fromAccount, MsgDirectionEnum direct,
                           String content, long time, Map<String, Object> remoteExtension, MsgAttachment attachment) {
        super(uuid, roomId, SessionTypeEnum.ChatRoom, msgType, fromAccount, direct, content, time, remoteExtension, attachment);
    }
}
