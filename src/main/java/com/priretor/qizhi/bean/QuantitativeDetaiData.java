/*
 * Serializable wrapper holding a single QuantitativeStrategyInfo under the field info.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class QuantitativeDetaiData implements Serializable{

    public QuantitativeStrategyInfo info;
}
