/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined(-1), ChatRoomMemberIn(301), ChatRoomMemberExit(302), ChatRoomMemberKicked(306),
    ChatRoomMemberMuteAdd(309), ChatRoomMemberMuteRemove(310), ChatRoomRoomMuted(314), ChatRoomRoomDeMuted(315);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
