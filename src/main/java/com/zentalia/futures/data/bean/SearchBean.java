/*
 * Gson parses search responses into this type. The top level carries the result, history and hot
 * lists, and each element of data and hisSearch is itself a SearchBean describing one contract.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class SearchBean extends BaseBean {
    @SerializedName("data")
    public List<SearchBean> data;
    @SerializedName("hisSearch")
    public List<SearchBean> hisSearch;
    @SerializedName("hotSearch")
    public List<MarketBean> hotList;
    @SerializedName("contractID")
    public int contractID;
    @SerializedName("symbol")
    public String symbol;
    /**
     * The JSON key name fills contractName, not a field called name.
     */
    @SerializedName("name")
    public String contractName;
    @SerializedName("exShort")
    public String exShort;
    @SerializedName("nowV")
    public String nowV;
    @SerializedName("upDownRate")
    public String upDownRate;
    @SerializedName("isUserStock")
    public int isUserStock;//1:是自选
    @SerializedName("contractFlag")
    public String contractFlag;
    @SerializedName("futureType")
    public String futureType;
    @SerializedName("mainContract")
    public String mainContract;
    @SerializedName("userInput")
    public String userInput;

    /**
     * True only when isUserStock equals 1; 0, 2 or any other value gives false.
     */
    public boolean isUserStock() {
        return isUserStock == 1;
    }
}
