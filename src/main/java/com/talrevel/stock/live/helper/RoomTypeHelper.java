/*
 * Turns room-type and user-type code strings into display labels and boolean tests. Codes are
 * compared with TextUtils.equals, so a null code is accepted and falls through to the default
 * branch or to false.
 */
package com.talrevel.stock.live.helper;

import android.text.TextUtils;

/**
 * 直播间类型
 */

public class RoomTypeHelper {
    public static String getRoomTypeStr(String roomType) {
        if (TextUtils.equals("1", roomType)) {
            return "直播";
        } else if (TextUtils.equals("2", roomType)) {
            return "蓝钻直播";
        } else if (TextUtils.equals("3", roomType)) {
            return "VIP直播";
        } else {
            // Any code other than "1", "2" or "3", including null, gets the public-live label.
            return "公开直播";
        }
    }

    public static String getUserTypeStr(String roomType) {
        if (TextUtils.equals("1", roomType)) {
            return "蓝钻用户";
        } else if (TextUtils.equals("2", roomType)) {
            return "徒弟用户";
        } else {
            // An unknown user type yields an empty label rather than null.
            return "";
        }
    }

    public static boolean isVideoLive(String roomType) {
        return TextUtils.equals("2", roomType);
    }

    /**
     * Codes "1" and "2" count as live, but the fee-room code "3" does not.
     */
    public static boolean isLiving(String roomType) {
        return TextUtils.equals("2", roomType) || TextUtils.equals("1", roomType);
    }

    public static boolean isFeeRoom(String roomType) {
        return TextUtils.equals("3", roomType);
    }

    public static boolean isVipUser(String userType) {
        return TextUtils.equals("2", userType);
    }
}
