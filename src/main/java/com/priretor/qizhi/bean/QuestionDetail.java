/*
 * Serializable MessageEvent bundling one question's Info with a list of Question items. The LIKE
 * and UNLIKE constants hold the 1 and 0 that Info.isLike takes.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;
import java.util.List;

public class QuestionDetail implements MessageEvent, Serializable {
    public static final int LIKE = 1;
    public static final int UNLIKE = 0;

    public Info info;
    public List<Question> items;

    public static class Info implements Serializable {
        public int questionId;//疑问id
        public int questionContentId;//疑问内容id
        public String questionContent;//疑问内容
        public String showTime;//疑问展示时间
        public int roomId;//疑问所属房间
        public int isLike;//用户是否喜欢 0=不喜欢，1=喜欢
        public long likedAt;//点赞时间
        public StudioSummary room;
    }
}
