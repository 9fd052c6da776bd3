/*
 * Serializable wrapper around one list of QuantitativeStrategyInfo entries.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class VipStrategyHistroyData implements Serializable {
    public List<QuantitativeStrategyInfo> strategyList;
}
