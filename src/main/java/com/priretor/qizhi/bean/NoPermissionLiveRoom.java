/*
 * BaseRoom subtype adding a room status, a subtitle and the integer flags isSub and isAllow.
 */
package com.priretor.qizhi.bean;

public class NoPermissionLiveRoom extends BaseRoom{
    public int roomStatus;
    public String subTitle;
    public int isSub;
    public int isAllow;
}
