/*
 * Turns each push callback into one broadcast. The arguments are packed into a parcelable
 * OnePushMsg or OnePushCommand and passed to TransmitDataManager.sendPushData under the matching
 * OnePushAction, which the receiver uses to tell the event kinds apart.
 */
package com.zentalia.library.push;

import android.content.Context;

import com.zentalia.library.push.entity.OnePushCommand;
import com.zentalia.library.push.entity.OnePushMsg;
import com.zentalia.library.push.receiver.OnePushAction;
import com.zentalia.library.push.receiver.TransmitDataManager;

import java.util.Map;

/**
 * 推送平台（友盟等）的回调经这里转给应用的推送接收器：每种事件发一个 OnePushAction 广播，数据是
 * {@link OnePushMsg} 或 {@link OnePushCommand}。
 */
public class OneRepeater {

    private OneRepeater() {
    }

    /**
     * 平台在通知栏创建了通知。
     */
    public static void transmitNotification(Context context, int notifyId, String title, String content,
                                            String extraMsg, Map<String, String> keyValue) {
        // Notification events carry no pass-through body, so msg is null; OnePushMsg copies
        // keyValue into its own map.
        TransmitDataManager.sendPushData(context, OnePushAction.RECEIVE_NOTIFICATION,
                new OnePushMsg(notifyId, title, content, null, extraMsg, keyValue));
    }

    /**
     * 用户点击了通知。
     */
    public static void transmitNotificationClick(Context context, int notifyId, String title, String content,
                                                 String extraMsg, Map<String, String> keyValue) {
        TransmitDataManager.sendPushData(context, OnePushAction.RECEIVE_NOTIFICATION_CLICK,
                new OnePushMsg(notifyId, title, content, null, extraMsg, keyValue));
    }

    /**
     * 透传消息（不显示通知）。
     */
    public static void transmitMessage(Context context, String msg, String extraMsg, Map<String, String> keyValue) {
        // A pass-through message shows no notification, so notifyId is 0 and title and content are
        // null; receivers should go by the action, not by these fields.
        TransmitDataManager.sendPushData(context, OnePushAction.RECEIVE_MESSAGE,
                new OnePushMsg(0, null, null, msg, extraMsg, keyValue));
    }

    /**
     * 注册、注销等命令的结果。
     */
    public static void transmitCommandResult(Context context, int type, int resultCode) {
        // OnePush calls this with RESULT_OK for both register and unregister.
        TransmitDataManager.sendPushData(context, OnePushAction.RECEIVE_COMMAND_RESULT,
                new OnePushCommand(type, resultCode));
    }
}
