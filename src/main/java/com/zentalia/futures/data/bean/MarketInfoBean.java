/*
 * Holds the detail quote for one contract: prices, volumes, order counts, trading status,
 * time-axis labels, a nested InterestAContractBean and a list of TimeDataBean points for charting.
 * Gson maps each annotated field from the JSON key named in its annotation. Numeric values arrive
 * as strings except futureType, which is an int here rather than the String used in MarketBean.
 * The option flag sits apart from the JSON fields and is read and written through isOption and
 * setOption. TimeDataBean holds one point of the time series, with public fields and matching
 * accessors.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarketInfoBean extends BaseBean {

    @SerializedName("contractName")
    public String contractName;    // 合约名称
    @SerializedName("contractID")
    public String contractID;        // 合约ID
    @SerializedName("symbol")
    public String symbol;        //   编码
    @SerializedName("nowV")
    public String nowV;           //     最新价
    @SerializedName("highP")
    public String highP;        //    最高价
    @SerializedName("lowP")
    public String lowP;        //    最低价
    @SerializedName("openP")
    public String openP;        //    开盘价
    @SerializedName("curVolume")
    public String curVolume;        //    成交量
    @SerializedName("preClose")
    public String preClose;        //    昨收盘
    @SerializedName("upDown")
    public String upDown;        //    涨跌
    @SerializedName("scount")
    public String scount;
    @SerializedName("upDownRate")
    public String upDownRate;        //    涨跌幅（%）
    @SerializedName("preSettlementPrice")
    public String preSettlementPrice;        //    昨结
    @SerializedName("masukura")
    public String masukura;
    @SerializedName("contractFlag")
    public String contractFlag;        //    合约标识
    @SerializedName("mainContract")
    public String mainContract;        //    主力合约标识
    @SerializedName("bids")
    public String bids;        //    外盘笔数
    @SerializedName("asks")
    public String asks;        //    内盘笔数
    @SerializedName("timeStamp")
    public String timeStamp;        //    时间戳
    @SerializedName("count")
    public String count;//    额
    @SerializedName("place")
    public String place;//    地点
    @SerializedName("tradestatustext")
    public String tradestatustext;
    @SerializedName("openstatus")
    public String openstatus;
    @SerializedName("asksRatio")
    public String asksRatio; // 买入多空比
    @SerializedName("bidsRatio")
    public String bidsRatio; // 卖出多空比
    @SerializedName("openInterest")
    public String openInterest;

    @SerializedName("exShort")
    public String exShort; // 交易所简称
    /**
     * Because this is an int, a missing key leaves it at 0, and Gson throws if the key holds text
     * that is not a number.
     */
    @SerializedName("futureType")
    public int futureType; //合约类型
    /**
     * These two lists are parsed side by side. Nothing here checks that they have the same length
     * or pairs their entries.
     */
    @SerializedName("timeaxisindex")
    public List<Integer> timeaxisindex;
    @SerializedName("timeaxistext")
    public List<String> timeaxistext;
    @SerializedName("futurePriceData")
    public InterestAContractBean futurePriceData;
    @SerializedName("bidP")
    public String bidP;
    @SerializedName("askP")
    public String askP;
    /**
     * Per-point series entries. This is null, not an empty list, when the key is absent, so code
     * that loops over it has to check for null first.
     */
    @SerializedName("timeData")
    public List<TimeDataBean> timeData;

    /**
     * Private and not annotated. It is false until setOption is called.
     */
    private boolean option;


    public boolean isOption() {
        return option;
    }

    public void setOption(boolean option) {
        this.option = option;
    }


    /**
     * One point of the time series. Its fields are public and are also reached through the getters
     * and setters below, which read and write the same fields without any conversion.
     */
    public static class TimeDataBean implements Serializable {

        /**
         * The only field in this class that is not a String. It reads 0 when not set.
         */
        public int longShortFlag;

        public int getLongShortFlag() {
            return longShortFlag;
        }

        public void setLongShortFlag(int longShortFlag) {
            this.longShortFlag = longShortFlag;
        }

        public String lowP;
        public String upDownRate;// '涨跌幅',
        public String nowV; // '最新价',
        public String curVolume; // '成交量',
        public String settlementPrice;//结算价
        public String highP;
        public String openInterest; // ' '持仓量',
        public String timeStamp; // '时间戳',
        public String curValue; // '成交额',
        public String upDown;  // '涨跌',
        public String openP;//''开盘价',
        public String preCloseP; // '昨收盘',

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getNowV() {
            return nowV;
        }

        public void setNowV(String nowV) {
            this.nowV = nowV;
        }

        public String getCurVolume() {
            return curVolume;
        }

        public void setCurVolume(String curVolume) {
            this.curVolume = curVolume;
        }

        public String getCurValue() {
            return curValue;
        }

        public void setCurValue(String curValue) {
            this.curValue = curValue;
        }

        public String getUpDown() {
            return upDown;
        }

        public void setUpDown(String upDown) {
            this.upDown = upDown;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public String getOpenInterest() {
            return openInterest;
        }

        public void setOpenInterest(String openInterest) {
            this.openInterest = openInterest;
        }

        public String getHighP() {
            return highP;
        }

        public void setHighP(String highP) {
            this.highP = highP;
        }

        public String getOpenP() {
            return openP;
        }

        public void setOpenP(String openP) {
            this.openP = openP;
        }

        public String getLowP() {
            return lowP;
        }

        public void setLowP(String lowP) {
            this.lowP = lowP;
        }

        public String getSettlementPrice() {
            return settlementPrice;
        }

        public void setSettlementPrice(String settlementPrice) {
            this.settlementPrice = settlementPrice;
        }

        public String getPreCloseP() {
            return preCloseP;
        }

        public void setPreCloseP(String preCloseP) {
            this.preCloseP = preCloseP;
        }
    }
}
