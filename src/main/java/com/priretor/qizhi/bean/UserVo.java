package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The user-info answer: the user and the count of unread system messages.
 */
public class UserVo implements Serializable {
    User userinfo;
    String sysMsgNum;

    public User getUserinfo() {
        return userinfo;
    }

    public String getSysMsgNum() {
        return sysMsgNum;
    }
}
