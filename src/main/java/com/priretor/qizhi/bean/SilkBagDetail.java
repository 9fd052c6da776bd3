/*
 * Serializable record with an id, title, content and a creation time kept as a string.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * 已领取红包详情
 */
public class SilkBagDetail implements Serializable {

    public int id;
    public String title;
    public String content;
    public String ctime;
}
