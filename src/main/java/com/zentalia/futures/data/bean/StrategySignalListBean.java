/*
 * A signal row that doubles as a paging wrapper: data carries the rows and total carries the count
 * from the response. The fields have no annotations, so under Gson's default mapping the JSON keys
 * must match the field names exactly. All accessors store and return values unchanged.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class StrategySignalListBean extends BaseBean {

    private String contractID;
    private String name;
    private String orderSide;
    private String signalTime;
    /**
     * offset (a String) and offsetV (an int) are stored separately. Nothing here keeps the two
     * consistent.
     */
    private String offset;
    /**
     * A raw integer flag with no boolean view.
     */
    private int showFollowBtn;
    private String symbol;
    /**
     * price and costPx are separate fields, each with its own accessor.
     */
    private String price;
    private String costPx;//价格
    private String orderSizeV;//开仓量
    private int offsetV;
    /**
     * Nested rows of this same type. The field is null when absent.
     */
    private List<StrategySignalListBean> data;
    /**
     * Defaults to 0 when absent and is not derived from data.size().
     */
    private int total;

    @Override
    public String toString() {
        return "StrategySignalListBean{" +
                "data=" + data +
                ", contractID='" + contractID + '\'' +
                ", name='" + name + '\'' +
                ", orderSide='" + orderSide + '\'' +
                ", signalTime='" + signalTime + '\'' +
                ", offset='" + offset + '\'' +
                ", showFollowBtn=" + showFollowBtn +
                ", symbol='" + symbol + '\'' +
                ", price='" + price + '\'' +
                ", costPx='" + costPx + '\'' +
                ", orderSizeV='" + orderSizeV + '\'' +
                ", offsetV=" + offsetV +
                ", total=" + total +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCostPx() {
        return costPx;
    }

    public void setCostPx(String costPx) {
        this.costPx = costPx;
    }

    public String getOrderSizeV() {
        return orderSizeV;
    }

    public void setOrderSizeV(String orderSizeV) {
        this.orderSizeV = orderSizeV;
    }

    public int getOffsetV() {
        return offsetV;
    }

    public void setOffsetV(int offsetV) {
        this.offsetV = offsetV;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<StrategySignalListBean> getData() {
        return data;
    }

    public void setData(List<StrategySignalListBean> data) {
        this.data = data;
    }

    public String getContractID() {
        return contractID;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderSide() {
        return orderSide;
    }

    public void setOrderSide(String orderSide) {
        this.orderSide = orderSide;
    }

    public String getSignalTime() {
        return signalTime;
    }

    public void setSignalTime(String signalTime) {
        this.signalTime = signalTime;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getShowFollowBtn() {
        return showFollowBtn;
    }

    public void setShowFollowBtn(int showFollowBtn) {
        this.showFollowBtn = showFollowBtn;
    }
}
