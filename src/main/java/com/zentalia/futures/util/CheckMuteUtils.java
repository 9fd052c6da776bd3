/*
 * Checks through reflection on AppOpsManager whether the app may post notifications. If not, it
 * shows a TipDialog urging the user to turn them on, and confirming the dialog opens the system
 * app-details settings screen. The check runs only on API 19 and above. Any reflection failure is
 * printed and swallowed, so no dialog appears.
 */
package com.zentalia.futures.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.widgets.TipDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 弹出对话框，引导用户开启通知功能。
 */
public class CheckMuteUtils {


    /**
     * 检查通知权限是否开启。
     */
    public static void checkNotificationPermissionIsOpen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = AppContext.getContext().getApplicationInfo();
                String pkg = AppContext.getContext().getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                // checkOpNoThrow with int arguments and OP_POST_NOTIFICATION are looked up by name
                // because they are not part of the public SDK API.
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // A result of 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as
                // notifications being off.
                boolean notificationCheck = (Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == 0;
                if (!notificationCheck) {
                    CheckMuteUtils.goNotificationPermissionAct(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提示开启系统「通知」权限。
     */
    public static void goNotificationPermissionAct(Activity activity) {
        // A dialog cannot be shown for a missing or finishing activity, so nothing happens in that
        // case.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show();

        tipDialog.initTitileWithContent("您尚未开启系统通知", "我们检测到您未开启系统通知，为避免错过重要消息，建议您开启", "暂不开启", "立即开启");
        tipDialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean isConfirmed) {
                if (isConfirmed) {
                    // 跳转系统应用详情页设置通知权限
                    goAppDetailActivity(activity);
                }
            }
        });
    }

    private static void goAppDetailActivity(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start the screen from a non-Activity context as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:" URI with the app's own package name, which the settings action uses
        // to pick which app to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
