/*
 * Holds integer error codes as compile-time constants, so their values are copied into the classes
 * that use them.
 */
package com.zentalia.futures.network;

public class RequestErrorCode {

    public static final int TRADES_LOGOUT = 1;
    public static final int ERROR_CONDITION_SHEET_DIALOG = 2;
    public static final int TRADES_NEED_CHANGE_PASSWORD = 3;

    public static final int TRADE_CLOUD_ACCOUNT = 101;
    /**
     * This is the only negative code in the class; the other four are positive.
     */
    public static final int ACCOUNT_NOT_FOUND = -11;//所在账户不存在

}
