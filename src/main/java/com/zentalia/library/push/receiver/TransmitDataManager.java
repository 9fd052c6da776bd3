/*
 * Wraps a push payload in an Intent whose action names the event, and sends it as a broadcast.
 */
package com.zentalia.library.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * 把推送数据作为应用内广播发给应用自己的推送接收器（只发给本应用包）。
 * 接收方用 {@code intent.getParcelableExtra(TransmitDataManager.INTENT_DATA_PUSH)} 取数据。
 */
public class TransmitDataManager {

    /** 广播里放推送数据的 extra 名 */
    public static final String INTENT_DATA_PUSH = "onePushData";

    private TransmitDataManager() {
    }

    /**
     * 以 action（OnePushAction 中的一个）发出广播，data 放在 INTENT_DATA_PUSH 里。
     */
    public static void sendPushData(Context context, String action, Parcelable data) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app, so other apps never get
        // push data.
        intent.setPackage(context.getPackageName());
        intent.putExtra(INTENT_DATA_PUSH, data);
        context.sendBroadcast(intent);
    }
}
