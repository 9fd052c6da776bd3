/*
 * Gson-mapped trade signal in which each public field takes the key in its @SerializedName. It
 * holds the contract, price levels, times and the strategy's identity as strings, plus three int
 * codes. data carries nested signals. StrategySingnalSection and StrategyDetailsMultiple wrap
 * instances of it for list display.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class StrategySingnalBean extends BaseBean {

    @SerializedName("contractID")
    public String contractID;
    @SerializedName("lastPos")
    public String lastPos;
    @SerializedName("reason")
    public String reason;
    @SerializedName("credit")
    public String credit;
    @SerializedName("riskInfo")
    public String riskInfo;
    @SerializedName("limitLossPx")
    public String limitLossPx;
    @SerializedName("closePrice")
    public String closePrice;
    @SerializedName("openTime")
    public String openTime;
    @SerializedName("limitProfitPx")
    public String limitProfitPx;
    @SerializedName("name")
    public String name;
    @SerializedName("openPrice")
    public String openPrice;
    @SerializedName("symbol")
    public String symbol;
    /**
     * longShort and openClose are raw integer codes. No boolean view is provided.
     */
    @SerializedName("longShort")
    public int longShort;
    @SerializedName("openClose")
    public int openClose;
    @SerializedName("strategyType")
    public int strategyType;
    @SerializedName("nowPos")
    public String nowPos;
    @SerializedName("strategyName")
    public String strategyName;
    @SerializedName("strategyDesc")
    public String strategyDesc;
    /**
     * A String here, while StrategyDetailBean holds strategyID as a long.
     */
    @SerializedName("strategyID")
    public String strategyID;
    @SerializedName("tradeTime")
    public String tradeTime;
    @SerializedName("data")
    public List<StrategySingnalBean> data;

}
