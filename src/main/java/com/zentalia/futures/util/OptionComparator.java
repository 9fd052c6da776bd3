package com.zentalia.futures.util;

import com.zentalia.futures.data.bean.OptionBean;

import java.util.Comparator;

public class OptionComparator implements Comparator<OptionBean> {

    /**
     * Selects the sort column: 0 up/down rate, 1 up/down, 2 curVolume, 3 openInterest, 4 masukura.
     * Any other value makes every pair equal.
     */
    private int index; // 按照哪一项进行排序
    private int sort; // 0 为降序，其他为升序

    public OptionComparator(int index, int sort) {
        super();
        this.index = index;
        this.sort = sort;
    }

    @Override
    public int compare(OptionBean obj1, OptionBean obj2) {
        switch (index) {
            case 0:
                // The "%" is stripped before parsing, so "+1.25%" compares as 1.25.
                float zdf1 = getFloat(obj1.upDownRate.replace("%", ""));
                float zdf2 = getFloat(obj2.upDownRate.replace("%", ""));
                return compareTo(zdf1, zdf2);
            case 1:
                float zd1 = getFloat(obj1.upDown);
                float zd2 = getFloat(obj2.upDown);
                return compareTo(zd1, zd2);
            case 2:
                // These fields are compared directly, without parsing. The compareTo overload that
                // runs follows their declared types in OptionBean.
                return compareTo(obj1.curVolume, obj2.curVolume);
            case 3:
                return compareTo(obj1.openInterest, obj2.openInterest);
            case 4:
                return compareTo(obj1.masukura, obj2.masukura);
        }
        // An index outside 0–4 reports all items as equal.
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

    private int compareTo(float v1, float v2) {
        // With sort 0, the larger value comes first: for v1=5 and v2=3 this returns -1.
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
     * Any unparsable or null text becomes 0.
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
