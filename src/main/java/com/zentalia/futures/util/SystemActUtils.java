/*
 * Shows a confirmation dialog about system notifications and, on confirmation, opens the app's
 * details page in system settings. goNotificationPermissionAct builds the dialog and registers a
 * callback, and only a positive answer leads on to goAppDetailActivity.
 */
package com.zentalia.futures.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentalia.futures.widgets.TipDialog;

public class SystemActUtils {

    /**
     * 前往app系统通知权限页面
     */
    public static void goNotificationPermissionAct(final Activity activity) {
        // Leaves without doing anything if the activity is null or already finishing, so no dialog
        // is attached to a closing window.
        if (activity == null || activity.isFinishing())
            return;
        final TipDialog dialog = new TipDialog(activity);
        dialog.show();
        dialog.initTitileWithContent("您尚未开启系统通知",
                "为及时接收推送消息，建议您开启系统通知", "暂不设置",
                "通知设置");
        // A negative answer only closes the dialog, and no other action follows.
        dialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean isSure) {
                if (isSure){
                    goAppDetailActivity(activity);
                }
            }
        });
    }

    /**
     * 进入应用的设置状态
     */
    private static void goAppDetailActivity(Context mContext) {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context passed in is not
        // an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a URI of the form package:<this app's package name>, which tells the settings
        // screen which app to show.
        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));

        mContext.startActivity(localIntent);
    }
}
