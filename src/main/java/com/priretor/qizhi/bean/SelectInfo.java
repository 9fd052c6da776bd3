/*
 * Pairs an id with the title shown for one choice in a selection dialog, so a pick can be mapped
 * back to its id.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * One choice of a selection dialog.
 */
public class SelectInfo implements Serializable {
    int selectId;
    String selectTitle;

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }
}
