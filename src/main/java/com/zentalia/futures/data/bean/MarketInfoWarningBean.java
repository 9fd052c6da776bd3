/*
 * Holds a price-alert record for one contract: its quote snapshot, the change-rate limit and the
 * user's alert conditions as a list of MarketWarningSettingBean. The getters for contractName,
 * lastPx and upDownRate turn null into an empty string so the values can be shown directly. The
 * getters for symbol, contractID, doc and userSettings return the values as stored, including
 * null.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class MarketInfoWarningBean extends BaseBean {

    private String symbol;//合约代码
    private String contractID;//合约ID
    private String contractName;//合约名称
    private String lastPx;//最新成交价
    private String upDownRate;// 涨跌幅
    /**
     * A double rather than a String like the other figures. It is 0.0 when not set.
     */
    private double upDownRateLimit; //涨跌幅限制
    private List<MarketWarningSettingBean> userSettings;
    private String doc;

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public double getUpDownRateLimit() {
        return upDownRateLimit;
    }

    public void setUpDownRateLimit(double upDownRateLimit) {
        this.upDownRateLimit = upDownRateLimit;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getContractID() {
        return contractID;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public String getContractName() {
        // Returns "" in place of null, so a caller cannot tell an empty name from one that was
        // never set.
        return contractName != null ? contractName : "";
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getLastPx() {
        return lastPx != null ? lastPx : "";
    }

    public void setLastPx(String lastPx) {
        this.lastPx = lastPx;
    }

    public String getUpDownRate() {
        return upDownRate != null ? upDownRate : "";
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public List<MarketWarningSettingBean> getUserSettings() {
        // Returns the stored list itself, so changes made to it show up in this bean. It is null
        // when never set.
        return userSettings;
    }

    public void setUserSettings(List<MarketWarningSettingBean> userSettings) {
        this.userSettings = userSettings;
    }
}
