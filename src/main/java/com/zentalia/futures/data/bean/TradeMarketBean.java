/*
 * Carries a contract's market fields as private values, each with a getter and a setter, plus a
 * toString over all 16. All fields except exchange and contractID are Strings; those two are ints,
 * so they read 0 rather than null when never set. No method parses, compares or checks any value,
 * so the text comes back exactly as stored.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

public class TradeMarketBean extends BaseBean {

    private String contractName;
    /**
     * A caller cannot tell an exchange that was never set from one set to 0.
     */
    private int exchange;
    /**
     * Prices are text, so any comparison with upLimitPx or downLimitPx must parse them first:
     * compared as Strings, "10" sorts before "9".
     */
    private String lastPx;
    private String upDownRate;
    private String upLimitPx;
    private String downLimitPx;
    private String bidPx1;
    private String bidSize1;
    private String bidsRatio;
    private String askPx1;
    private String askSize1;
    private String asksRatio;
    /**
     * Also text; stepping a price by it needs both values parsed to numbers, with null handled
     * when it was never set.
     */
    private String priceStep;
    /**
     * Same as exchange: an int whose unset value is 0, and getContractID returns the primitive, so
     * no null check applies.
     */
    private int contractID;
    //前结算
    private String settlementPx;
    //持仓
    private String lots;

    public String getSettlementPx() {
        return settlementPx;
    }

    public void setSettlementPx(String settlementPx) {
        this.settlementPx = settlementPx;
    }

    public String getLots() {
        return lots;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    /**
     * Reads the fields directly in declaration order; the two ints print bare and the Strings in
     * single quotes, so an unset text field shows as 'null'.
     */
    @Override
    public String toString() {
        return "TradeMarketBean{" +
                "contractName='" + contractName + '\'' +
                ", exchange=" + exchange +
                ", lastPx='" + lastPx + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                ", upLimitPx='" + upLimitPx + '\'' +
                ", downLimitPx='" + downLimitPx + '\'' +
                ", bidPx1='" + bidPx1 + '\'' +
                ", bidSize1='" + bidSize1 + '\'' +
                ", bidsRatio='" + bidsRatio + '\'' +
                ", askPx1='" + askPx1 + '\'' +
                ", askSize1='" + askSize1 + '\'' +
                ", asksRatio='" + asksRatio + '\'' +
                ", priceStep='" + priceStep + '\'' +
                ", contractID=" + contractID +
                ", settlementPx='" + settlementPx + '\'' +
                ", lots='" + lots + '\'' +
                '}';
    }

    public int getContractID() {
        return contractID;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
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

    public String getUpLimitPx() {
        return upLimitPx;
    }

    public void setUpLimitPx(String upLimitPx) {
        this.upLimitPx = upLimitPx;
    }

    public String getDownLimitPx() {
        return downLimitPx;
    }

    public void setDownLimitPx(String downLimitPx) {
        this.downLimitPx = downLimitPx;
    }

    public String getBidPx1() {
        return bidPx1;
    }

    public void setBidPx1(String bidPx1) {
        this.bidPx1 = bidPx1;
    }

    public String getBidSize1() {
        return bidSize1;
    }

    public void setBidSize1(String bidSize1) {
        this.bidSize1 = bidSize1;
    }

    public String getBidsRatio() {
        return bidsRatio;
    }

    public void setBidsRatio(String bidsRatio) {
        this.bidsRatio = bidsRatio;
    }

    public String getAskPx1() {
        return askPx1;
    }

    public void setAskPx1(String askPx1) {
        this.askPx1 = askPx1;
    }

    public String getAskSize1() {
        return askSize1;
    }

    public void setAskSize1(String askSize1) {
        this.askSize1 = askSize1;
    }

    public String getAsksRatio() {
        return asksRatio;
    }

    public void setAsksRatio(String asksRatio) {
        this.asksRatio = asksRatio;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }
}
