/*
 * Builds the push broadcast action names by prefixing the application ID to fixed suffixes. This
 * gives each app its own actions for notifications, clicks, pass-through messages, command results
 * and socket messages.
 */
package com.zentalia.library.push.receiver;

import com.zentalia.library.BaseApplication;

/**
 * The fields call BaseApplication.getInstance() when this interface is first initialized, so none
 * may be read before that instance is available.
 */
public interface OnePushAction {
    /**
     * push系统在通知栏创建通知
     */
    public String RECEIVE_NOTIFICATION
            = BaseApplication.getInstance().getApplicationId() + ".push.ACTION_RECEIVE_NOTIFICATION";
    /**
     * 通知点击
     */
    public String RECEIVE_NOTIFICATION_CLICK
            = BaseApplication.getInstance().getApplicationId() + ".push.ACTION_RECEIVE_NOTIFICATION_CLICK";
    /**
     * 透传消息
     */
    public String RECEIVE_MESSAGE
            = BaseApplication.getInstance().getApplicationId() + ".push.ACTION_RECEIVE_MESSAGE";
    /**
     * 接收结果
     */
    public String RECEIVE_COMMAND_RESULT
            = BaseApplication.getInstance().getApplicationId() + ".push.ACTION_RECEIVE_COMMAND_RESULT";
    /**
     * 接收socket消息
     */
    public String INTENT_ACTION_RECEIVE_SOCKET
            = BaseApplication.getInstance().getApplicationId() + ".push.ACTION_RECEIVE_SOCKET";
}
