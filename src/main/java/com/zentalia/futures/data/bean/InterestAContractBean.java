/*
 * Holds one contract's quote fields: its ID, symbol, name, basis difference and rate, current
 * value, and change and change rate. Plain getters and setters store and return them with no
 * checks, and toString prints them for logging.
 */
package com.zentalia.futures.data.bean;

import java.io.Serializable;

/**
 * Implements Serializable directly, and every field is a String or int, so the whole bean can go
 * through Java serialization.
 */
public class InterestAContractBean implements Serializable {

    /**
     * The only numeric field; all others are stored as strings.
     */
    private int contractID;
    private String symbol;
    private String contractName;
    /**
     * This and every value after it are kept as text, unparsed, exactly as set.
     */
    private String basisDiff;
    private String basisDiffRate;
    private String nowV;
    private String upDown;
    private String upDownRate;

    @Override
    public String toString() {
        // Quotes each string field but not the int ID, and a null field prints as 'null' in
        // quotes, e.g. symbol='null'.
        return "InterestAContractBean{" +
                "contractID=" + contractID +
                ", symbol='" + symbol + '\'' +
                ", contractName='" + contractName + '\'' +
                ", basisDiff='" + basisDiff + '\'' +
                ", basisDiffRate='" + basisDiffRate + '\'' +
                ", nowV='" + nowV + '\'' +
                ", upDown='" + upDown + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                '}';
    }

    /**
     * The change pair's accessors come first; the rest follow the field order from contractID on.
     */
    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public int getContractID() {
        return contractID;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getBasisDiff() {
        return basisDiff;
    }

    public void setBasisDiff(String basisDiff) {
        this.basisDiff = basisDiff;
    }

    public String getBasisDiffRate() {
        return basisDiffRate;
    }

    public void setBasisDiffRate(String basisDiffRate) {
        this.basisDiffRate = basisDiffRate;
    }

    public String getNowV() {
        return nowV;
    }

    public void setNowV(String nowV) {
        this.nowV = nowV;
    }
}
