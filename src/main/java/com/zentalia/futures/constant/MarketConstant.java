/*
 * Market type codes that are held and compared as text rather than as integers.
 */
package com.zentalia.futures.constant;

public class MarketConstant {
    public static final String TYPE_INTEREST_ARBITRAGE = "4"; // 套利
    public static final String TYPE_SPOT_GOODS = "5"; // 现货

}
