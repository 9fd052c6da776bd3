/*
 * Drives SplashActivity's permission check. It calls doNext at once when the storage and
 * phone-state permissions are already held. Otherwise it requests them under its own request code
 * and, when the answer comes back, calls doNext, showDeniedForCamera or showNeverAskForCamera.
 */
package com.priretor.qizhi.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
    /**
     * Request code that links the result callback to this request; results with any other code are
     * ignored.
     */
    private static final int REQUEST_DONEXT = 2;

    private static final String[] PERMISSION_DONEXT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void doNextWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DONEXT)) {
            target.doNext();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DONEXT, REQUEST_DONEXT);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DONEXT:
                // Succeeds only when every result is granted; a single denial leads to the
                // branches below.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doNext();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DONEXT)) {
                    target.showDeniedForCamera();
                } else {
                    target.showNeverAskForCamera();
                }
                break;
            default:
        }
    }
}
