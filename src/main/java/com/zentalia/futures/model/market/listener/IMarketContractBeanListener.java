/*
 * Adds contract name, future type and symbol getters to the contract-id contract.
 */
package com.zentalia.futures.model.market.listener;

public interface IMarketContractBeanListener extends IMarketContractListener {

    String getContractName();

    String getFutureType();

    String getSymbol();

}
