/*
 * Holds an index quote and, through industryIndex and varietiesIndex, nested lists of index rows
 * of the same type. It exposes its contract identity through IMarketContractBeanListener. Every
 * field is a plain public value with no @SerializedName annotation.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.model.market.listener.IMarketContractBeanListener;

import java.io.Serializable;
import java.util.List;

public class MarketIndexBean implements Serializable, IMarketContractBeanListener {
    public List<MarketIndexBean> industryIndex;// 行业指数列表
    public List<MarketIndexBean> varietiesIndex;// 品种指数

    public String contractID;// 合约ID
    public String symbol;// 合约代码
    public String openInterest;// 持仓量
    public String curVolume;// 成交量
    public String nowV;// 最新价
    public String upDown;// 涨跌
    public String upDownRate;// 涨跌幅（%）
    public String masukura;
    public String contractName;// 合约名称
    public String contractFlag;
    public String futureType;
    public String exShort;//所属交易所简称
    public String code;
    public String info;
    public String varietyID;

    @Override
    public String getContractId() {
        // Unlike MarketBean, the id is already a String and is returned as stored, so it is null
        // when never set.
        return contractID;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getFutureType() {
        return futureType;
    }

    @Override
    public String getContractName() {
        return contractName;
    }
}
