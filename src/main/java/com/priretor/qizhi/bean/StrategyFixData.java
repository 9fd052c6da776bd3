/*
 * Serializable wrapper around a single list of LiveFeed items.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class StrategyFixData implements Serializable {
    public List<LiveFeed> list;
}
