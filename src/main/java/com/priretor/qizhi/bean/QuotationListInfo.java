/*
 * Serializable quote list response: an error number and text, plus an ArrayList of Data rows whose
 * price and change values are all strings.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuotationListInfo implements Serializable {

    public String error_info;
    public int error_no;
    public ArrayList<Data> data;

    /**
     * An inner class, not static, so each Data holds a reference to an enclosing QuotationListInfo
     * and needs one to be created.
     */
    public class Data implements Serializable {
        /** 交易所代码合约代码 */
        public String contractID;
        /** 品名 */
        public String symbol;
        /** 合约名称 */
        public String contractName;
        /**最新指数/收盘价*/
        public String lastPx;
        /** 涨跌 */
        public String upDown;
        /** 涨跌幅 */
        public String upDownRate;
    }
}
