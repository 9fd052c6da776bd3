/*
 * Getter-only view of one chart point, giving prices and volume as longs and as display strings,
 * plus futures, spot and basis prices and a long/short flag. getTimeStamp and getTimestamp are
 * separate methods, and each implementation decides whether they agree.
 */
package com.norsatra.base.data;

public interface IElementData {
	
	public String getTimeStamp();
	
	public String getTimestamp();
	
	public long getClose();
	
	public String getCloseStr();
	
	public long getHigh();
	
	public String getHighStr();
	
	public long getLow();
	
	public String getLowStr();
	
	public long getOpen();
	
	public long getAverage();
	
	public String getAverageStr();
	
	public long getVol();
	
	public String updownRate();
	
	public String getUpdown();
	
	public long getPreClose();
	
	public String getOpenStr();

	public String getNowV();

	public String getOpenInterest();

	public String getSettlementPrice();


	int getLongShortFlag();

	/**
	 * 获取期货当前价
	 */
	String getFutureNowV();

	/**
	 * 获取现货当前价
	 */
	String getSpotNowV();

	/**
	 * 获取基差当前价
	 */
	String getBasisNowV();
	
}
