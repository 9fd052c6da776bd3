/*
 * Wraps granary rows for a sectioned list. Each instance is either a header with text or an item
 * carrying a GranaryBean, and the superclass constructor receives whichever is given. Gson fills
 * the item data from JSON, and rows can nest child rows.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

import java.util.List;

public class GranarySectionBean extends SectionEntity<GranarySectionBean.GranaryBean> {

    /**
     * Set only by the three-argument header constructor; the other two constructors leave it
     * false.
     */
    private boolean isGranary;

    public GranarySectionBean(GranaryBean granaryBean) {
        super(granaryBean);
    }

    public GranarySectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Delegates to the two-argument header constructor first, then records the extra flag.
     */
    public GranarySectionBean(boolean isHeader, String header, boolean isGranary) {
        this(isHeader, header);
        this.isGranary = isGranary;
    }

    public boolean isGranary() {
        return isGranary;
    }

    public static class GranaryBean extends BaseBean {

        /**
         * Gson accepts either contractName or name on read.
         */
        @SerializedName(value = "contractName", alternate = "name")
        public String contractName;

        /**
         * Child rows are read from the key data and held under the field name datas.
         */
        @SerializedName("data")
        public List<GranaryBean> datas;

        @SerializedName("contractID")
        public String contractID;
        @SerializedName("symbol")
        public String symbol;
        /**
         * posSide, orderSide and offset are raw int codes, while prices, quantities, percentages
         * and profit stay as strings as received.
         */
        @SerializedName("posSide")
        public int posSide;
        @SerializedName("price")
        public String price;
        @SerializedName("lastPrice")
        public String lastPrice;
        @SerializedName("strategyID")
        public String strategyID;
        @SerializedName("strategyName")
        public String strategyName;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("nowPos")
        public String nowPos;
        @SerializedName("lastPos")
        public String lastPos;
        @SerializedName("orderSide")
        public int orderSide;
        @SerializedName("addTime")
        public String addTime;
        @SerializedName("avgPrice")
        public String avgPrice;
        @SerializedName("posPercent")
        public String posPercent;
        @SerializedName("offset")
        public int offset;
        @SerializedName("profit")
        public String profit;
    }
}
