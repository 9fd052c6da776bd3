/*
 * Keeps one process-wide font size level and turns a text role into the matching style resource id
 * for that level. setFontType sets the level, either directly or from a short code, and
 * getCurrentFontSize then picks from the small, normal or big style family. The level starts at B,
 * so the normal family applies until something changes it.
 */
package com.priretor.qizhi.tool;

import com.priretor.qizhi.R;

/**
 * 
 * 配置文字尺寸的工具类
 */
public class FontUtils {
	/**
	 * This is shared static state, so a change affects every later lookup in the process.
	 */
	private static FontTypeEnum fontType = FontTypeEnum.B;

	public static void setFontType(String style){
		// The codes are case-sensitive: "s" maps to S, "m" to B and "b" to L, and any other value,
		// including null, leaves the current level unchanged.
		if("s".equals(style)){
			FontUtils.setFontType(FontTypeEnum.S);
		}else if("m".equals(style)){
			FontUtils.setFontType(FontTypeEnum.B);
		}else if("b".equals(style)){
			FontUtils.setFontType(FontTypeEnum.L);
		}
	}

	/**
	 * 
	 * 设置文本的默认大小
	 */
	public static void setFontType(FontTypeEnum fontType) {
		FontUtils.fontType = fontType;
	}

	public static int getCurrentFontSize(FontSizeEnum fse) {
		// This default is returned when fse is null or matches no case, so the result is always
		// one of the style ids.
		int baseFontSize = R.style.normal_BasicTextSize;
		// SS shares the small family and LL the big one, so the five levels give three distinct
		// results; for example, L with TitleTextSize returns big_TitleTextSize.
		if (fontType == FontTypeEnum.SS || fontType == FontTypeEnum.S) {
			if (fse == FontSizeEnum.BasicTextSize){
				baseFontSize = R.style.small_BasicTextSize;
			}else if (fse == FontSizeEnum.SmallTextSize){
				baseFontSize = R.style.small_SmallTextSize;
			}else if (fse == FontSizeEnum.SmallerTextSize){
				baseFontSize = R.style.small_SmallerTextSize;
			}else if (fse == FontSizeEnum.LargeTextSize){
				baseFontSize = R.style.small_LargeTextSize;
			}else if (fse == FontSizeEnum.LargerTextSize){
				baseFontSize = R.style.small_LargerTextSize;
			}else if (fse == FontSizeEnum.LargestTextSize){
				baseFontSize = R.style.small_LargestTextSize;
			}else if (fse == FontSizeEnum.TitleTextSize){
				baseFontSize = R.style.small_TitleTextSize;
			}
		}else if (fontType == FontTypeEnum.B) {
			if (fse == FontSizeEnum.BasicTextSize){
				baseFontSize = R.style.normal_BasicTextSize;
			}else if (fse == FontSizeEnum.SmallTextSize){
				baseFontSize = R.style.normal_SmallTextSize;
			}else if (fse == FontSizeEnum.SmallerTextSize){
				baseFontSize = R.style.normal_SmallerTextSize;
			}else if (fse == FontSizeEnum.LargeTextSize){
				baseFontSize = R.style.normal_LargeTextSize;
			}else if (fse == FontSizeEnum.LargerTextSize){
				baseFontSize = R.style.normal_LargerTextSize;
			}else if (fse == FontSizeEnum.LargestTextSize){
				baseFontSize = R.style.normal_LargestTextSize;
			}else if (fse == FontSizeEnum.TitleTextSize){
				baseFontSize = R.style.normal_TitleTextSize;
			}
		}else if (fontType == FontTypeEnum.L || fontType == FontTypeEnum.LL) {
			if (fse == FontSizeEnum.BasicTextSize){
				baseFontSize = R.style.big_BasicTextSize;
			}else if (fse == FontSizeEnum.SmallTextSize){
				baseFontSize = R.style.big_SmallTextSize;
			}else if (fse == FontSizeEnum.SmallerTextSize){
				baseFontSize = R.style.big_SmallerTextSize;
			}else if (fse == FontSizeEnum.LargeTextSize){
				baseFontSize = R.style.big_LargeTextSize;
			}else if (fse == FontSizeEnum.LargerTextSize){
				baseFontSize = R.style.big_LargerTextSize;
			}else if (fse == FontSizeEnum.LargestTextSize){
				baseFontSize = R.style.big_LargestTextSize;
			}else if (fse == FontSizeEnum.TitleTextSize){
				baseFontSize = R.style.big_TitleTextSize;
			}
		}
		return baseFontSize;
	}
}
