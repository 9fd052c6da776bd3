/*
 * A parcelable snapshot of one push event, filled by OneRepeater and read by the receiver from the
 * broadcast extra. Notification and click events set notifyId, title and content; a pass-through
 * message sets only msg, and extraMsg and keyValue may come with either.
 */
package com.zentalia.library.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条推送（通知、通知点击或透传消息），随广播交给应用的推送接收器。
 */
public class OnePushMsg implements Parcelable {

    private int notifyId;
    private String title;
    private String content;
    private String msg;
    private String extraMsg;
    /**
     * Declared as HashMap rather than Map because writeSerializable needs a Serializable value,
     * and HashMap is one.
     */
    private HashMap<String, String> keyValue;

    public OnePushMsg(int notifyId, String title, String content, String msg, String extraMsg,
                      Map<String, String> keyValue) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.msg = msg;
        this.extraMsg = extraMsg;
        // Copies the caller's map so that later changes to it do not reach this message; a null
        // map stays null.
        this.keyValue = keyValue == null ? null : new HashMap<>(keyValue);
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * 透传消息的正文。
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 推送附带的自定义内容（JSON，PushSkipManager 按它跳转）。
     */
    public String getExtraMsg() {
        return extraMsg;
    }

    public Map<String, String> getKeyValue() {
        // Returns the held map itself, so a caller that changes it also changes this message.
        return keyValue;
    }

    @Override
    public String toString() {
        return "OnePushMsg{notifyId=" + notifyId + ", title='" + title + "', content='" + content
                + "', msg='" + msg + "', extraMsg='" + extraMsg + "', keyValue=" + keyValue + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(msg);
        dest.writeString(extraMsg);
        // Written last so that the Parcel constructor reads the fields in the same order; a null
        // map is written and read back as null.
        dest.writeSerializable(keyValue);
    }

    @SuppressWarnings("unchecked")
    protected OnePushMsg(Parcel in) {
        notifyId = in.readInt();
        title = in.readString();
        content = in.readString();
        msg = in.readString();
        extraMsg = in.readString();
        // The cast is unchecked; writeToParcel wrote this value as a HashMap of strings.
        keyValue = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<OnePushMsg> CREATOR = new Creator<OnePushMsg>() {
        @Override
        public OnePushMsg createFromParcel(Parcel source) {
            return new OnePushMsg(source);
        }

        @Override
        public OnePushMsg[] newArray(int size) {
            return new OnePushMsg[size];
        }
    };
}
