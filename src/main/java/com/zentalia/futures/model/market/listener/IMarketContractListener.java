/*
 * Supplies only a contract id, which callers read through one getter.
 */
package com.zentalia.futures.model.market.listener;

/**
 * 合约基本信息获取监听器
 */
public interface IMarketContractListener {

    String getContractId();

}
