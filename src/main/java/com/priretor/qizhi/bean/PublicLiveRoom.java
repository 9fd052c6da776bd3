/*
 * BaseRoom subtype with left and top offsets, a room status, a preview time and three description
 * strings.
 */
package com.priretor.qizhi.bean;

public class PublicLiveRoom extends BaseRoom {

    public int left;
    public int top;

    public int roomStatus;

    public String preTime;
    public String preDesc;
    public String preDesc1;
    public String preDesc2;
}
