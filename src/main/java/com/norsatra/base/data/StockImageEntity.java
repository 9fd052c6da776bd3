/*
 * Collects the points of one chart request together with the contract's header fields, and derives
 * the summary values the views draw from. Points are added in arrival order; sort and distinct
 * then reorder them by time and drop repeated times, keeping the newest. The decimal count is
 * pushed into each point both when the point is added and when setPoint runs, so it may be set
 * before or after the points arrive. Price ranges for the time-sharing chart are centered on the
 * previous close.
 */
package com.norsatra.base.data;

import com.norsatra.base.common.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一条图像数据：合约信息加按时间排列的点。
 * innerCode 为合约ID，imageType 为请求的图像类型；capability 为一屏（分时为一天）的点数，
 * K线时为一页的根数。价格以整数价格给出（见 {@link StockImageElement}）。
 */
public class StockImageEntity implements IEntityData {

    /**
     * Image type given at construction and returned by imageType; it cannot change afterwards.
     */
    private final int timetype;
    private final List<StockImageElement> elements = new ArrayList<>();

    private String contractid;
    private String symbol;
    private String nsymbolname;
    private String point;
    private String preclose;
    private String daynight;
    private String scount;
    /**
     * Points per screen or page, parsed from scount; it stays 0 until a numeric count is set.
     */
    private int dataCapacity;
    private String[] timesText;
    private int[] timesIndex;

