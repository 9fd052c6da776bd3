/*
 * Maps quote and order data to display colours, labels and icons. Signed strings and numbers
 * choose between rise red, fall green and a neutral grey. Integer codes for open/close, side,
 * price type, order status and stop type are turned into Chinese labels or colours. An
 * address-status number picks one of seven status drawables by range.
 */
package com.zentalia.futures.util;

import android.text.TextUtils;

import com.zentalia.futures.R;
import com.zentalia.library.utils.StringUtils;

public class QuoteUtils {

    /**
     * The colours are ARGB ints with full alpha. The two _level_ constants at the end use alpha
     * 0xd9 for slightly translucent white and black.
     */
    private static final int colorLevel = 0xff848ea0; // 颜色（灰色）
    private static final int colorRise = 0xffed394d; // 颜色（红色）
    private static final int colorFall = 0xff77c846; // 颜色（绿色）
    public static final int colorBuy = 0xfffb344a; // 颜色（红色）
    public static final int colororange = 0xffff6f33; // 颜色（橙色）
    public static final int colorLevel_white = 0xd9ffffff;
    public static final int colorLevel_black = 0xd9000000;

    /**
     * 获取两种涨跌颜色
     */
    public static int getValueColor(String value) {
        return getValueColor(value, colorLevel);
    }

    /**
     * 设置自定义 默认颜色
     */
    public static int getValueColor(String value, int defaultColor) {
        // Only the first character decides the colour: "+0.5" is red, "-0.5" is green, and "0.5"
        // gets defaultColor.
        if (StringUtils.isEmpty(value))
            return defaultColor;
        else if (value.startsWith("+"))
            return colorRise;
        else if (value.startsWith("-"))
            return colorFall;
        else return defaultColor;
    }

    /**
     * 不带符号时返回上涨颜色
     */
    public static int getValueColor1(String key) {
        // Unlike the previous method, an unsigned value such as "0.00" is coloured as a rise. key
        // must not be null.
        if (key.startsWith("+"))
            return colorRise;
        else if (key.startsWith("-"))
            return colorFall;
        else return colorRise;
    }

    /**
     * 不以 + 开头时返回下跌颜色
     */
    public static int getValueColor2(String key) {
        // Every string that lacks a leading "+", including "0" and the empty string, gets the fall
        // colour.
        if (key.startsWith("+"))
            return colorRise;
        else return colorFall;
    }

    /**
     * 传入数值 来获取相应的颜色 --float
     *
     * @param value 传入的数值 是字符串
     * @return 对应的颜色
     */
    public static int getColor(String value) {
        float temp = 0.0f;

        try {
            temp = Float.parseFloat(value);
        } catch (Exception e) {
        }

        // Text that does not parse counts as 0.0 and so gets the neutral grey, the same as a true
        // zero.
        return getValueColor(temp);
    }

    /**
     * 传入数值 来获取相应的颜色 --float
     *
     * @param value 传入的数值 是float
     * @return 对应的颜色
     */
    public static int getValueColor(float value) {

        if (value > 0.0) return colorRise;
        else if (value < 0.0) return colorFall;
        else return colorLevel;

    }

    /**
     * Zero, in either sign, gets defaultColor instead of the fixed grey used by the float
     * overload.
     */
    public static int getValueColor(double value, int defaultColor) {
        if (value > 0.0) return colorRise;
        else if (value < 0.0) return colorFall;
        else return defaultColor;
    }

    /**
     * 去掉前面的符号
     */
    public static String getValue(String value) {
        // Both "+" and "-" are removed, so "-3.1" and "+3.1" both give "3.1". Empty input shows
        // the placeholder "--".
        if (StringUtils.isEmpty(value))
            return "--";
        else if (value.startsWith("+"))
            return value.substring(1);
        else if (value.startsWith("-"))
            return value.substring(1);
        else return value;
    }

    /**
     * 去掉+
     */
    public static String removeAddValue(String value) {
        // Only a leading "+" is removed, so "-3.1" keeps its sign.
        if (StringUtils.isEmpty(value))
            return "--";
        else if (value.startsWith("+"))
            return value.substring(1);
        return value;
    }

    public static int getValueReplace(String value) {
        // Removes every dot and percent sign before parsing, so "12.34%" becomes 1234. Any other
        // character, or an empty result, makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(value.replace(".", "").replace("%", ""));
    }

    /**
     * 非空且不含 / 时返回 true
     */
    public static boolean isSlash(String realtimePrice) {
        // Returns true for a plain price such as "3560" and false for "3560/3570" or for empty
        // input.
        if (StringUtils.isEmpty(realtimePrice))
            return false;
        return !realtimePrice.contains("/");
    }

    /**
     * 涨跌 比较
     */
    public static boolean isUpDown(String key, String slpObject) {
        // Both strings are parsed with "%" removed, for example "1.5%" and "2%" give 1.5 and 2.0,
        // and the result is true. Text that will not parse throws NumberFormatException.
        Double spvalue = Double.valueOf(key.replace("%", ""));
        Double slpvalue = Double.valueOf(slpObject.replace("%", ""));
        return slpvalue > spvalue;
    }

