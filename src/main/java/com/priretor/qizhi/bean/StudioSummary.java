/*
 * Holds the short form of a live room: its id, name, description and head image, and four int
 * values for allow, subscription, status and type. FeedInfo wraps one per chat feed and MsgInfo
 * points to one. Every field has a getter and a setter, so screens can adjust the object before
 * passing it on.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * A studio (live room) in short, as lists, pushes and screens pass it.
 */
public class StudioSummary implements Serializable {
    /**
     * Numeric id of the room, the same kind of value that SchemeParseUtil reads from a link's
     * roomId parameter.
     */
    int roomId;
    String roomName;
    int isAllow;
    int isSub;
    String roomDesc;
    String roomImageHead;
    int roomStatus;
    int roomType;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomImageHead() {
        return roomImageHead;
    }

    public void setRoomImageHead(String roomImageHead) {
        this.roomImageHead = roomImageHead;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
