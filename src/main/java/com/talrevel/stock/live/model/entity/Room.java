/*
 * Serializable holder for one live room: its live id, chat room id, channel, stream id, master id,
 * and whether it is VIP or a video live. Every field is public and each getter or setter only
 * reads or writes it, so direct field access and the accessors are interchangeable. toString
 * prints every field.
 */
package com.talrevel.stock.live.model.entity;

import java.io.Serializable;

public class Room implements Serializable {

    /**
     * Both boolean flags default to false, so a room built without setters reads as non-VIP and
     * non-video.
     */
    public boolean isVipRoom;

    public String liveId;

    public  boolean isVideoLive;

    public String chatRoomId;

    public String liveChannel;

    public String streamId;

    public String masterId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isVideoLive() {
        return isVideoLive;
    }

    public void setVideoLive(boolean videoLive) {
        isVideoLive = videoLive;
    }

    public boolean isVipRoom() {
        return isVipRoom;
    }

    public void setVipRoom(boolean vipRoom) {
        isVipRoom = vipRoom;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    /**
     * String fields are wrapped in single quotes and booleans are not, so an unset id prints as
     * liveId='null' next to isVideoLive=false.
     */
    @Override
    public String toString() {
        return "Room{" +
                "liveId='" + liveId + '\'' +
                ", isVideoLive=" + isVideoLive +
                ", isVipRoom=" + isVipRoom +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", liveChannel='" + liveChannel + '\'' +
                ", streamId='" + streamId + '\'' +
                ", masterId='" + masterId + '\'' +
                '}';
    }
}
