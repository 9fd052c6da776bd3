/*
 * Picks and builds the view holder for a chat-room message. getViewHolderType maps plain SDK text
 * messages to MsgViewHolderText. Custom messages go by the message handle's type to the text,
 * image or text-at holder, with text for any other type. Every other message goes through the
 * attachment registry, where a registered superclass of the attachment also matches and
 * notification is the fallback. getViewHolder turns the chosen class into an instance with a
 * context, and getViewTypeCount reports how many view types the list should expect.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.live.model.CustomMessageType;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;

import java.util.HashMap;

/**
 * 消息项ViewHolder管理工厂。可根据消息类型，为消息分配对应的显示ViewHolder
 */
public class ChatRoomMsgWrapRcyViewHolderFactory {
    /**
     * Registry from attachment class to holder class; a second register call for the same
     * attachment replaces the first.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    static {
        // Chat-room notification attachments are registered when the class loads, before any
        // lookup.
        register(ChatRoomNotificationAttachment.class, MsgRcyViewHolderNotification.class);
    }

    /**
     * 新增自定义消息ViewHolder, 需要扩展Attachment到具体Class的映射。
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends TRcyViewHolder> getViewHolderType(MessageWrap msgWrap) {
        // The wrap and its message must be non-null; the message type is checked before any
        // registry lookup.
        if (msgWrap.getMessage().getMsgType() == MsgTypeEnum.text)
        {
            // default implements
            return MsgViewHolderText.class;

        } else if (msgWrap.getMessage().getMsgType() == MsgTypeEnum.custom) {
            CustomMessage customMessage = msgWrap.getCustomMessage();

            // Custom messages never reach the registry, and an unrecognised custom type still gets
            // the text holder.
            if (NimUIKitOld.getMessageHandle().getMessageType(customMessage) ==CustomMessageType.TextMessage) {
                return MsgRcyViewHolderText.class;
            } else if (NimUIKitOld.getMessageHandle().getMessageType(customMessage) == CustomMessageType.ImageMessage) {
                return MsgRcyViewHolderImg.class;
            } else if (NimUIKitOld.getMessageHandle().getMessageType(customMessage) ==  CustomMessageType.TextAtMessage) {
                return MsgRcyViewHolderTextAt.class;
            }
            return MsgRcyViewHolderText.class;


        }

        Class viewHolder = null;
        Class<?> cls = null;
        if (msgWrap.getMessage().getAttachment() != null) {
            cls = msgWrap.getMessage().getAttachment().getClass();
        }

        // walk up the attachment class hierarchy until a registered ViewHolder is found
        while (viewHolder == null && cls != null) {
            // Example: an attachment whose class extends ChatRoomNotificationAttachment misses on
            // the first pass and matches on the second, through its superclass.
            viewHolder = viewHolders.get(cls);
            cls = cls.getSuperclass();
        }

        // No attachment, or no registered class anywhere in its hierarchy, falls back to the
        // notification holder.
        if (viewHolder == null)
            viewHolder = MsgRcyViewHolderNotification.class;    // 没有curstom_type  就是反正通知消息


        return viewHolder;
    }

    public static TRcyViewHolder getViewHolder(Class<? extends TRcyViewHolder> msgViewHolder, Context context) {
        // Compares classes by identity. The notification and SDK text holders are built on the
        // nim_message_item layout, while the other holders receive only the context.
        if (msgViewHolder == MsgRcyViewHolderText.class) {
            return new MsgRcyViewHolderText(context);
        } else if (msgViewHolder == MsgRcyViewHolderTextAt.class) {
            return new MsgRcyViewHolderTextAt(context);
        } else if (msgViewHolder == MsgRcyViewHolderNotification.class) {
            View view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, null);
            return new MsgRcyViewHolderNotification(view);
        } else if (msgViewHolder == MsgViewHolderText.class) {
            View view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, null);

            return new MsgViewHolderText(view);

        } else if (msgViewHolder == MsgRcyViewHolderImg.class) {
            return new MsgRcyViewHolderImg(context);
        } else if (msgViewHolder == MsgRcyViewHolderStock.class) {
            return new MsgRcyViewHolderStock(context);
        }

        // Any class matched by none of the branches above yields null.
        return null;
    }

    public static int getViewTypeCount() {
        // Registry size plus three; with only the static registration this is 4.
        return viewHolders.size() + 3;
    }


}
