/*
 * Serializable result with last rank and day, user nickname and head image, today's rate as a
 * float and an isTodayPost int flag.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * 战绩天王返回数据
 */
public class RecordRate implements Serializable {

    public int lastRank;
    public String lastDay;
    public String user_nickname;
    public String user_image_head;
    public float todayRate;
    public int isTodayPost;
}
