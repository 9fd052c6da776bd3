/*
 * Gson-mapped strategy record in which each public field takes the JSON key named in its
 * @SerializedName. The data list holds nested StrategyBean records, so one type can parse both a
 * wrapper object and the rows inside it. Integer flags are exposed raw, except isSub, which also
 * gets a boolean view. The subscription flag has no annotation and is changed only through its own
 * accessors.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class StrategyBean extends BaseBean {

    @SerializedName("riskInfo")
    public String riskInfo;
    @SerializedName("strategyerImg")
    public String strategyerImg;
    @SerializedName("profitRatio")
    public String profitRatio;
    @SerializedName("isSub")
    public int isSub;
    @SerializedName("strategyID")
    public String strategyID;
    @SerializedName("strategyName")
    public String strategyName;
    @SerializedName("maxDrawdown")
    public String maxDrawdown;
    @SerializedName("sharpeRatio")
    public String sharpeRatio;
    @SerializedName("dayProfit")
    public String dayProfit;
    @SerializedName("subStatus")
    public int subStatus;
    @SerializedName("yearProfit")
    public String yearProfit;
    @SerializedName("strategyer")
    public String strategyer;
    @SerializedName("strategyType")
    public int strategyType;
    @SerializedName("strategyImgApp")
    public String strategyImgApp;
    @SerializedName("monthProfit")
    public String monthProfit;
    @SerializedName("strategyDesc")
    public String strategyDesc;
    @SerializedName("totalProfit")
    public String totalProfit;
    @SerializedName("followStatus")
    public int followStatus;
    @SerializedName("creditInfo")
    public String creditInfo;
    /**
     * Nested rows of this same type. The field is null when the key is absent from the JSON.
     */
    @SerializedName("data")
    public List<StrategyBean> data;
    @SerializedName("hasPermission")
    public int hasPermission;
    private boolean subscription;
    @SerializedName("isAuth")
    public int isAuth;

    /**
     * Returns true only when the raw field is exactly 1. A value of 0, 2, -1 or any other number
     * gives false. The method can share the field's name because Java keeps fields and methods in
     * separate namespaces.
     */
    public boolean isSub() {
        return isSub == 1;
    }

    public boolean isSubscription(){
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

}
