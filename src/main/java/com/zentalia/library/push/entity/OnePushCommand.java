/*
 * A parcelable pair of command type and result code, carried as the INTENT_DATA_PUSH extra of the
 * command-result broadcast.
 */
package com.zentalia.library.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送命令（注册、注销）的结果，随 RECEIVE_COMMAND_RESULT 广播交给应用的推送接收器。
 */
public class OnePushCommand implements Parcelable {

    /** 注册 */
    public static final int TYPE_REGISTER = 2021;
    /** 注销 */
    public static final int TYPE_UNREGISTER = 2022;

    /** 成功 */
    public static final int RESULT_OK = 200;

    /**
     * Both fields are set only by the constructors, and there are no setters.
     */
    private int type;
    private int resultCode;

    public OnePushCommand(int type, int resultCode) {
        this.type = type;
        this.resultCode = resultCode;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OnePushCommand{type=" + type + ", resultCode=" + resultCode + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, type first and then
        // resultCode, because a Parcel stores values without names.
        dest.writeInt(type);
        dest.writeInt(resultCode);
    }

    protected OnePushCommand(Parcel in) {
        type = in.readInt();
        resultCode = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the object when the receiver reads the extra;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<OnePushCommand> CREATOR = new Creator<OnePushCommand>() {
        @Override
        public OnePushCommand createFromParcel(Parcel source) {
            return new OnePushCommand(source);
        }

        @Override
        public OnePushCommand[] newArray(int size) {
            return new OnePushCommand[size];
        }
    };
}
