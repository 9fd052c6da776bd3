/*
 * Holds a set of fund figures read from JSON, each field bound by Gson's @SerializedName to a key
 * spelled the same as the field. Every value, numeric-looking or not, is kept as a String, so
 * nothing here parses, rounds or validates, and a caller that computes with them must parse the
 * text and cope with null itself. The getters and setters are plain field access, except that the
 * broker name getter turns null into an empty string, and toString prints the raw fields.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

/**
 * No field has an initial value, so any key missing from the JSON leaves its field null.
 */
public class TradeFundDetailsBean extends BaseBean {

    /**
     * Each annotation string matches its field name; renaming a field in code keeps the JSON key,
     * while editing the annotation string changes which key is read and written.
     */
    @SerializedName("brokerShortName")
    private String brokerShortName;
    @SerializedName("accountID")
    private String accountID;
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    @SerializedName("tradeDate")
    private String tradeDate;
    @SerializedName("available")
    private String available;
    @SerializedName("margin")
    private String margin;
    @SerializedName("total")
    private String total;
    @SerializedName("withdraw")
    private String withdraw;
    /**
     * Stored exactly as received; no scaling, conversion or range check is applied.
     */
    @SerializedName("riskRate")
    private String riskRate;
    @SerializedName("currency")
    private String currency;
    @SerializedName("beginBalance")
    private String beginBalance;
    @SerializedName("frozenMargin")
    private String frozenMargin;
    @SerializedName("inBalance")
    private String inBalance;
    @SerializedName("outBalance")
    private String outBalance;
    @SerializedName("frozenBalance")
    private String frozenBalance;
    @SerializedName("commission")
    private String commission;
    @SerializedName("frozenCommission")
    private String frozenCommission;
    @SerializedName("dropIncome")
    private String dropIncome;
    @SerializedName("closeProfit")
    private String closeProfit;
    //当日盈亏
    @SerializedName("marketBalance")
    private String marketBalance;
    @SerializedName("premium")
    private String premium;
    @SerializedName("mortgageIn")
    private String mortgageIn;
    @SerializedName("mortgageOut")
    private String mortgageOut;
    @SerializedName("mortgageAvailable")
    private String mortgageAvailable;
    @SerializedName("mortgageableFund")
    private String mortgageableFund;

    /**
     * Gson maps by field, not by method, so the order of these accessors has no effect on reading
     * or writing JSON.
     */
    public String getMarketBalance() {
        return marketBalance;
    }

    /**
     * Like every setter here, it overwrites without any check, so null or non-numeric text is
     * accepted.
     */
    public void setMarketBalance(String marketBalance) {
        this.marketBalance = marketBalance;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getMortgageIn() {
        return mortgageIn;
    }

    public void setMortgageIn(String mortgageIn) {
        this.mortgageIn = mortgageIn;
    }

    public String getMortgageOut() {
        return mortgageOut;
    }

    public void setMortgageOut(String mortgageOut) {
        this.mortgageOut = mortgageOut;
    }

    public String getMortgageAvailable() {
        return mortgageAvailable;
    }

    public void setMortgageAvailable(String mortgageAvailable) {
        this.mortgageAvailable = mortgageAvailable;
    }

    public String getMortgageableFund() {
        return mortgageableFund;
    }

    public void setMortgageableFund(String mortgageableFund) {
        this.mortgageableFund = mortgageableFund;
    }

    /**
     * The only getter here that guards against null: an unset brokerShortName comes back as "", so
     * it can be shown or concatenated directly, while every other getter may return null.
     */
    public String getBrokerShortName() {
        return brokerShortName == null ? "" : brokerShortName;
    }

    /**
     * Stores the value as given, null included; the empty-string fallback applies only when
     * reading through the getter.
     */
    public void setBrokerShortName(String brokerShortName) {
        this.brokerShortName = brokerShortName;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getRiskRate() {
        return riskRate;
    }

    public void setRiskRate(String riskRate) {
        this.riskRate = riskRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBeginBalance() {
        return beginBalance;
    }

    public void setBeginBalance(String beginBalance) {
        this.beginBalance = beginBalance;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public void setFrozenMargin(String frozenMargin) {
        this.frozenMargin = frozenMargin;
    }

    public String getInBalance() {
        return inBalance;
    }

    public void setInBalance(String inBalance) {
        this.inBalance = inBalance;
    }

    public String getOutBalance() {
        return outBalance;
    }

    public void setOutBalance(String outBalance) {
        this.outBalance = outBalance;
    }

    public String getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(String frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public void setFrozenCommission(String frozenCommission) {
        this.frozenCommission = frozenCommission;
    }

    public String getDropIncome() {
        return dropIncome;
    }

    public void setDropIncome(String dropIncome) {
        this.dropIncome = dropIncome;
    }

    public String getCloseProfit() {
        return closeProfit;
    }

    public void setCloseProfit(String closeProfit) {
        this.closeProfit = closeProfit;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset broker name
        // prints as brokerShortName='null' even though getBrokerShortName returns "". All 24
        // fields appear in declaration order, each in single quotes; a field added later appears
        // only if it is also added here.
        return "TradeFundDetailsBean{" +
                "brokerShortName='" + brokerShortName + '\'' +
                ", accountID='" + accountID + '\'' +
                ", tradeDate='" + tradeDate + '\'' +
                ", available='" + available + '\'' +
                ", margin='" + margin + '\'' +
                ", total='" + total + '\'' +
                ", withdraw='" + withdraw + '\'' +
                ", riskRate='" + riskRate + '\'' +
                ", currency='" + currency + '\'' +
                ", beginBalance='" + beginBalance + '\'' +
                ", frozenMargin='" + frozenMargin + '\'' +
                ", inBalance='" + inBalance + '\'' +
                ", outBalance='" + outBalance + '\'' +
                ", frozenBalance='" + frozenBalance + '\'' +
                ", commission='" + commission + '\'' +
                ", frozenCommission='" + frozenCommission + '\'' +
                ", dropIncome='" + dropIncome + '\'' +
                ", closeProfit='" + closeProfit + '\'' +
                ", marketBalance='" + marketBalance + '\'' +
                ", premium='" + premium + '\'' +
                ", mortgageIn='" + mortgageIn + '\'' +
                ", mortgageOut='" + mortgageOut + '\'' +
                ", mortgageAvailable='" + mortgageAvailable + '\'' +
                ", mortgageableFund='" + mortgageableFund + '\'' +
                '}';
    }
}
