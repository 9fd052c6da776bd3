/*
 * BaseRoom subtype adding layout offsets, type, status and live code, unread counts, sound and
 * live flags, and preview time and text strings.
 */
package com.priretor.qizhi.bean;

public class PrivateLiveRoom extends BaseRoom {

    public int left;
    public int top;
    public int roomType;
    public int roomStatus;
    public int liveCode;
    public int soundStatus = 1;//默认为1：开启
    public String subTitle;
    public int isSub;
    public int chatUnReadNum;//交易播报未读消息
    public int strategyUnReadNum;//策略分析未读消息

    public int isAllow;

    public int living;//是否显示直播标签

    public String preTime;
    public String preDesc;
    public String preDesc1;
    public String preDesc2;

    /**
     * Room kind codes 0, 1 and 2, declared as constants for comparison with the integer room
     * fields.
     */
    public static final int PUBLIC_ROOM = 0;
    public static final int PRIVATE_ROOM = 1;
    public static final int NOPERMISSION_ROOM = 2;
}