    /**
     * 获取方向 转换成 带中文的方向
     *
     * @param orderSide 接口返回的信息
     * @return 转换后的str
     */
    public static String getOrderSide(String orderSide) {
        // A switch on a String needs a non-null value. Any text other than "Buy" or "Sell" maps to
        // the empty string.
        switch (orderSide) {
            case "Buy":
                orderSide = "多";
                break;
            case "Sell":
                orderSide = "空";
                break;
            default:
                orderSide = "";
                break;
        }
        return orderSide;
    }

    /**
     * 获取方向 的颜色
     *
     * @param orderSide 接口返回的信息
     * @return 对应的颜色值
     */
    public static int getOrderSideColor(String orderSide) {
        // Accepts the English, Chinese verb and short Chinese forms of each side. The buy side
        // uses colorBuy, which is a slightly different red from colorRise.
        switch (orderSide) {
            case "Buy":
            case "买入":
            case "多":
                return colorBuy;
            case "Sell":
            case "卖出":
            case "空":
                return colorFall;
            default:
                return colorLevel;
        }
    }

    /**
     * 根据开平仓 获取对应的下标
     *
     * @param offset 开平仓文字
     */
    public static int getOffsetIndex(String offset) {
        // Labels that are not listed map to 0. The codes 1 to 3 match the ones turned back into
        // labels by getOffset.
        switch (offset) {
            case "开仓":
                return 1;
            case "平仓":
                return 2;
            case "平今":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 获取等级 判断地址的等级 图标
     *
     * @param addressStat 外部传入的数值
     * @return 对应的状态图片
     */
    public static int getAddresStatus(String addressStat) {
        if (TextUtils.isEmpty(addressStat)) {
            return R.drawable.address_status_0;
        }

        int level = 0;
        try {
            // Text that is not an integer falls back to the same icon as empty input.
            level = Integer.parseInt(addressStat);
        } catch (Exception e) {
            return R.drawable.address_status_0;
        }

        // Lower numbers get higher-numbered icons: for example, 75 falls in the 50 to 99 band and
        // gives address_status_4. Negative values give address_status_6, and 999 or more gives
        // address_status_0.
        if (level < 30) {
            return R.drawable.address_status_6;
        } else if (level < 50) {
            return R.drawable.address_status_5;
        } else if (level < 100) {
            return R.drawable.address_status_4;
        } else if (level < 200) {
            return R.drawable.address_status_3;
        } else if (level < 500) {
            return R.drawable.address_status_2;
        } else if (level < 999) {
            return R.drawable.address_status_1;
        } else {
            return R.drawable.address_status_0;
        }
    }

    /**
     * 获取下跌颜色（绿色）
     *
     * @return 颜色
     */
    public static int getColorFall() {
        return colorFall;
    }

    /**
     * 获取红色（上涨颜色--红色）
     *
     * @return 颜色
     */
    public static int getColorRise() {
        return colorRise;
    }

    /**
     * 获取开平仓
     */
    public static String getOffset(int offset) {
        if (offset == 1) {
            return "开仓";
        } else if (offset == 2) {
            return "平仓";
        } else if (offset == 3) {
            return "平今";
        } else {
            return "";
        }
    }

    /**
     * 获取报单价格类型
     */
    public static String getOrderPriceStr(int orderPriceType) {
        // An unknown code is shown as 限价, the same as code 0.
        switch (orderPriceType) {
            case 0:
                return "限价";
            case 1:
                return "市价";
            case 2:
                return "对手价";
            case 3:
                return "排队价";
            default:
                return "限价";
        }
    }

    /**
     * 获取持仓方向
     */
    public static String getOrderSide(int orderSide) {
        if (orderSide == 1) {
            return "多";
        } else if (orderSide == 2) {
            return "空";
        } else {
            return "";
        }
    }

    /**
     * 根据持仓类型获取颜色
     *
     * @param orderSide 持仓类型
     * @return 对应的颜色值
     */
    public static int getOrderSideColor(int orderSide) {
        // Side code 1 uses colorRise here, while the string overload uses colorBuy for the buy
        // side.
        if (orderSide == 1) {
            return colorRise;
        } else if (orderSide == 2) {
            return colorFall;
        } else {
            return colorLevel;
        }
    }

    /**
     * 根据委托状态获取颜色
     */
    public static int getOrderStatusColor(int orderStatus) {
        // Only statuses 3 and 5 are shown in orange, and every other code is grey.
        switch (orderStatus) {
            case 3:
            case 5:
                return colororange;
            default:
                return colorLevel;
        }
    }

    /**
     * 止损单 的 颜色
     */
    public static int getStopTypeColor(int stopType) {
        // Stop type 1 is red and 2 is green, matching the labels in getStopTypeStr.
        if (stopType == 1) {
            return colorRise;
        } else if (stopType == 2) {
            return colorFall;
        } else {
            return colorLevel;
        }
    }

    /**
     * 止损单
     */
    public static String getStopTypeStr(int stopType) {
        if (stopType == 1) {
            return "触发止盈";
        } else if (stopType == 2) {
            return "触发止损";
        } else {
            return "";
        }
    }

    /**
     * 获取 喊单 开平仓
     */
    public static String getTeacherOffset(int offset) {
        // Codes 1 and 3 both map to 开仓 here, while getOffset maps 3 to 平今.
        if (offset == 1 || offset == 3) {
            return "开仓";
        } else if (offset == 2) {
            return "平仓";
        } else {
            return "";
        }
    }


}
