/*
 * One position row: a contract ID, name, side, symbol and cost and rate values kept as strings.
 * StrategyDetailBean uses it both for the elements of posList and for its single contact slot. The
 * accessors store and return values unchanged.
 */
package com.zentalia.futures.data.bean;

public class StrategyDetailContactBean {

    /**
     * A long that defaults to 0 when never set.
     */
    private long contractID;
    private String name;
    private String posSide;
    private String avgCost;
    private String posRate;
    private String profitRate;
    /**
     * The symbol is not printed by toString.
     */
    private String symbol;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "StrategyDetailContactBean{" +
                "contractID=" + contractID +
                ", name='" + name + '\'' +
                ", posSide='" + posSide + '\'' +
                ", avgCost=" + avgCost +
                ", posRate=" + posRate +
                ", profitRate=" + profitRate +
                '}';
    }

    public long getContractID() {
        return contractID;
    }

    public void setContractID(long contractID) {
        this.contractID = contractID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosSide() {
        return posSide;
    }

    public void setPosSide(String posSide) {
        this.posSide = posSide;
    }

    public String getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(String avgCost) {
        this.avgCost = avgCost;
    }

    public String getPosRate() {
        return posRate;
    }

    public void setPosRate(String posRate) {
        this.posRate = posRate;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }
}
