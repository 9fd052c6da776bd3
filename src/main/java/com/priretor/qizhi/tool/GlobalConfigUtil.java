/*
 * Holds app-wide constants: a broadcast action string and an integer value.
 */
package com.priretor.qizhi.tool;

public class GlobalConfigUtil {
    public static final String USERINFOCHANGE_UNREAD_BROCAST = "com.priretor.userinfo.unread";

    public static final int NUM = 20;
}
