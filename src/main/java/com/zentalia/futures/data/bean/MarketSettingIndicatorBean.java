/*
 * Carries two int arrays, statusList and indicatorIdList, with accessors and a toString that
 * prints both.
 */
package com.zentalia.futures.data.bean;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("unused")
public class MarketSettingIndicatorBean implements Serializable {

    /**
     * The getters return these arrays themselves, not copies. Nothing here checks that the two
     * arrays have the same length.
     */
    private int[] statusList;
    private int[] indicatorIdList;

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset array and "[1, 0]" for an array holding 1 and
        // 0.
        return "MarketSettingIndicatorBean{" +
                "statusList=" + Arrays.toString(statusList) +
                ", indicatorIdList=" + Arrays.toString(indicatorIdList) +
                '}';
    }

    public int[] getStatusList() {
        return statusList;
    }

    public void setStatusList(int[] statusList) {
        this.statusList = statusList;
    }

    public int[] getIndicatorIdList() {
        return indicatorIdList;
    }

    public void setIndicatorIdList(int[] indicatorIdList) {
        this.indicatorIdList = indicatorIdList;
    }
}
