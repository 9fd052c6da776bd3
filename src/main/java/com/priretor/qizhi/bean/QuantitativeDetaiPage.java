/*
 * Serializable pair of a strategy list and an int index, both set by the constructor yet public.
 * The list reference is stored as passed, not copied.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class QuantitativeDetaiPage implements Serializable{

    public List<QuantitativeStrategyInfo> list;
    public int index;

    public QuantitativeDetaiPage(List<QuantitativeStrategyInfo> list,int index){
        this.list = list;
        this.index = index;
    }
}
