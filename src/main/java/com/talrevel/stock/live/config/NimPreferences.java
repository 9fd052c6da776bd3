/*
 * Keeps the account and the token as strings in one private SharedPreferences file, "NimLive". It
 * uses the context NIMAccountCache returns, so that context must be set before any call. Reads
 * give null when nothing was saved.
 */
package com.talrevel.stock.live.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevel.stock.live.NIMAccountCache;

/** The IM account and token of the last login, kept across starts (read by ChatRoomManager.init). */
public class NimPreferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply returns at once and writes in the background. A read right after it already sees
        // the new value.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return getSharedPreferences().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return NIMAccountCache.getContext().getSharedPreferences("NimLive", Context.MODE_PRIVATE);
    }
}
