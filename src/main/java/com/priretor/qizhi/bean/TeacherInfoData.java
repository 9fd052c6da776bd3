/*
 * Serializable teacher page data: profile fields, remaining ask count, page total and a list of
 * question entries.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherInfoData implements Serializable {
    public String teacherDesc;
    public int askNumleft;
    public int totalPage;
    public int teacherID;
    public String teacherAvatar;

    public List<AsklistBean> asklist;

    /**
     * One question entry holding ask and answer text, times and avatars, plus isRead as an int.
     */
    public static class AsklistBean {
        public int tid;
        public String askContent;
        public String ctime;
        public int isRead;
        public String askAvatar;
        public int uid;
        public String answerAvatar;
        public String atime;
        public String answerContent;
        public String link;
    }
}
