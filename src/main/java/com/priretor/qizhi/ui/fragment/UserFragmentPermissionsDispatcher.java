/*
 * Runs the fragment's showButtonDialog only once the camera permission is held. The check method
 * either calls it at once or has the fragment request the permission under request code 3. The
 * fragment must pass its permission results to onRequestPermissionsResult. On a grant that method
 * shows the dialog, and on a denial it picks one of the two denial callbacks.
 */
package com.priretor.qizhi.ui.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class UserFragmentPermissionsDispatcher {
    /**
     * The request code that onRequestPermissionsResult matches to know the result belongs to this
     * check.
     */
    private static final int REQUEST_SHOWBUTTONDIALOG = 3;

    private static final String[] PERMISSION_SHOWBUTTONDIALOG = new String[] {Manifest.permission.CAMERA};

    private UserFragmentPermissionsDispatcher() {
    }

    static void showButtonDialogWithPermissionCheck(UserFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWBUTTONDIALOG)) {
            target.showButtonDialog();
        } else {
            target.requestPermissions(PERMISSION_SHOWBUTTONDIALOG, REQUEST_SHOWBUTTONDIALOG);
        }
    }

    static void onRequestPermissionsResult(UserFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWBUTTONDIALOG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showButtonDialog();
                } else {
                    // On Android, a denial with no rationale to show means the user chose never to
                    // be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWBUTTONDIALOG)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
