/*
 * Serializable MessageEvent describing one strategy. It holds open and close reasons, result and
 * times as strings, and price points as strings. It also has integer types, statuses and
 * positions, a Product, and a nested ImageInfo with a URL and its size. Every field is public, and
 * the class has no methods.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class QuantitativeStrategyInfo implements Serializable, MessageEvent {
    public int id;
    public String openReason;
    public String closeReason;
    public String closeResult;
    public String resume;
    public int closeStatus;
    public String openAt;
    public String closeAt;
    public String openImg;
    public int ctype;
    public String point;
    public String pointLose;
    public String pointProfit;
    public String pointUp;
    public String pointDown;
    public int stype;
    public String position;
    public Product product;
    public int supportPointPosition;
    public String supportPoint;
    public int handlePointPosition;
    public int pressPointPosition;
    public String pressPoint;
    public ImageInfo imageInfo;
    /**
     * Price levels such as closePoint are strings while the matching positions are ints, so any
     * arithmetic on a level must parse it first.
     */
    public String closePoint;
    public int closePosition;
    public int openPosition;
    public String dangerTip;

    public static class ImageInfo implements Serializable {
        public String url;
        public int width;
        public int height;
    }
}
