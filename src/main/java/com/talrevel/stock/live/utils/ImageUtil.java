/*
 * Formats signed market-value strings for display and picks text colours from their sign: the rise
 * colour for positive values, the fall colour for negative ones and grey for zero or unknown.
 * Empty input is shown as "--" unless a default is given.
 */
package com.talrevel.stock.live.utils;

import android.text.TextUtils;

/**
 * 行情数据
 */
public class ImageUtil {
	public static final int colorRise=0xffef3c3c; // 红
	public static final int colorFall=0xff1bc07d; // 绿
	public static final int colorLevel=0xff383838; // 灰
	/**
	 * Drops one leading plus or minus sign, so "+1.25" and "-1.25" both become "1.25".
	 */
	public static String getValue(String value)
	{
		if(TextUtils.isEmpty(value))
		{
			return "--";
		}else if(value.startsWith("+"))
		{
			return value.substring(1);
		}else if(value.startsWith("-"))
		{
			return value.substring(1);
		}
		return value;
	}


	public static String getValue(String value,String defaultValue)
	{
		if(TextUtils.isEmpty(value))
		{
			return defaultValue;
		}else if(value.startsWith("+"))
		{
			return value.substring(1);
		}else if(value.startsWith("-"))
		{
			return value.substring(1);
		}
		return value;
	}



	/**
	 * Unlike getValue, keeps a minus sign: "+0.8" becomes "0.8", but "-0.8" stays as it is.
	 */
	public static String getValue2(String value)
	{
		if(TextUtils.isEmpty(value))
		{
			return "--";
		}else if(value.startsWith("+"))
		{
			return value.substring(1);
		}
		return value;
	}
	
	/**
	 * Null or unparsable text leaves tmp at 0 and yields the grey level colour; "2.5" yields rise
	 * and "-0.1" yields fall.
	 */
	public static int getColor(String color)
	{
		double tmp = 0;
		try {
			tmp = Double.parseDouble(color);
		} catch (Exception ignored) 
		{
			
		}
		return getValueColor(tmp);
	}

	/**
	 * Decides by the first character only, so "0.5" without a plus is grey, as are null and an
	 * empty string.
	 */
	public static int getValueColor(String value)
	{
		if(value==null){
			return colorLevel;
		}else if(value.startsWith("+"))
		{
			return colorRise;
		}else if(value.startsWith("-"))
		{
			return colorFall;
		}else {
			return colorLevel;
		}
	}

	public static int getValueColor(double dif) {
		if(dif>0)
		{
			return colorRise;
		}else if(dif<0)
		{
			return colorFall;
		}else
			return colorLevel;
	}

	/**
	 * With hasSign true, "-3.2" becomes "3.2%"; with hasSign false it becomes "-3.2%".
	 */
	public static String getRateValue(String value,boolean hasSign)
	{
		if(TextUtils.isEmpty(value))
		{
			return "--";
		}else if(hasSign&&value.startsWith("+"))
		{
			return value.substring(1)+"%";
		}else if(hasSign&&value.startsWith("-"))
		{
			return value.substring(1)+"%";
		}else{
			return value+"%";
		}
	}

	/**
	 * Any text containing 买 or 申 maps to the rise colour; everything else, including an empty
	 * string, maps to the fall colour.
	 */
	public static int getRealColorBg(String color) {
		if (color.contains("买")||color.contains("申")) {
			return colorRise;
		}else{
			return colorFall;
		}
	}
	
}
