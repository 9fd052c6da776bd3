package com.talrevel.stock.live.model;

/** What a chat-room custom message shows: text, an image, a text with @, or nothing known. */
public enum CustomMessageType {
    TextMessage,
    ImageMessage,
    TextAtMessage,
    UnknownMessage
}
