/*
 * Serializable read-only view of one room: live and chat room ids, channel, stream id, and VIP and
 * video flags.
 */
package com.talrevel.stock.live.model.entity;

import java.io.Serializable;

public interface IRoom extends Serializable {


    String getLiveChannel();

    String getChatRoomId();

    String getStreamId();

    boolean isVipRoom();

    String getLiveId();

    boolean isVideoLive();
}
