/*
 * One shared string naming the trade domain for network code.
 */
package com.zentalia.futures.constant;

public class NetConstant {
    public static final String TRADE_DOMAIN_NAME = "trade";
}
