/*
 * Static entry point that starts the IM SDK and drives login. init must run first: it stores the
 * application context that loginIm later hands to NimLoginService, seeds NIMAccountCache, and
 * passes any saved credentials from NimPreferences to NIMClient.init. Login and forced re-login go
 * through NimLoginService, while logout delegates to NimLogoutHelper.
 */
package com.talrevel.stock.live;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.live.config.NimPreferences;
import com.talrevel.stock.live.helper.NimLogoutHelper;

/**
 * 对外接口
 */
public class ChatRoomManager {

    /**
     * Application context kept from init; it is null until init runs, so calling loginIm before
     * init passes null to NimLoginService.start.
     */
    private static Context mContext;

    public static void init(Context aplicationContext) {
        mContext = aplicationContext.getApplicationContext();

        NIMAccountCache.setContext(aplicationContext.getApplicationContext());
        //云信初始化
        NIMClient.init(aplicationContext.getApplicationContext(), getLoginInfo(), new SDKOptions());

        // 以下逻辑只在主进程初始化时执行
        if (inMainProcess(aplicationContext.getApplicationContext())) {
            NIMClient.toggleNotification(true); // 打开通知
        }
    }

    /**
     * True only when the current process name equals the package name, which is the default name
     * of the main process; getProcessName may block until it finds the name.
     */
    public static boolean inMainProcess(Context aplicationContext) {
        String packageName = aplicationContext.getPackageName();
        String processName = getProcessName(aplicationContext);
        return packageName.equals(processName);
    }

    /**
     * Returns a LoginInfo only when both the saved account and the saved token are non-empty, and
     * in that case also copies them into NIMAccountCache; otherwise it returns null, so
     * NIMClient.init receives no saved login.
     */
    private static LoginInfo getLoginInfo() {
        String account = NimPreferences.getUserAccount();
        String token = NimPreferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NIMAccountCache.setAccount(account, token);

            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Uses the same both-non-empty test as getLoginInfo but has no side effects; NimLoginService
     * treats true as already logged in and stops.
     */
    public synchronized static boolean isAutoLogin() {
        String account = NimPreferences.getUserAccount();
        String token = NimPreferences.getUserToken();
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    // 循环查询直到找到当前进程名
    public final static String getProcessName(Context context) {
        // Rescans the running processes for this pid every 100 ms with no limit and returns the
        // first non-empty name; an interrupt is printed and the loop goes on.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static void initUIKit(Context aplicationContext) {
        // init uikit
        NimUIKitOld.init(aplicationContext);
    }

    /**
     * Logs and delegates the clearing to NimLogoutHelper; it does not stop or reset
     * NimLoginService.
     */
    public static void logoutIm() {
        Log.d("chat", "------------------------------logoutIm()");
        NimLogoutHelper.clear();
    }

    /**
     * 登录IM
     *
     * @param account
     * @param IMToken
     * @param reset
     */
    public static void loginIm(String account, String IMToken, boolean reset) {
        // With reset true, NimLoginService aborts any login in progress before it decides whether
        // to start a new one.
        Log.d("ChatRoomManager", "手动登录IM");
        NimLoginService.start(mContext, account, IMToken, reset);
    }

    /**
     * 强制登录IM
     *
     * @param account
     * @param IMToken
     */
    public static void resetAndLoginIm(String account, String IMToken) {
        // Logout runs first so that its clearing happens before the service starts with reset set
        // to true.
        logoutIm();
        loginIm(account, IMToken, true);
    }

}
