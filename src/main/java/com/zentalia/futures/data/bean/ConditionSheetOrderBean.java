/*
 * Carries one instrument's order-sheet fields as a mutable bean. Each private field has a plain
 * getter and setter that store and return the value with no checks, and toString prints all eight
 * fields for logging.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

public class ConditionSheetOrderBean extends BaseBean {
    private String symbol;
    private String name;
    /**
     * Held as a double, while lastPx and upDownRate are kept as strings exactly as set.
     */
    private double priceStep;
    private String lastPx;
    private String upDownRate;
    private int exhange;
    /**
     * Plain int; nothing here limits it to 0 or 1.
     */
    private int hasCloseToday;
    private String descUrl;


    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, and a null string shows
        // as 'null' inside the quotes, e.g. descUrl='null'.
        return "ConditionSheetOrderBean{" +
                "symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", priceStep=" + priceStep +
                ", lastPx='" + lastPx + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                ", exhange=" + exhange +
                ", hasCloseToday=" + hasCloseToday +
                ", descUrl='" + descUrl + '\'' +
                '}';
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPriceStep() {
        return priceStep;
    }

    public void setPriceStep(double priceStep) {
        this.priceStep = priceStep;
    }

    public String getLastPx() {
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

    public int getExhange() {
        return exhange;
    }

    public void setExhange(int exhange) {
        this.exhange = exhange;
    }

    public int getHasCloseToday() {
        return hasCloseToday;
    }

    public void setHasCloseToday(int hasCloseToday) {
        this.hasCloseToday = hasCloseToday;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }
}
