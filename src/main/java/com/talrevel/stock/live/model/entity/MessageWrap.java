/*
 * Pairs a NIM chat IMMessage with an optional CustomMessage. getInstanceWithParse decodes that
 * CustomMessage from the message's remote extension by writing the extension to JSON and reading
 * it back. getInstance takes a CustomMessage the caller already built. Both constructors are
 * private, so new instances come only from these two factories, though the setters can replace
 * either part later.
 */
package com.talrevel.stock.live.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.common.GsonUtil;

public class MessageWrap {


    private IMMessage mMessage;
    private CustomMessage mCustomMessage;

    private MessageWrap(IMMessage message) {

        this.mMessage = message;
    }

    private MessageWrap(IMMessage message, CustomMessage customMessage) {

        this.mMessage = message;
        this.mCustomMessage = customMessage;
    }


    public IMMessage getMessage() {
        return mMessage;
    }

    public void setMessage(IMMessage message) {
        mMessage = message;
    }

    public CustomMessage getCustomMessage() {
        return mCustomMessage;
    }

    public void setCustomMessage(CustomMessage customMessage) {
        mCustomMessage = customMessage;
    }



    /**
     * Parsing runs after the message is stored because paresData reads mMessage. If parsing fails,
     * the wrap is still returned, holding a null custom message.
     */
    public static MessageWrap getInstanceWithParse(@NonNull IMMessage message) {

        MessageWrap wrap = new MessageWrap(message);
        wrap.mCustomMessage = wrap.paresData();
        return wrap;
    }

    public static MessageWrap getInstance(@NonNull IMMessage message, CustomMessage customMessage) {
        return new MessageWrap(message, customMessage);
    }

    private String getDisplayText() {
        return GsonUtil.getInstance().toJson(mMessage.getRemoteExtension()).toString();
    }

    /**
     * A JsonSyntaxException is printed and turned into null; any other exception passes to the
     * caller.
     */
    private CustomMessage paresData() {
        try {
            return GsonUtil.getInstance().fromJson(getDisplayText(), CustomMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
