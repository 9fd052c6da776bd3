/*
 * Gson-mapped open position in which each public field takes the key in its @SerializedName. data
 * holds nested positions, so one type parses both the wrapper and its rows. Here contractID is a
 * String, while StrategyDetailContactBean holds it as a long.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class StrategyPositionBean extends BaseBean {

    @SerializedName("symbol")
    public String symbol;
    @SerializedName("openPrice")
    public String openPrice;
    @SerializedName("contractID")
    public String contractID;
    @SerializedName("name")
    public String name;
    @SerializedName("strategyType")
    public int strategyType;
    @SerializedName("pos")
    public String pos;
    @SerializedName("profit")
    public String profit;
    @SerializedName("openTime")
    public String openTime;
    /**
     * A raw integer code with no boolean view in this class.
     */
    @SerializedName("longShort")
    public int longShort;
    @SerializedName("data")
    public List<StrategyPositionBean> data;

}
