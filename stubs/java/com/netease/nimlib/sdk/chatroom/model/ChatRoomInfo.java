/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomInfo {

    private final String roomId;
    private final String name;
    private final String announcement;
    private final boolean mute;
    private final Map<String, Object> extension;

    public ChatRoomInfo(String roomId, String name, String announcement, boolean mute, Map<String, Object> extension) {
        this.roomId = roomId;
        this.name = name;
        this.announcement = announcement;
        this.mute = mute;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public boolean isMute() {
        return mute;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
