/*
 * Describes one shown chat message; a reply carries the message it answers as another FeedShow in
 * chatTo, so quoted messages nest one level per answer.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * What a feed shows: who wrote it, the text, the message it answers, and when.
 */
public class FeedShow implements Serializable {
    User user;
    String chatContent;
    /**
     * Null unless set; each nested level can hold its own chatTo in turn.
     */
    FeedShow chatTo;
    int chatId;
    String showTime;
    /**
     * Public with no accessors, unlike the other fields, so callers read and write it directly.
     */
    public String link;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public FeedShow getChatTo() {
        return chatTo;
    }

    public void setChatTo(FeedShow chatTo) {
        this.chatTo = chatTo;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
