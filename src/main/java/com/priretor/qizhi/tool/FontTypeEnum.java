package com.priretor.qizhi.tool;

/**
 * SS shares the small styles with S, and LL shares the big styles with L.
 */
public enum FontTypeEnum {
	
	/**
	 * 特小
	 */
	SS,
	
	/**
	 * 小
	 */
	S,
	
	/**
	 * 中
	 */
	B,
	
	/**
	 * 大
	 */
	L,
	
	/**
	 * 特大
	 */
	LL;

}
