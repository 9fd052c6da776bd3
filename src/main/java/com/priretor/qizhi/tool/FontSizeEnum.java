package com.priretor.qizhi.tool;

/**
 * Text roles; FontUtils maps each to a style resource for the current font type.
 */
public enum FontSizeEnum {
	/**
	 * 基本文本
	 */
	BasicTextSize,
	/**
	 * 小文本
	 */
	SmallTextSize,
	/**
	 * 更小文本
	 */
	SmallerTextSize,
	/**
	 * 大文本
	 */
	LargeTextSize,
	/**
	 * 更大文本
	 */
	LargerTextSize,
	/**
	 * 最大文本
	 */
	LargestTextSize,
	/**
	 * 标题
	 */
	TitleTextSize;
}
