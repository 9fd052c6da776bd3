/*
 * Exposes a current price and a trading time, both as strings.
 */
package com.norsatra.base.data;

public interface ISpotGoodsBeanData {


    /**
     * 获取当前价
     */
    String getNowV();
	
	/**
	 * 获取交易时间
	 */
	String getTimeStamp();
	

}
