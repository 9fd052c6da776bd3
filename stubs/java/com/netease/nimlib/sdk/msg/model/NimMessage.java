/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

/** The stand-in's one message class: a chat-room or P2P message, sent here or received from the chat service. */
public class NimMessage implements IMMessage {

    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final long time;
    private final Map<String, Object> remoteExtension;
    private String fromAccount;
    private MsgDirectionEnum direct;
    private MsgStatusEnum status;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private MsgAttachment attachment;

    public NimMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount,
                      MsgDirectionEnum direct, String content, long time, Map<String, Object> remoteExtension,
                      MsgAttachment attachment) {
        this.uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.content = content;
        this.time = time;
        this.remoteExtension = remoteExtension;
        this.attachment = attachment;
        this.status = direct == MsgDirectionEnum.Out ? MsgStatusEnum.sending : MsgStatusEnum.success;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        fromAccount = account;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        attachStatus = status;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }
}
