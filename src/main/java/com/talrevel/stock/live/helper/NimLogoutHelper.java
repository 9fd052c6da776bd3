/*
 * Ends the NIM session on logout. It signs out through the SDK's AuthService, blanks the stored
 * token and account, empties the cached account and chat-room member data, and resets the login
 * sync observer.
 */
package com.talrevel.stock.live.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.talrevel.stock.live.LoginSyncDataStatusObserver;
import com.talrevel.stock.live.NIMAccountCache;
import com.talrevel.stock.live.config.NimPreferences;

public class NimLogoutHelper {

    public static void clear() {
        // 清理缓存&注销监听&清除状态
        NIMClient.getService(AuthService.class).logout();
        // The stored credentials are overwritten with empty strings rather than removed.
        NimPreferences.saveUserToken("");
        NimPreferences.saveUserAccount("");
        NIMAccountCache.clear();
        clearChatRoom();
        LoginSyncDataStatusObserver.getInstance().reset();
    }


    /**
     * Can also be called on its own to drop chat-room member state without a full logout.
     */
    public static void clearChatRoom() {
        ChatRoomMemberCache.getInstance().registerObservers(false);
        ChatRoomMemberCache.getInstance().clear();
    }
}
