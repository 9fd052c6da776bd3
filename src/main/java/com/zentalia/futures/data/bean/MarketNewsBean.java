/*
 * Models both a news response and its entries in one Gson-mapped type. The fields result, count
 * and message, plus the lists from news_list and dic, belong to the envelope. The list elements
 * are again MarketNewsBean rows that use the capitalized Key, Title, Value, Source, Time, ID and
 * TipUrl keys.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class MarketNewsBean extends BaseBean {

    @SerializedName("result")
    public int result;
    @SerializedName("count")
    public String count;
    @SerializedName("message")
    public String message;
    /**
     * The field name differs from the JSON key "news_list". In the same way, "dic" is mapped to
     * f10datas.
     */
    @SerializedName("news_list")
    public List<MarketNewsBean> datas;
    @SerializedName("dic")
    public List<MarketNewsBean> f10datas;

    @SerializedName("Key")
    public String Key;

    @SerializedName("Title")
    public String Title;

    @SerializedName("Value")
    public String Value;

    @SerializedName("Source")
    public String Source;
    @SerializedName("Time")
    public String Time;
    @SerializedName("ID")
    public String ID;
    @SerializedName("TipUrl")
    public String TipUrl;

}
