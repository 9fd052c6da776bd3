/*
 * Serializable result with an error number, error text and closeProfitRate kept as a string; the
 * first two use snake_case names.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class LySendTradeBean implements Serializable{

    public int error_no;
    public String error_info;
    public String closeProfitRate;
}
