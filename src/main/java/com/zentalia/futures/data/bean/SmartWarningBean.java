/*
 * One class models both the response and each list entry. The outer object uses datas, and each
 * entry uses contractID, contractName and symbol. Nothing here fills or checks the fields that the
 * other level does not use.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

import java.util.List;

/**
 * 智能预警：响应（userfut/prewarning/getallsettings.ashx）的 datas 为设置了预警的合约列表，
 * 列表项复用本类的 contractID、contractName、symbol。
 */
public class SmartWarningBean extends BaseBean {

    /**
     * Null until setDatas is called. The getter returns the stored list itself, not a copy.
     */
    private List<SmartWarningBean> datas;
    private String contractID;
    private String contractName;
    private String symbol;

    public List<SmartWarningBean> getDatas() {
        return datas;
    }

    public void setDatas(List<SmartWarningBean> datas) {
        this.datas = datas;
    }

    public String getContractID() {
        return contractID;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
