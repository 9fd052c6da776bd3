/*
 * One date and profit point. The JSON key data maps to the field datas, so Java code reads nested
 * points through datas.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class StrategyProfitBean extends BaseBean {

    @SerializedName("date")
    public String date;
    @SerializedName("profit")
    public String profit;
    @SerializedName("data")
    public List<StrategyProfitBean> datas;

}
