/*
 * Carries the data behind an order form as Gson parses it. It holds the instrument name and
 * symbol, the price step and the upper and lower limit prices, and the best bid and ask with their
 * volumes. It also holds the order side and price type, and a nested list of button entries of the
 * same type. Prices and volumes are strings, while the type, button and status codes are ints.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class OrderBean extends BaseBean {
    @SerializedName("available")
    public String available;

    @SerializedName("upDownRate")
    public String upDownRate;
    @SerializedName("asksRatio")
    public String asksRatio;
    @SerializedName("bidsRatio")
    public String bidsRatio;


    @SerializedName("name")
    public String name;
    @SerializedName("symbol")
    public String symbol;
    @SerializedName("priceStep")
    public String priceStep;
    @SerializedName("upLimitPx")
    public String upLimitPx;
    @SerializedName("lowLimitPx")
    public String lowLimitPx;
    @SerializedName("lastPx")
    public String lastPx;
    @SerializedName("bidPx")
    public String bidPx;
    @SerializedName("bidVol")
    public String bidVol;
    @SerializedName("askPx")
    public String askPx;
    @SerializedName("askVol")
    public String askVol;
    @SerializedName("orderPriceType")
    public int orderPriceType;
    /**
     * price has no SerializedName, so Gson maps it by its own field name.
     */
    public String price;
    @SerializedName("orderSide")
    public String orderSide;
    @SerializedName("orderTypeSP")
    public String orderTypeSP;
    @SerializedName("btnText")
    public String btnText;
    @SerializedName("btnType")
    public int btnType;
    @SerializedName("btnPosition")
    public int btnPosition;
    /**
     * Each button entry reuses this class, so Gson parses every element with the same field
     * mapping as the outer object.
     */
    @SerializedName("btnList")
    public List<OrderBean> btnList;
    @SerializedName("exchange")
    public int exchange;
    @SerializedName("posStatus")
    public int posStatus;
    @SerializedName("creditInfo")
    public String creditInfo;

}
