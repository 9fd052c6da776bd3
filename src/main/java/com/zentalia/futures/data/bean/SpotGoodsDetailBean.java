/*
 * Holds one contract's display fields as plain strings, a list of
 * InterestArbitrageBean.InterestAFutureSpotShares entries and one InterestAContractBean. Every
 * field is set and read through plain accessors that do no checks or conversion, and toString
 * prints all of them. Because the class is Serializable, Java serialization of an instance also
 * requires the nested list elements and the InterestAContractBean to be serializable.
 */
package com.zentalia.futures.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class SpotGoodsDetailBean implements Serializable{
    private int contractID;
    private String symbol;
    private String contractName;
    private String place;
    private String upDown;
    private String upDownRate;
    private String nowV;
    /**
     * The setter stores the caller's list reference as given. The field stays null until it is
     * set.
     */
    private List<InterestArbitrageBean.InterestAFutureSpotShares> spotShare;
    /**
     * The accessors for this field are spelled getFutruePriceData and setFutruePriceData, so
     * search for that spelling when tracing its uses.
     */
    private InterestAContractBean futurePriceData;

    @Override
    public String toString() {
        return "SpotGoodsDetailBean{" +
                "contractID=" + contractID +
                ", symbol='" + symbol + '\'' +
                ", contractName='" + contractName + '\'' +
                ", place='" + place + '\'' +
                ", upDown='" + upDown + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                ", nowV='" + nowV + '\'' +
                ", spotShare=" + spotShare +
                ", futurePriceData=" + futurePriceData +
                '}';
    }

    public InterestAContractBean getFutruePriceData() {
        return futurePriceData;
    }

    public void setFutruePriceData(InterestAContractBean futurePriceData) {
        this.futurePriceData = futurePriceData;
    }

    public String getNowV() {
        return nowV;
    }

    public void setNowV(String nowV) {
        this.nowV = nowV;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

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

    public List<InterestArbitrageBean.InterestAFutureSpotShares> getSpotShare() {
        return spotShare;
    }

    public void setSpotShare(List<InterestArbitrageBean.InterestAFutureSpotShares> spotShare) {
        this.spotShare = spotShare;
    }

}
