/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves and whose servers
 * can't be reached here. Nothing registers with it, so there is no registration id: getRegId gives null.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return null;
    }
}
