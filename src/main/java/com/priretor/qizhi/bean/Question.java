/*
 * Serializable MessageEvent for a question or answer entry. It holds ids, read status, type, text,
 * show time, a Questions.User, like state and a StudioSummary room. Equality goes by questionId
 * only.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class Question implements MessageEvent, Serializable {
    /**
     * Status codes 1 to 3 and type codes 1 and 2. The int fields default to 0, which equals none
     * of them.
     */
    public static final int STATUS_UNREAD = 1;
    public static final int STATUS_READ = 2;
    public static final int STATUS_UNANSWER = 3;
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_ANSWER = 2;

    public int questionId;
    public int questionContentId;
    public int questionStatusRead;
    public int questionType;
    public String questionContent;
    public String showTime;
    public Questions.User user;
    public int isLike;
    public long likeAt;
    public StudioSummary room;
    public int roomId;
    public String pushType;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public StudioSummary getRoom() {
        return room;
    }

    public void setRoom(StudioSummary room) {
        this.room = room;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Question) {
            if (((Question) obj).questionId == questionId) {
                return true;
            }
        }
        return super.equals(obj);
    }
}
