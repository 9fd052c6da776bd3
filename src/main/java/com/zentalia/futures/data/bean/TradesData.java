/*
 * Carries four strings between Android components as a Parcelable, with plain accessors.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, msgType,
 * info, TradeToken, OrderID, because a Parcel is read back by position; swapping two writes
 * without swapping the reads would give each field its neighbour's value.
 */
package com.zentalia.futures.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TradesData implements Parcelable {

    private String msgType;
    private String info;
    private String TradeToken;
    private String OrderID;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTradeToken() {
        return TradeToken;
    }

    public void setTradeToken(String tradeToken) {
        TradeToken = tradeToken;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgType);
        dest.writeString(this.info);
        dest.writeString(this.TradeToken);
        dest.writeString(this.OrderID);
    }

    public TradesData() {
    }

    protected TradesData(Parcel in) {
        this.msgType = in.readString();
        this.info = in.readString();
        this.TradeToken = in.readString();
        this.OrderID = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<TradesData> CREATOR = new Creator<TradesData>() {
        @Override
        public TradesData createFromParcel(Parcel source) {
            return new TradesData(source);
        }

        @Override
        public TradesData[] newArray(int size) {
            return new TradesData[size];
        }
    };
}
