/*
 * Holds one chart point as the server's text fields plus a few numeric volume and average values,
 * and converts the price texts to scaled integers on demand. The owning StockImageEntity passes
 * its decimal count through setPoint, and each long price getter multiplies by 10 to that power.
 * The same text therefore yields a different integer until the point is set. A missing high, low
 * or open falls back to the current price, which lets time-sharing points be read like K-line
 * bars.
 */
package com.norsatra.base.data;

import java.math.BigDecimal;

/**
 * 图中的一个点：分时点、一根K线或期现图的一个点。
 * 价格按服务器给的文字保存（如 "3520.5"），取 long 值时换成整数价格：乘以 10 的 point 次方，
 * point 是所在 {@link StockImageEntity} 的小数位数，由它在加入时和设小数位时带给每个点。
 * 均价 average 为整数价格的 10 倍（见 ImageDataParseUtil 的均价计算）。
 */
public class StockImageElement implements IElementData {

    /**
     * Decimal count used by the long price getters; it stays 0 until the entity sets it.
     */
    private int point;

    private String now;
    private String times;
    private String timeStamp;
    private String nowV;
    private String futureNowV;
    private String spotNowV;
    private String basisNowV;
    private String updownRate;
    private String updown;
    private String openInterest;
    private String high;
    private String open;
    private String low;
    private String settlementPrice;
    private int longShortFlag;

    private long curValue;
    private long curVol;
    private long totalVol;
    private long totalValue;
    /**
     * Scaled ten times beyond the integer price, so it carries one extra digit; getAverageStr and
     * the entity's price bound both divide that digit back out.
     */
    private long average;

    /**
     * 价格文字换成整数价格，空的或不是数字的文字为 0。如 ("3520.5", 2) 为 352050。
     */
    static long toLong(String price, int point) {
        if (price == null) {
            return 0;
        }
        try {
            // movePointRight scales by the decimals and HALF_UP rounds away any extra digits:
            // ("3520.456", 2) gives 352045.6, stored as 352046.
            return new BigDecimal(price.trim()).movePointRight(point)
                    .setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        } catch (NumberFormatException e) {
            // Text that is not a number, including blank text, turns into 0 rather than failing
            // the draw.
            return 0;
        }
    }

    void setPoint(int point) {
        this.point = point;
    }

    // ------------------------------------------------------------ 写入

    public void setNow(String now) {
        this.now = now;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setNowV(String nowV) {
        this.nowV = nowV;
    }

    public void setFutureNowV(String futureNowV) {
        this.futureNowV = futureNowV;
    }

    public void setSpotNowV(String spotNowV) {
        this.spotNowV = spotNowV;
    }

    public void setBasisNowV(String basisNowV) {
        this.basisNowV = basisNowV;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public void setLongShortFlag(int longShortFlag) {
        this.longShortFlag = longShortFlag;
    }

    public void setCurValue(long curValue) {
        this.curValue = curValue;
    }

    public void setCurVol(long curVol) {
        this.curVol = curVol;
    }

    public void setTotalVol(long totalVol) {
        this.totalVol = totalVol;
    }

    public void setTotalValue(long totalValue) {
        this.totalValue = totalValue;
    }

    public void setAverage(long average) {
        this.average = average;
    }

    // ------------------------------------------------------------ 读取

    public long getCurValue() {
        return curValue;
    }

    public long getTotalVol() {
        return totalVol;
    }

    public long getTotalValue() {
        return totalValue;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getTimestamp() {
        return times;
    }

    @Override
    public long getClose() {
        return toLong(now, point);
    }

    @Override
    public String getCloseStr() {
        return now;
    }

    /** 没有最高价的点（分时）以现价为最高价，最低价、开盘价同理。 */
    @Override
    public long getHigh() {
        return high == null ? getClose() : toLong(high, point);
    }

    @Override
    public String getHighStr() {
        return high == null ? now : high;
    }

    @Override
    public long getLow() {
        return low == null ? getClose() : toLong(low, point);
    }

    @Override
    public String getLowStr() {
        return low == null ? now : low;
    }

    @Override
    public long getOpen() {
        return open == null ? getClose() : toLong(open, point);
    }

    @Override
    public String getOpenStr() {
        return open == null ? now : open;
    }

    @Override
    public long getAverage() {
        return average;
    }

    /** 均价文字，没有均价时为 "--"。 */
    @Override
    public String getAverageStr() {
        // Zero or negative means no average was set, since the field defaults to 0.
        if (average <= 0) {
            return "--";
        }
        // Scale point+1 restores the extra digit, then the value rounds half-up to point decimals:
        // 352055 with point 1 is 3520.55, shown as 3520.6.
        return BigDecimal.valueOf(average, point + 1).setScale(point, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    public long getVol() {
        return curVol;
    }

    @Override
    public String updownRate() {
        return updownRate;
    }

    @Override
    public String getUpdown() {
        return updown;
    }

    /** 昨收（前一周期的价格）：现价减涨跌；没有涨跌时即为现价。 */
    @Override
    public long getPreClose() {
        // With now "3520.5", updown "12.5" and point 1 this is 35205 - 125 = 35080; a null updown
        // converts to 0, which leaves the close.
        return getClose() - toLong(updown, point);
    }

    @Override
    public String getNowV() {
        return nowV;
    }

    @Override
    public String getOpenInterest() {
        return openInterest;
    }

    @Override
    public String getSettlementPrice() {
        return settlementPrice;
    }

    @Override
    public int getLongShortFlag() {
        return longShortFlag;
    }

    /** 期货价，整数价格的文字（图中以 Long.parseLong 读取）。 */
    @Override
    public String getFutureNowV() {
        // A missing or non-numeric value gives "0", so the result always parses as a long, which
        // IndexView relies on when it formats the label.
        return String.valueOf(toLong(futureNowV, point));
    }

    /** 现货价，整数价格的文字。 */
    @Override
    public String getSpotNowV() {
        return String.valueOf(toLong(spotNowV, point));
    }

    /** 基差，整数价格的文字。 */
    @Override
    public String getBasisNowV() {
        return String.valueOf(toLong(basisNowV, point));
    }
}
