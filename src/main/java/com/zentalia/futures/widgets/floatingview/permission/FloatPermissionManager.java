/*
 * Checks overlay permission and, when it is missing, asks the user through an AlertDialog hosted
 * on the Activity found by unwrapping the given context. getInstance hands out one shared
 * instance. Every outcome goes through confirm to the one OnConfirmResult set last, so
 * setOnConfirmResult has to come before applyFloatWindow to receive the answer. The dialog field
 * tracks the dialog currently shown, so a repeated request replaces it instead of stacking a
 * second one.
 */
package com.zentalia.futures.widgets.floatingview.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限。applyFloatWindow 在已有权限时返回 true；没有时弹窗询问并返回 false：
 * 用户同意则打开系统的悬浮窗权限设置页，两种选择都通过 OnConfirmResult.confirmResult 告知最后登记的监听者。
 */
public class FloatPermissionManager {

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FloatPermissionManager instance;
    private OnConfirmResult onConfirmResult;
    private AlertDialog dialog;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }

    public void setOnConfirmResult(OnConfirmResult onConfirmResult) {
        this.onConfirmResult = onConfirmResult;
    }

    public boolean applyFloatWindow(Context context) {
        if (checkPermission(context)) {
            return true;
        }
        showConfirmDialog(context);
        return false;
    }

    private boolean checkPermission(Context context) {
        // Before API 23 there is no runtime check for overlay permission, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void showConfirmDialog(final Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Activity activity = findActivity(context);
        // With no live Activity to host a dialog, the answer is reported as false at once and no
        // dialog is shown.
        if (activity == null || activity.isFinishing()) {
            confirm(false);
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        confirm(false);
                    }
                })
                .setTitle("")
                .setMessage("您的手机没有授予悬浮窗权限，请开启后再试")
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        openSettings(context);
                        // True means the user chose to open settings, not that permission was
                        // granted; it is reported even when the settings page could not be
                        // started.
                        confirm(true);
                        d.dismiss();
                    }
                })
                .setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        confirm(false);
                        d.dismiss();
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if it still refers to this dialog, so the dismiss callback
                // of a replaced dialog does not drop the newer one.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    private void openSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // 系统没有这个设置页
        }
    }

    private void confirm(boolean result) {
        if (onConfirmResult != null) {
            onConfirmResult.confirmResult(result);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until an Activity is found; a context that is not a ContextWrapper,
        // including null, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
