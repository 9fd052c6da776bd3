/*
 * Gson parses a market quote list response into data. Each Data element holds one contract's id,
 * symbol, name, last price, change and change rate.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

/**
 * 行情模块的bean
 */

public class QuotationListBean extends BaseBean {


    @SerializedName("data")
    public List<Data> data;

    /**
     * Every value in an element is a String, so callers must parse prices and rates before doing
     * arithmetic on them.
     */
    public class Data {
        @SerializedName("contractID")
        public String contractID;
        @SerializedName("symbol")
        public String symbol;
        @SerializedName("contractName")
        public String contractName;
        @SerializedName("lastPx")
        public String lastPx; //最新价格
        @SerializedName("upDown")
        public String upDown;//涨跌
        @SerializedName("upDownRate")
        public String upDownRate;//涨跌幅

    }


}
