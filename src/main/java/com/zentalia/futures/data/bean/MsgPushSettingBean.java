/*
 * Holds one push-notification switch: the id of the source user, a description and an on/off
 * value, with plain accessors.
 */
package com.zentalia.futures.data.bean;

public class MsgPushSettingBean {

    private int FromUserID;//消息来源用户标识
    private String MsgDescribe; // 消息描述
    /**
     * An int, not a boolean. The no-argument constructor leaves it at 0.
     */
    private int IsOn; // 消息开关

    /**
     * The parameter names differ in case from the fields, so these assignments need no this.
     */
    public MsgPushSettingBean(int fromUserID, String msgDescribe, int isOn) {
        FromUserID = fromUserID;
        MsgDescribe = msgDescribe;
        IsOn = isOn;
    }

    public MsgPushSettingBean() {
    }

    public int getFromUserID() {
        return FromUserID;
    }

    public void setFromUserID(int fromUserID) {
        FromUserID = fromUserID;
    }

    public String getMsgDescribe() {
        return MsgDescribe;
    }

    public void setMsgDescribe(String msgDescribe) {
        MsgDescribe = msgDescribe;
    }

    public int getIsOn() {
        return IsOn;
    }

    public void setIsOn(int isOn) {
        IsOn = isOn;
    }
}
