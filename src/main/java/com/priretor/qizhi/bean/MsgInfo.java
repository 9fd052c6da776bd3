/*
 * Carries one system message with its title, body, creation time, read flag and type, plus the
 * studio or strategy it may refer to and a scheme text.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * One system message.
 */
public class MsgInfo implements Serializable {
    int id;
    String title;
    String content;
    String created_at;
    int is_read;
    int messageType;
    StudioSummary roomDetail;
    Strategy strategyDetail;
    String scheme;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * The only setter in the class, so the read flag is the one value changed after the object is
     * filled.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getMessageType() {
        return messageType;
    }

    public StudioSummary getRoomDetail() {
        return roomDetail;
    }

    public Strategy getStrategyDetail() {
        return strategyDetail;
    }

    public String getScheme() {
        return scheme;
    }
}
