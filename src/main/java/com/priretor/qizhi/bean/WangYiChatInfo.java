/*
 * Response wrapper with server time, code, message and a Data body holding app settings, accounts,
 * staff and tips.
 */
package com.priretor.qizhi.bean;

public class WangYiChatInfo {
    public String serverTime;
    public int code;
    public String msg;
    public Data data;

    /**
     * These nested classes are not static, so each instance needs an enclosing WangYiChatInfo
     * object.
     */
    public class Data {
        public String appId;
        public String appKey;      //申请的正式appkey
        public int enable;
        public ImAccount imAccount;
        public Staff staff;
        public String tips;
        public VipStaff vipStaff;
        public String vipTips;
    }

    public class Staff {
        public String imAccount;
        public String nickname;
    }

    public class VipStaff {
        public String avatar;
        public String imAccount;
        public String nickname;
    }

    public class ImAccount {
        public String password;
        public String username;
    }
}
