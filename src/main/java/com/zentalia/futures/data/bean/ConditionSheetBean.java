/*
 * Plain bean for condition orders: contract, side, price, timing, condition values, trigger result
 * and quote fields, plus a data list that nests the same type. The fields are private and reached
 * only through getters and setters. Unlike the sibling beans, none carries @SerializedName, so a
 * Gson-style mapper uses the field names as JSON keys and renaming a field changes its key.
 * toString prints every field.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class ConditionSheetBean extends BaseBean {

    /**
     * Most values, prices included, are held as strings, and the bean does no parsing or range
     * checks on them.
     */
    private String symbol;
    private String contractID;
    private String name;
    /**
     * int fields default to 0 and String fields to null when they are never set or are absent from
     * the input.
     */
    private int status;
    private String orderSide;
    private String orderSideStr;
    private String offsetStr;
    private String orderTypeStr;
    private String price;
    private String addTimeStr;
    private String expireTimeStr;
    private String condiValues;
    private String condiValueStr;
    private int conditionID;
    private String orderRet;
    private String orderNote;
    private String triggerTimeStr;
    private String lastPx;
    private String upDownRate;
    private int xmlType;
    /**
     * priceStep is the only double field, and its value is kept exactly as given.
     */
    private double priceStep;
    private int orderNo;
    private int quantity;
    private int expireType;
    private String descUrl;
    /**
     * Nested rows of the same type; null until set.
     */
    private List<ConditionSheetBean> data;

    @Override
    public String toString() {
        // Builds a single line with strings quoted and numbers bare. Null fields print as null,
        // and data prints each nested bean through this same method.
        return "ConditionSheetBean{" +
                "symbol='" + symbol + '\'' +
                ", contractID='" + contractID + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", orderSide='" + orderSide + '\'' +
                ", orderSideStr='" + orderSideStr + '\'' +
                ", offsetStr='" + offsetStr + '\'' +
                ", orderTypeStr='" + orderTypeStr + '\'' +
                ", price='" + price + '\'' +
                ", addTimeStr='" + addTimeStr + '\'' +
                ", expireTimeStr='" + expireTimeStr + '\'' +
                ", condiValues='" + condiValues + '\'' +
                ", condiValueStr='" + condiValueStr + '\'' +
                ", conditionID=" + conditionID +
                ", orderRet='" + orderRet + '\'' +
                ", orderNote='" + orderNote + '\'' +
                ", triggerTimeStr='" + triggerTimeStr + '\'' +
                ", lastPx='" + lastPx + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                ", xmlType=" + xmlType +
                ", priceStep=" + priceStep +
                ", orderNo=" + orderNo +
                ", quantity=" + quantity +
                ", expireType=" + expireType +
                ", descUrl='" + descUrl + '\'' +
                ", data=" + data +
                '}';
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getExpireType() {
        return expireType;
    }

    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getCondiValueStr() {
        return condiValueStr;
    }

    public void setCondiValueStr(String condiValueStr) {
        this.condiValueStr = condiValueStr;
    }

    public double getPriceStep() {
        // Returns 0.0 if the value was never set.
        return priceStep;
    }

    public void setPriceStep(double priceStep) {
        this.priceStep = priceStep;
    }

    public String getLastPx() {
        // lastPx and upDownRate are quote values kept as strings, exactly as set.
        return lastPx;
    }

    public void setLastPx(String lastPx) {
        this.lastPx = lastPx;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public int getConditionID() {
        return conditionID;
    }

    public void setConditionID(int conditionID) {
        this.conditionID = conditionID;
    }

    public String getOrderRet() {
        return orderRet;
    }

    public void setOrderRet(String orderRet) {
        this.orderRet = orderRet;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public String getTriggerTimeStr() {
        return triggerTimeStr;
    }

    public void setTriggerTimeStr(String triggerTimeStr) {
        this.triggerTimeStr = triggerTimeStr;
    }

    public int getXmlType() {
        return xmlType;
    }

    public void setXmlType(int xmlType) {
        this.xmlType = xmlType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getContractID() {
        // contractID is a String here, while ArbitrageBean keeps it as an int, so convert when
        // moving between them.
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // status is a raw int code, and the bean does not check its range.
        this.status = status;
    }

    public String getOrderSide() {
        // orderSide and orderSideStr are separate fields with separate setters; setting one leaves
        // the other unchanged.
        return orderSide;
    }

    public void setOrderSide(String orderSide) {
        this.orderSide = orderSide;
    }

    public String getOrderSideStr() {
        return orderSideStr;
    }

    public void setOrderSideStr(String orderSideStr) {
        this.orderSideStr = orderSideStr;
    }

    public String getOffsetStr() {
        return offsetStr;
    }

    public void setOffsetStr(String offsetStr) {
        this.offsetStr = offsetStr;
    }

    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public void setOrderTypeStr(String orderTypeStr) {
        this.orderTypeStr = orderTypeStr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getExpireTimeStr() {
        // expireTimeStr and expireType are independent fields, and the bean keeps no rule tying
        // them together.
        return expireTimeStr;
    }

    public void setExpireTimeStr(String expireTimeStr) {
        this.expireTimeStr = expireTimeStr;
    }

    public String getCondiValues() {
        // condiValues and condiValueStr are stored apart, so changing one does not update the
        // other.
        return condiValues;
    }

    public void setCondiValues(String condiValues) {
        this.condiValues = condiValues;
    }

    public List<ConditionSheetBean> getData() {
        // Returns the stored list itself, so changes made through it show in this bean.
        return data;
    }

    public void setData(List<ConditionSheetBean> data) {
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // here.
        this.data = data;
    }
}
