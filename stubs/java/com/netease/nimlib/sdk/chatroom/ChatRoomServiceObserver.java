/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

import java.util.List;

/**
 * The NIM SDK's observer is an interface got through NIMClient.getService; this stub is a plain
 * class.
 */
public class ChatRoomServiceObserver {

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NimCore.get().roomStatus.observe(observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NimCore.get().kickOut.observe(observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimCore.get().roomMessages.observe(observer, register);
    }

    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        NimCore.get().messageStatus.observe(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        NimCore.get().attachmentProgress.observe(observer, register);
    }
}
