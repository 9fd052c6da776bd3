/*
 * Static entry points that each broadcast a command result, register or unregister with RESULT_OK,
 * through OneRepeater, using the application instance as context.
 */
package com.zentalia.library.push;

import com.zentalia.library.BaseApplication;
import com.zentalia.library.push.entity.OnePushCommand;

/**
 * 推送的注册与注销。登录时 register()，退出登录时 unRegister()；每次都把命令结果以
 * RECEIVE_COMMAND_RESULT 广播告诉应用的推送接收器。推送平台本身（友盟）由应用启动时接好，
 * 它的回调经 OneRepeater 转发。
 */
public class OnePush {

    /**
     * Private constructor: only the static methods are used.
     */
    private OnePush() {
    }

    public static void register() {
        OneRepeater.transmitCommandResult(BaseApplication.getInstance(), OnePushCommand.TYPE_REGISTER,
                OnePushCommand.RESULT_OK);
    }

    public static void unRegister() {
        OneRepeater.transmitCommandResult(BaseApplication.getInstance(), OnePushCommand.TYPE_UNREGISTER,
                OnePushCommand.RESULT_OK);
    }
}
