/*
 * Holds one trade-signal record as strings so it can be passed between Android components as a
 * Parcelable. The record covers the strategy, contract, side, price, quantity, positions, and
 * profit and loss limits. writeToParcel and the Parcel constructor must handle the same 24 fields
 * in the same order, because a Parcel is read back by position with no field names. CREATOR is the
 * entry point Android uses to rebuild instances. The getters return the stored fields unchanged.
 */
package com.zentalia.futures.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStrategyData implements Parcelable {

	/**
	 * All values, including price, quantity and positions, are strings so they can be written with
	 * writeString. A null value comes back as null after the parcel round trip.
	 */
	private String msgType;
	private String strategyID;
	private String strategyName;
	private String openClose;
	private String signalID;
	private String symbol;
	private String name;
	private String longShort;
	private String tradeTime;
	private String exchange;
	private String orderSide;
	private String price;
	private String quantity;
	private String offset;
	private String lastPos;
	private String nowPos;
	private String addTime;
	private String contractID;
	private String contractName;
	/**
	 * Despite its capitalized name, it is parceled normally, in position 20 between contractName
	 * and openPrice.
	 */
	private String RoomID;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getStrategyID() {
		return strategyID;
	}

	public void setStrategyID(String strategyID) {
		this.strategyID = strategyID;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public String getOpenClose() {
		return openClose;
	}

	public void setOpenClose(String openClose) {
		this.openClose = openClose;
	}

	public String getSignalID() {
		return signalID;
	}

	public void setSignalID(String signalID) {
		this.signalID = signalID;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongShort() {
		return longShort;
	}

	public void setLongShort(String longShort) {
		this.longShort = longShort;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getOrderSide() {
		return orderSide;
	}

	public void setOrderSide(String orderSide) {
		this.orderSide = orderSide;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getLastPos() {
		return lastPos;
	}

	public void setLastPos(String lastPos) {
		this.lastPos = lastPos;
	}

	public String getNowPos() {
		return nowPos;
	}

	public void setNowPos(String nowPos) {
		this.nowPos = nowPos;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContractID() {
		return contractID;
	}

	public void setContractID(String contractID) {
		this.contractID = contractID;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getRoomID() {
		return RoomID;
	}

	public void setRoomID(String roomID) {
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public String getLimitProfitPx() {
		return LimitProfitPx;
	}

	public void setLimitProfitPx(String limitProfitPx) {
		LimitProfitPx = limitProfitPx;
	}

	public String getLimitLosePx() {
		return LimitLosePx;
	}

	public void setLimitLosePx(String limitLosePx) {
		LimitLosePx = limitLosePx;
	}

	public String getClosePrice() {
		return ClosePrice;
	}

	public void setClosePrice(String closePrice) {
		ClosePrice = closePrice;
	}

	/**
	 * These are declared after the accessors but parceled last, in positions 21 to 24 after
	 * RoomID. Declaration order has no effect on the parcel layout; only the write and read
	 * sequence does.
	 */
	private String openPrice;
	private String LimitProfitPx;
	private String LimitLosePx;
	private String ClosePrice;


	/**
	 * 0 means the parcel carries no file descriptors, which holds because only strings are
	 * written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the wire format: each writeString here must have a matching readString at
	 * the same position in the Parcel constructor. A new field must be appended in both places.
	 * Adding it in only one place shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.msgType);
		dest.writeString(this.strategyID);
		dest.writeString(this.strategyName);
		dest.writeString(this.openClose);
		dest.writeString(this.signalID);
		dest.writeString(this.symbol);
		dest.writeString(this.name);
		dest.writeString(this.longShort);
		dest.writeString(this.tradeTime);
		dest.writeString(this.exchange);
		dest.writeString(this.orderSide);
		dest.writeString(this.price);
		dest.writeString(this.quantity);
		dest.writeString(this.offset);
		dest.writeString(this.lastPos);
		dest.writeString(this.nowPos);
		dest.writeString(this.addTime);
		dest.writeString(this.contractID);
		dest.writeString(this.contractName);
		dest.writeString(this.RoomID);
		dest.writeString(this.openPrice);
		dest.writeString(this.LimitProfitPx);
		dest.writeString(this.LimitLosePx);
		dest.writeString(this.ClosePrice);
	}

	/**
	 * No-argument constructor for building instances in code; every field starts as null.
	 */
	public LiveStrategyData() {
	}

	/**
	 * Reads the 24 strings in exactly the order writeToParcel wrote them. For example, the first
	 * readString fills msgType and the 24th fills ClosePrice.
	 */
	protected LiveStrategyData(Parcel in) {
		this.msgType = in.readString();
		this.strategyID = in.readString();
		this.strategyName = in.readString();
		this.openClose = in.readString();
		this.signalID = in.readString();
		this.symbol = in.readString();
		this.name = in.readString();
		this.longShort = in.readString();
		this.tradeTime = in.readString();
		this.exchange = in.readString();
		this.orderSide = in.readString();
		this.price = in.readString();
		this.quantity = in.readString();
		this.offset = in.readString();
		this.lastPos = in.readString();
		this.nowPos = in.readString();
		this.addTime = in.readString();
		this.contractID = in.readString();
		this.contractName = in.readString();
		this.RoomID = in.readString();
		this.openPrice = in.readString();
		this.LimitProfitPx = in.readString();
		this.LimitLosePx = in.readString();
		this.ClosePrice = in.readString();
	}

	/**
	 * Android looks up this public static CREATOR field to unmarshal the class, and reading a
	 * LiveStrategyData from a Parcel fails at runtime without it.
	 */
	public static final Creator<LiveStrategyData> CREATOR = new Creator<LiveStrategyData>() {
		@Override
		public LiveStrategyData createFromParcel(Parcel source) {
			return new LiveStrategyData(source);
		}

		@Override
		public LiveStrategyData[] newArray(int size) {
			// Returns an array of nulls of the requested size for the framework to fill.
			return new LiveStrategyData[size];
		}
	};
}
