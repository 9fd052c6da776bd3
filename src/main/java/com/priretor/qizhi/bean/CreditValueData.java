/*
 * Serializable pairing of a total score with a list of CreditValueInfo entries. The list stays
 * null until set.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class CreditValueData implements Serializable {

    public int totalScore;
    public List<CreditValueInfo> list;
}
