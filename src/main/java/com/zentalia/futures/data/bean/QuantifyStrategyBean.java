/*
 * Gson fills one quantitative strategy's details: id, name, credit and risk text, a description
 * and the lot size for following it. The permission, follow and subscription flags are ints. It
 * also holds lists of the strategy's positions and signals.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class QuantifyStrategyBean extends BaseBean {
    @SerializedName("strategyID")
    public String strategyID;
    @SerializedName("strategyName")
    public String strategyName;
    @SerializedName("hasPermission")
    public int hasPermission;//是否有开通权限
    @SerializedName("credit")
    public String credit;
    @SerializedName("riskInfo")
    public String riskInfo;
    @SerializedName("hasFollowRight")
    public int hasFollowRight;//是否跟单
    /**
     * Each position element is parsed as a StrategyPositionBean, and each signal element below as
     * a StrategySingnalBean.
     */
    @SerializedName("posList")
    public List<StrategyPositionBean> posList;
    @SerializedName("signalList")
    public List<StrategySingnalBean> signalList;
    @SerializedName("strategyDesc")
    public String strategyDesc;
    @SerializedName("isSub")
    public int isSub;//是否被订阅 0未被订阅 1已被订阅
    @SerializedName("followUnits")
    public String followUnits;//手数
}