    public StockImageEntity(int timetype) {
        this.timetype = timetype;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setNsymbolname(String nsymbolname) {
        this.nsymbolname = nsymbolname;
    }

    /**
     * 小数位数，也带给已有的每个点。
     */
    public void setPoint(String point) {
        this.point = point;
        // Existing points get the new value too, so prices already added are reinterpreted with
        // it.
        int p = getPoint();
        for (StockImageElement element : elements) {
            element.setPoint(p);
        }
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public void setDaynight(String daynight) {
        this.daynight = daynight;
    }

    /**
     * 数据量（文字），同时作为容量。
     */
    public void setScount(String scount) {
        this.scount = scount;
        // The raw text is kept for getScount even when it does not parse and the capacity is left
        // unchanged.
        setDataCapacity(scount);
    }

    public void setDataCapacity(int dataCapacity) {
        this.dataCapacity = dataCapacity;
    }

    /**
     * 不是数字的文字不改变容量。
     */
    public void setDataCapacity(String dataCapacity) {
        try {
            // A null text also throws inside the try, so both null and non-numeric input keep the
            // previous capacity.
            setDataCapacity(Integer.parseInt(dataCapacity.trim()));
        } catch (RuntimeException e) {
            // 保留原容量
        }
    }

    public void setTimesText(String[] timesText) {
        this.timesText = timesText;
    }

    public void setTimesIndex(int[] timesIndex) {
        this.timesIndex = timesIndex;
    }

    // ------------------------------------------------------------ 点

    public void addElement(StockImageElement element) {
        // Stamps the entity's current decimal count on the point before storing it.
        element.setPoint(getPoint());
        elements.add(element);
    }

    /**
     * 追加最新的一个点（行情推送）。
     */
    public void addLastElement(StockImageElement element) {
        addElement(element);
    }

    /**
     * 与最后一个点的时间、价格和成交量都相同时为 true。
     */
    public boolean isEqualLastElement(StockImageElement element) {
        if (elements.isEmpty() || element == null) {
            return false;
        }
        StockImageElement last = elements.get(elements.size() - 1);
        // Compares the times text, the current price text and the volume; other fields such as the
        // average are not compared.
        return equal(last.getTimestamp(), element.getTimestamp())
                && equal(last.getCloseStr(), element.getCloseStr())
                && last.getVol() == element.getVol();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 按时间戳从早到晚排列（相同时间的点保持加入的先后）。
     */
    public void sort() {
        // Collections.sort is stable, which keeps points whose times compare equal in insertion
        // order, so distinct can keep the later one.
        Collections.sort(elements, new KlDateComparator());
    }

    /**
     * 排序后去掉时间戳相同的点，留下最后加入的那个（较新的数据）。
     */
    public void distinct() {
        // Only adjacent points are compared, so this depends on sort having run first: times A, A,
        // B become the second A followed by B.
        List<StockImageElement> result = new ArrayList<>(elements.size());
        for (StockImageElement element : elements) {
            int last = result.size() - 1;
            if (last >= 0 && equal(result.get(last).getTimestamp(), element.getTimestamp())) {
                // Replacing rather than skipping keeps the later-added point for a repeated time.
                result.set(last, element);
            } else {
                result.add(element);
            }
        }
        elements.clear();
        elements.addAll(result);
    }

    /**
     * 下标越界时为 null。
     */
    @Override
    public StockImageElement elementAt(int index) {
        if (index < 0 || index >= elements.size()) {
            return null;
        }
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public int capability() {
        return dataCapacity;
    }

    @Override
    public void clear() {
        elements.clear();
    }

    // ------------------------------------------------------------ 合约信息

    @Override
    public String innerCode() {
        return contractid;
    }

    @Override
    public String stockCode() {
        return symbol;
    }

    @Override
    public String stockName() {
        return nsymbolname;
    }

    /** 数据中没有交易所。 */
    @Override
    public String stockMarkt() {
        return "";
    }

    @Override
    public String openPrice() {
        return elements.isEmpty() ? "" : elements.get(0).getOpenStr();
    }

    @Override
    public String highPrice() {
        if (elements.isEmpty()) {
            return "";
        }
        // The max is seeded from the first point, not from 0; getHigh falls back to the close when
        // a point has no high.
        long max = elements.get(0).getHigh();
        for (StockImageElement element : elements) {
            max = Math.max(max, element.getHigh());
        }
        // The scaled maximum is turned back into decimal text with the entity's decimal count.
        return ImageUtil.longToPrice(max, getPoint());
    }

    @Override
    public String lowPrice() {
        if (elements.isEmpty()) {
            return "";
        }
        long min = elements.get(0).getLow();
        for (StockImageElement element : elements) {
            min = Math.min(min, element.getLow());
        }
        return ImageUtil.longToPrice(min, getPoint());
    }

    @Override
    public String newPrice() {
        // The latest point's price text; an empty list gives an empty string, as do markUp and
        // rise below.
        return elements.isEmpty() ? "" : elements.get(elements.size() - 1).getCloseStr();
    }

    @Override
    public String markUp() {
        return elements.isEmpty() ? "" : elements.get(elements.size() - 1).getUpdown();
    }

    @Override
    public String rise() {
        return elements.isEmpty() ? "" : elements.get(elements.size() - 1).updownRate();
    }

    /** 数据中没有交易状态。 */
    @Override
    public String tradeState() {
        return "";
    }

    @Override
    public String tradeStateText() {
        return "";
    }

    @Override
    public String openState() {
        return "";
    }

    @Override
    public String daynight() {
        return daynight;
    }

    @Override
    public int imageType() {
        return timetype;
    }

    @Override
    public long lastClosePrice() {
        return StockImageElement.toLong(preclose, getPoint());
    }

    @Override
    public String lastClosePriceStr() {
        return preclose;
    }

    /**
     * 小数位数，没有或不是数字时为 0。
     */
    @Override
    public int getPoint() {
        try {
            // Negative counts are clamped to 0, and null or non-numeric text throws into the
            // catch, giving 0.
            return Math.max(0, Integer.parseInt(point.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 分时的价格上限：价格和均价中离昨结最远的偏离，加在昨结上，使上下对称；没有昨结时为最高价。
     */
    @Override
    public long maxPrice() {
        return priceBound(true);
    }

    /**
     * 分时的价格下限，与 {@link #maxPrice()} 以昨结对称；没有昨结时为最低价。
     */
    @Override
    public long minPrice() {
        return priceBound(false);
    }

    private long priceBound(boolean isMax) {
        // An empty list returns the previous close itself, which is 0 when preclose is missing or
        // not numeric.
        long lastClose = lastClosePrice();
        if (elements.isEmpty()) {
            return lastClose;
        }
        long max = Long.MIN_VALUE;
        long min = Long.MAX_VALUE;
        for (StockImageElement element : elements) {
            long close = element.getClose();
            max = Math.max(max, close);
            min = Math.min(min, close);
            if (element.getAverage() > 0) {
                // 均价是整数价格的 10 倍
                long average = (element.getAverage() + 5) / 10;
                max = Math.max(max, average);
                min = Math.min(min, average);
            }
        }
        // Without a positive previous close there is no center, so the raw extreme of prices and
        // averages is returned.
        if (lastClose <= 0) {
            return isMax ? max : min;
        }
        // The larger distance is applied to both sides: a close of 35000 with extremes 35300 and
        // 34800 gives range 300, so the bounds are 35300 and 34700.
        long range = Math.max(Math.abs(max - lastClose), Math.abs(lastClose - min));
        return isMax ? lastClose + range : lastClose - range;
    }

    @Override
    public long maxVol() {
        // Starts at 0, so an empty list gives 0 and negative volumes never become the maximum.
        long max = 0;
        for (StockImageElement element : elements) {
            max = Math.max(max, element.getVol());
        }
        return max;
    }

    @Override
    public String[] getTimesText() {
        return timesText;
    }

    @Override
    public int[] getTimesIndex() {
        return timesIndex;
    }

    @Override
    public String getScount() {
        // Falls back to the numeric capacity as text when no scount was set.
        return scount != null ? scount : String.valueOf(dataCapacity);
    }
}
