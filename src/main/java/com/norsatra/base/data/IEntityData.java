/*
 * Describes one chart data set: instrument identity and quote strings, price and volume extremes,
 * time-axis labels with their indexes, and indexed IElementData access through size() and
 * elementAt(index). clear() empties the set for reuse.
 */
package com.norsatra.base.data;

public interface IEntityData {
	public String stockCode();
	public String stockName();
	public String stockMarkt();
	public String innerCode();
	public String openPrice();
	public String highPrice();
	public String lowPrice();
	public String newPrice();
	public String markUp();
	public String rise();
	public String tradeState();
	public String tradeStateText();
	public String openState();
	public String daynight();
	//获取是什么时间线的背景图
	public int imageType();
	//获取是有多少条数据组成
	public int size();
	public long lastClosePrice();
	public String lastClosePriceStr();
	public int getPoint();
	public long maxPrice();
	public long minPrice();
	public long maxVol();
	public int capability();
	
	public String[] getTimesText();
	public int[] getTimesIndex();
	public String getScount();
	public IElementData elementAt(int index);
	public void clear();
	
	
}
