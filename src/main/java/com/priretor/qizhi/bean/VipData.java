/*
 * Serializable VIP page payload: trend and strategy lists, statement, timing values and a nested
 * consult summary.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class VipData implements Serializable {
    public List<TrendInfo> trendList;
    public List<QuantitativeStrategyInfo> strategyList;

    public String statement;
    public int sinceTime;
    public String lastDay;
    public Consult consult;
    public String vipLeftTip;


    /**
     * Static nested type, so it can be built without a VipData instance.
     */
    public static class Consult implements Serializable {
        public int teacherId;
        public String teacherName;
        public int unReadNum;
    }

}
