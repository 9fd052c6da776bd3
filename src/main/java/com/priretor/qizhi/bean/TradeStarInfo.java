/*
 * Serializable holder of a head, nickname and rate, all Strings.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class TradeStarInfo implements Serializable {
    public String head;
    public String nickname;
    public String rate;
}
