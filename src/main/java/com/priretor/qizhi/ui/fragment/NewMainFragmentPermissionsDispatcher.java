/*
 * Routes a CALL_PHONE permission request for NewMainFragment. callPhoneWithPermissionCheck calls
 * callPhone directly when the permission is held; otherwise it either hands the fragment a
 * rationale request or asks the system with request code 0. onRequestPermissionsResult matches
 * that code and calls callPhone only when the grant results verify.
 */
package com.priretor.qizhi.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewMainFragmentPermissionsDispatcher {
    private static final int REQUEST_CALLPHONE = 0;

    private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    private NewMainFragmentPermissionsDispatcher() { }

    static void callPhoneWithPermissionCheck(NewMainFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.callPhoneShowRationale(new NewMainFragmentCallPhonePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    static void onRequestPermissionsResult(NewMainFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                }
                break;
            default:
                break;
        }
    }

    private static final class NewMainFragmentCallPhonePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale does not keep the fragment alive; proceed does
         * nothing once the fragment has been collected.
         */
        private final WeakReference<NewMainFragment> weakTarget;

        private NewMainFragmentCallPhonePermissionRequest(NewMainFragment target) {
            this.weakTarget = new WeakReference<NewMainFragment>(target);
        }

        @Override
        public void proceed() {
            NewMainFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {

        }
    }
}
