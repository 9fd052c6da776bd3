/*
 * Sorts MarketIndexBean rows by one of five string fields, using the same scheme as the market-row
 * comparator. index selects which field pair compare reads, getFloat parses both values with 0 as
 * the fallback, and the float compareTo orders them descending when sort is 0 and ascending
 * otherwise.
 */
package com.zentalia.futures.util;

import com.zentalia.futures.data.bean.MarketIndexBean;

import java.util.Comparator;

public class MarketIndexComparator implements Comparator<MarketIndexBean> {

    private int index; // 按照哪一项进行排序
    private int sort; // 0 为降序，其他为升序

    public MarketIndexComparator(int index, int sort) {
        super();
        this.index = index;
        this.sort = sort;
    }

    @Override
    public int compare(MarketIndexBean obj1, MarketIndexBean obj2) {
        switch (index) {
            case 0:
                // Only "%" is stripped, so "-1.20%" parses to -1.2f. Any other suffix makes
                // parsing fail, and the value then counts as 0.
                float zdf1 = getFloat(obj1.upDownRate.replace("%", ""));
                float zdf2 = getFloat(obj2.upDownRate.replace("%", ""));
                return compareTo(zdf1, zdf2);
            case 1:
                float zd1 = getFloat(obj1.upDown);
                float zd2 = getFloat(obj2.upDown);
                return compareTo(zd1, zd2);
            case 2:
                float price1 = getFloat(obj1.curVolume);
                float price2 = getFloat(obj2.curVolume);
                return compareTo(price1, price2);
            case 3:
                // These are parsed as floats, so a value like "12.5" sorts by its value and
                // "" or "-" becomes 0.
                float qh1 = getFloat(obj1.openInterest);
                float qh2 = getFloat(obj2.openInterest);
                return compareTo(qh1, qh2);
            case 4:
                float num1 = getFloat(obj1.masukura);
                float num2 = getFloat(obj2.masukura);
                return compareTo(num1, num2);
        }
        // An unknown index makes every pair compare as equal, which leaves a stable sort's order
        // untouched.
        return 0;
    }

    private int compareTo(int v1, int v2) {
        if (sort == 0) {
            if (v1 > v2) {
                return -1;
            } else if (v1 == v2) {
                return 0;
            } else {
                return 1;
            }
        }
        if (v1 > v2) {
            return 1;
        } else if (v1 == v2) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Worked case: with sort 1 and v1 = -0.5, v2 = 0.8, the result is -1, so the falling row comes
     * first in ascending order. With sort 0 the same pair gives 1.
     */
    private int compareTo(float v1, float v2) {
        if (sort == 0) {
            if (v1 > v2) {
                return -1;
            } else if (v1 == v2) {
                return 0;
            } else {
                return 1;
            }
        }
        if (v1 > v2) {
            return 1;
        } else if (v1 == v2) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * The result starts at 0 and is only replaced when parsing succeeds. Null, empty or
     * non-numeric text therefore sorts as zero and never stops the sort.
     */
    private float getFloat(String s) {

        float res = 0.0f;
        try {
            res = Float.parseFloat(s);
        } catch (Exception e) {
        }
        return res;
    }

}
