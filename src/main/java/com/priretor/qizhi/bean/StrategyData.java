/*
 * Serializable batch of open and closed LiveFeed lists with a long sinceTime.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class StrategyData implements Serializable {
    public long sinceTime;
    public List<LiveFeed> closeList;
    public List<LiveFeed> openList;
}
