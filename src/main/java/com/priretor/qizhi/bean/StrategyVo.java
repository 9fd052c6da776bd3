package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pair of Strategy lists, open and closed, each reached only through its getter and
 * setter, which hand over the same list object.
 */
public class StrategyVo implements Serializable {
    List<Strategy> openList;
    List<Strategy> closedList;

    public List<Strategy> getClosedList() {
        return closedList;
    }

    public void setClosedList(List<Strategy> closedList) {
        this.closedList = closedList;
    }

    public List<Strategy> getOpenList() {
        return openList;
    }

    public void setOpenList(List<Strategy> openList) {
        this.openList = openList;
    }
}
