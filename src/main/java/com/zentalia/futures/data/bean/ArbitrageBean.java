/*
 * Gson-mapped quote row for an arbitrage contract. It also implements IMarketContractBeanListener,
 * so market code can read its id, symbol and name through that interface. The data list nests
 * further rows of the same type.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.model.market.listener.IMarketContractBeanListener;

import java.util.List;

public class ArbitrageBean extends BaseBean implements IMarketContractBeanListener {
    @SerializedName("symbol")
    public String symbol;
    @SerializedName("contractID")
    public int contractID;
    @SerializedName("contractName")
    public String contractName;
    @SerializedName("exShort")
    public String exShort;
    @SerializedName("contractFlag")
    public String contractFlag;
    @SerializedName("futurePx")
    public String futurePx;
    @SerializedName("upDown")
    public String upDown;
    @SerializedName("upDownRate")
    public String upDownRate;//涨跌比例
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("spotPx")
    public String spotPx;
    @SerializedName("creditInfo")
    public String creditInfo;
    /**
     * Has no annotation, so its JSON key is the field name itself.
     */
    public List<ArbitrageBean> data;

    @Override
    public String getContractId() {
        // Returns the int id as text; for example, 1203 becomes "1203", and an absent id gives
        // "0".
        return contractID + "";
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getContractName() {
        return contractName;
    }

    @Override
    public String getFutureType() {
        // No future type is carried here, so the interface always gets an empty string.
        return "";
    }
}
