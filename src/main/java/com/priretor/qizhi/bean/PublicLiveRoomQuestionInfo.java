/*
 * Serializable question record tying a question text to a video, room and user id, with created_at
 * held as an int.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class PublicLiveRoomQuestionInfo implements Serializable {

    public int videoId;
    public int roomId;
    public String question;
    public int created_at;
    public int userId;
}
