/*
 * Holds one bar's display values as strings: open, close, high, low, time, average price, volume,
 * change, change rate, open interest and settlement price. Each field has a plain getter and
 * setter with no conversion or validation, so values are kept exactly as given, null included. No
 * field is derived from another, so a caller must set each value it wants shown.
 */
package com.norsatra.base.data;

public class InfoData {
	private String open;
	private String close;
	private String high;
	private String low;
	private String times;
	private String avgPrice;
	private String vol;
	private String updown;
	private String upDownRate;
	private String openInterest;
	private String settlementPrice;

	public String getClose() {
		return close;
	}
	public void setClose(String close) {
		this.close = close;
	}
	public String getHigh() {
		return high;
	}
	public void setHigh(String high) {
		this.high = high;
	}
	public String getLow() {
		return low;
	}
	public void setLow(String low) {
		this.low = low;
	}
	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public String getAvgPrice() {
		return avgPrice;
	}
	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}
	public String getVol() {
		return vol;
	}
	public void setVol(String vol) {
		this.vol = vol;
	}
	public String getUpDownRate() {
		return upDownRate;
	}
	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getUpdown() {
		return updown;
	}
	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public String getOpenInterest() {
		return openInterest;
	}

	public void setOpenInterest(String openInterest) {
		this.openInterest = openInterest;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}
}
