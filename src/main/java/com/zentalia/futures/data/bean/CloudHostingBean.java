/*
 * Gson-mapped data for cloud-hosted strategy accounts: balances, profit, copy counts and limits,
 * strategy and broker details, and risk settings. The same type serves both as a row and as the
 * envelope, whose data and logs lists nest further instances.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class CloudHostingBean extends BaseBean {
    @SerializedName("accountID")
    public String accountID;
    /**
     * Money and ratio values arrive as strings and are kept as text; callers parse them when they
     * need numbers.
     */
    @SerializedName("margin")
    public String margin;
    @SerializedName("available")
    public String available;
    @SerializedName("profit")
    public String profit;
    @SerializedName("profitRatio")
    public String profitRatio;
    @SerializedName("copies")
    public int copies;//份数
    @SerializedName("date")
    public String date;
    @SerializedName("time")
    public String time;
    @SerializedName("strategyName")
    public String strategyName;
    @SerializedName("desc")
    public String desc;
    @SerializedName("strategyLogo")
    public String strategyLogo;
    @SerializedName("accountName")
    public String accountName;
    @SerializedName("followAccount")
    public String followAccount;
    @SerializedName("followUnits")
    public String followUnits;
    @SerializedName("accountType")
    public int accountType;
    @SerializedName("brokerLogo")
    public String brokerLogo;
    @SerializedName("brokerName")
    public String brokerName;
    @SerializedName("brokerType")
    public int brokerType;
    @SerializedName("total")
    public String total;
    /**
     * Copy counts are ints and default to 0 when their keys are absent.
     */
    @SerializedName("defaultCopies")
    public int defaultCopies;
    @SerializedName("maxCopies")
    public int maxCopies;//最多购买份数
    @SerializedName("minCopies")
    public int minCopies;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("riskRate")
    public String riskRate;
    @SerializedName("stopLoss")
    public String stopLoss;
    @SerializedName("riskAgrtUrl")
    public String riskAgrtUrl;
    @SerializedName("strategyID")
    public String strategyID;
    /**
     * This is a separate key from stopLoss above, and each maps to its own field.
     */
    @SerializedName("stopLosss")
    public String stopLosss;
    @SerializedName("data")
    public List<CloudHostingBean> data;
    /**
     * Log entries reuse this type, so only the fields present in each entry are filled.
     */
    @SerializedName("logs")
    public List<CloudHostingBean> logs;

}
