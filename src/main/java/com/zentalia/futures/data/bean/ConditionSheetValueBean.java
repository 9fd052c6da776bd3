/*
 * Immutable key/value pair: both fields are set only in the constructor and there are no setters.
 * It is Serializable, so it can be put into an Intent or a Bundle.
 */
package com.zentalia.futures.data.bean;

import java.io.Serializable;

/**
 * 条件单的一个条件：k 为条件类型（"1" 触发时间，"2"/"3" 低位，"4"/"5" 高位），v 为其值。
 */
public class ConditionSheetValueBean implements Serializable {

    private String k;
    private String v;

    public ConditionSheetValueBean(String k, String v) {
        this.k = k;
        this.v = v;
    }

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
