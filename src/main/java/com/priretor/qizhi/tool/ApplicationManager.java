/*
 * Records the display size in static fields, starts LogUtil, then starts WatchManager with one of
 * two key pairs, chosen by the value DeviceUtil.getAppName returns.
 */
package com.priretor.qizhi.tool;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.priretor.watch.WatchManager;

public class ApplicationManager {
    /**
     * Width and height in pixels are set only once init has run; until then they read 0.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context){
        //获取屏幕实际分辨率
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        LogUtil.initialize(context);

        String appKey="WATCH_APP_KEY_PLACEHOLDER";
        String appSecret="WATCH_APP_SECRET_PLACEHOLDER";

        String pkgName = DeviceUtil.getAppName(context);

        // 主包使用单独的一组 key
        if (!TextUtils.isEmpty(pkgName) && pkgName.equals("com.priretor.qizhi")){
            appKey="QIZHI_WATCH_APP_KEY_PLACEHOLDER";
            appSecret="QIZHI_WATCH_APP_SECRET_PLACEHOLDER";

        }
        // The context must be an Application instance or the cast throws; Util.getIMEI supplies
        // both trailing arguments.
        WatchManager.init((Application) context, appKey, appSecret, Util.getIMEI(context), Util.getIMEI(context));
    }
}
