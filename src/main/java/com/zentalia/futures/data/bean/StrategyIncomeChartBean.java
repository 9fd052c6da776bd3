/*
 * Chart data made of max and min bounds kept as strings, plus two series: daily profits and net
 * values. Each point in a series is a trade date paired with a string value. The bound getters
 * return an empty string instead of null, while the series getters return null when a list was
 * never set. The series keep the order in which they were received, since nothing here sorts them.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class StrategyIncomeChartBean extends BaseBean {

    private String maxNetV;
    private String minNetV;
    private String maxProfit;
    private String minProfit;
    private List<DayProfits> dayProfits;
    private List<NetValues> netValues;

    /**
     * A null field is returned as the empty string, and the other three bound getters do the same.
     * Float.parseFloat of that empty result throws NumberFormatException, so callers that parse
     * the value must handle it.
     */
    public String getMaxNetV() {
        return maxNetV != null ? maxNetV : "";
    }

    public void setMaxNetV(String maxNetV) {
        this.maxNetV = maxNetV;
    }

    public String getMinNetV() {
        return minNetV != null ? minNetV : "";
    }

    public void setMinNetV(String minNetV) {
        this.minNetV = minNetV;
    }

    public String getMaxProfit() {
        return maxProfit != null ? maxProfit : "";
    }

    public void setMaxProfit(String maxProfit) {
        this.maxProfit = maxProfit;
    }

    public String getMinProfit() {
        return minProfit != null ? minProfit : "";
    }

    public void setMinProfit(String minProfit) {
        this.minProfit = minProfit;
    }

    /**
     * Unlike the bound getters, this getter and getNetValues have no null guard.
     */
    public List<DayProfits> getDayProfits() {
        return dayProfits;
    }

    public void setDayProfits(List<DayProfits> dayProfits) {
        this.dayProfits = dayProfits;
    }

    public List<NetValues> getNetValues() {
        return netValues;
    }

    public void setNetValues(List<NetValues> netValues) {
        this.netValues = netValues;
    }

    /**
     * One point of the daily-profit series. Both values are strings returned exactly as stored.
     */
    public static class DayProfits {

        private String dayProfit;
        private String tradeDate;

        public String getDayProfit() {
            return dayProfit;
        }

        public void setDayProfit(String dayProfit) {
            this.dayProfit = dayProfit;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }
    }

    /**
     * One point of the net-value series, with the same shape as DayProfits. The field order
     * differs, but that has no effect on name-based mapping.
     */
    public static class NetValues {

        private String tradeDate;
        private String netValue;

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public String getNetValue() {
            return netValue;
        }

        public void setNetValue(String netValue) {
            this.netValue = netValue;
        }
    }
}
