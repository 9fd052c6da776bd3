/*
 * Holds one chart indicator option: its index, short and full names, a current and a default
 * value, a visibility flag and a VIP status, and can be sent through a Parcel. New instances start
 * with the value equal to the default.
 */
package com.norsatra.base.common;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetBean implements Parcelable {

    private int index;
    private int vipStatus;
    private String acronymName;
    private String allName;
    private String defaultValue;
    private String value;
    private boolean isShow;

    /**
     * Creates a non-VIP option with status 0.
     */
    public TargetBean(int index, String acronymName, String allName, String defaultValue, boolean isShow) {
        this(index, acronymName, allName, defaultValue, isShow, 0);
    }

    public TargetBean(int index, String acronymName, String allName, String defaultValue, boolean isShow, int vipStatus) {
        this.index = index;
        this.acronymName = acronymName;
        this.allName = allName;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        this.isShow = isShow;
        this.vipStatus = vipStatus;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getIndex() {
        return index;
    }

    public String getAcronymName() {
        return acronymName;
    }

    public String getAllName() {
        return allName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShow() {
        return isShow;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.vipStatus);
        dest.writeString(this.acronymName);
        dest.writeString(this.allName);
        dest.writeString(this.value);
        dest.writeString(this.defaultValue);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field; reordering either method alone would mix up the
     * fields.
     */
    protected TargetBean(Parcel in) {
        this.index = in.readInt();
        this.vipStatus = in.readInt();
        this.acronymName = in.readString();
        this.allName = in.readString();
        this.value = in.readString();
        this.defaultValue = in.readString();
        this.isShow = in.readByte() != 0;
    }

    /**
     * Both status 1 and status 2 count as VIP; every other value does not.
     */
    public boolean isVip() {
        return this.vipStatus == 1 || this.vipStatus == 2;
    }

    public static final Creator<TargetBean> CREATOR = new Creator<TargetBean>() {
        @Override
        public TargetBean createFromParcel(Parcel source) {
            return new TargetBean(source);
        }

        @Override
        public TargetBean[] newArray(int size) {
            return new TargetBean[size];
        }
    };
}
