/*
 * Maps a config entry from JSON, pairing numeric config and order type codes with their display
 * strings, and may nest entries of the same type under data.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class EntrustTradeConfigBean extends BaseBean {
    @SerializedName("configType")
    public int configType;
    @SerializedName("configTypeStr")
    public String configTypeStr;
    @SerializedName("orderType")
    public int orderType;
    @SerializedName("orderTypeStr")
    public String orderTypeStr;
    @SerializedName("data")
    public List<EntrustTradeConfigBean> data;
    /**
     * Selection flag, false until setChoose is called.
     */
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
