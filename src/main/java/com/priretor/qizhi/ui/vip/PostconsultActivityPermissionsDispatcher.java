/*
 * Runs PostconsultActivity.showButtonDialog only when the camera permission is held. The check
 * method calls it at once if the permission is already granted; otherwise it asks the system with
 * request code 1. The activity forwards the answer to onRequestPermissionsResult, which calls the
 * method only when every result is granted, so a denial does nothing further.
 */
package com.priretor.qizhi.ui.vip;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"AccessStaticViaInstance", "Convert2Lambda", "Anonymous2MethodRef", "Overridable"})
final class PostconsultActivityPermissionsDispatcher {
    // This code 1 does not clash with onActivityResult's code 1, because permission answers arrive
    // through a different callback.
    private static final int REQUEST_SHOWBUTTONDIALOG = 1;

    private static final String[] PERMISSION_SHOWBUTTONDIALOG = new String[]{"android.permission.CAMERA"};

    private PostconsultActivityPermissionsDispatcher() {
    }

    static void showButtonDialogWithPermissionCheck(PostconsultActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWBUTTONDIALOG)) {
            target.showButtonDialog();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWBUTTONDIALOG, REQUEST_SHOWBUTTONDIALOG);
        }
    }

    static void onRequestPermissionsResult(PostconsultActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWBUTTONDIALOG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showButtonDialog();
                }
                break;
            default:
                break;
        }
    }
}
