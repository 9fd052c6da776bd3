/*
 * Two chat room error outcomes, each pairing a negative code with a Chinese message: -2 for no
 * video, -1 for no permission.
 */
package com.talrevel.stock.live.model;

/**
 * 房间错误码
 */
public enum  ChatRoomErrorCode {

    /**
     * 无视频
     */
    NoVideo(-2, "无视频"),
    /**
     * 无权限
     */
    AccessDenied(-1, "无权限");

    private int code;
    private String message;

    ChatRoomErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
