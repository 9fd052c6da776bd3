/*
 * Static helpers that make sure Android runtime permissions are held before running a caller's
 * action. Each helper first checks with isGranted; if every listed permission is already held, the
 * callback runs at once on the calling thread. Otherwise it requests them through RxPermissions
 * and runs the callback only when the emitted Boolean is true, while a false value is only logged.
 * A null callback is allowed and skipped, so a helper can also be used just to ask for a
 * permission with no follow-up.
 */
package com.zentalia.library.rxjava.permission;

import android.Manifest;

import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.utils.LogUtils;

public class PermissionUtils {
    /**
     * Log tag shared by the debug output of every helper.
     */
    public static final String TAG = "Permission";

    /**
     * Needs both external-storage write and camera permission; a request is made if either is
     * missing, and it asks for both together.
     */
    public static void launchCamera(RequestPermission requestPermission, RxPermissions rxPermissions) {
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            // The callback may be null; every call site guards it.
            if (requestPermission != null) {
                requestPermission.onRequestPermissionSuccess();
            }
        } else {
            // In this branch the callback fires later, when the request observable emits, not
            // before this method returns.
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(new HttpResultSubscriber<Boolean>() {
                        @Override public void onNext(Boolean granted) {
                            // The Boolean is unboxed here, so the emitted value must not be null.
                            if (granted) {
                                LogUtils.d(TAG,"request WRITE_EXTERNAL_STORAGE and CAMERA success");
                                if (requestPermission != null) {
                                    requestPermission.onRequestPermissionSuccess();
                                }
                            } else {
                                // On denial nothing is reported to the caller; only a debug line
                                // is written.
                                LogUtils.d(TAG,"request permissons failure");
                            }
                        }

                        @Override public void onError(ResponseThrowable throwable) {

                        }
                    });
        }
    }

    /**
     * Same pattern as launchCamera, but only for external-storage write permission.
     */
    public static void externalStorage(RequestPermission requestPermission, RxPermissions rxPermissions) {
        // If the permission is already held, no request is made and nothing is logged.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestPermission != null) {
                requestPermission.onRequestPermissionSuccess();
            }
        } else {
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new HttpResultSubscriber<Boolean>() {
                        @Override public void onNext(Boolean granted) {
                            if (granted) {
                                LogUtils.d(TAG,"request WRITE_EXTERNAL_STORAGE success");
                                if (requestPermission != null) {
                                    requestPermission.onRequestPermissionSuccess();
                                }
                            } else {
                                LogUtils.d(TAG,"request permissons failure");
                            }
                        }

                        @Override public void onError(ResponseThrowable throwable) {

                        }
                    });
        }
    }

    /**
     * Same check-then-request pattern for sending SMS.
     */
    public static void sendSms(RequestPermission requestPermission, RxPermissions rxPermissions) {
        if (rxPermissions.isGranted(Manifest.permission.SEND_SMS)) {
            if (requestPermission != null) {
                requestPermission.onRequestPermissionSuccess();
            }
        } else {
            rxPermissions
                    .request(Manifest.permission.SEND_SMS)
                    .subscribe(new HttpResultSubscriber<Boolean>() {
                        @Override public void onNext(Boolean granted) {
                            if (granted) {
                                // Success is logged before the callback, so the log shows the
                                // grant even when no callback is given.
                                LogUtils.d(TAG,"request SEND_SMS success");
                                if (requestPermission != null) {
                                    requestPermission.onRequestPermissionSuccess();
                                }
                            } else {
                                LogUtils.d(TAG,"request permissons failure");
                            }
                        }

                        @Override public void onError(ResponseThrowable throwable) {

                        }
                    });
        }
    }

    /**
     * Same check-then-request pattern for placing phone calls.
     */
    public static void callPhone(RequestPermission requestPermission, RxPermissions rxPermissions) {
        if (rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            if (requestPermission != null) {
                requestPermission.onRequestPermissionSuccess();
            }
        } else {
            rxPermissions
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(new HttpResultSubscriber<Boolean>() {
                        @Override public void onNext(Boolean granted) {
                            if (granted) {
                                LogUtils.d(TAG,"request CALL_PHONE success");
                                if (requestPermission != null) {
                                    requestPermission.onRequestPermissionSuccess();
                                }
                            } else {
                                LogUtils.d(TAG,"request permissons failure");
                            }
                        }

                        @Override public void onError(ResponseThrowable throwable) {

                        }
                    });
        }
    }

    /**
     * Same check-then-request pattern for reading phone state.
     */
    public static void readPhonestate(RequestPermission requestPermission, RxPermissions rxPermissions) {
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            if (requestPermission != null) {
                requestPermission.onRequestPermissionSuccess();
            }
        } else {
            rxPermissions
                    .request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new HttpResultSubscriber<Boolean>() {
                        @Override public void onNext(Boolean granted) {
                            if (granted) {
                                LogUtils.d(TAG,"request READ_PHONE_STATE success");
                                if (requestPermission != null) {
                                    requestPermission.onRequestPermissionSuccess();
                                }
                            } else {
                                LogUtils.d(TAG,"request permissons failure");
                            }
                        }

                        @Override public void onError(ResponseThrowable throwable) {

                        }
                    });
        }
    }

    /**
     * Same check-then-request pattern, here for ACCESS_NETWORK_STATE.
     */
    public static void rquestGsm(RequestPermission requestPermission, RxPermissions rxPermissions) {
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            if (requestPermission != null) {
                requestPermission.onRequestPermissionSuccess();
            }
        } else {
            rxPermissions
                    .request(Manifest.permission.ACCESS_NETWORK_STATE)
                    .subscribe(new HttpResultSubscriber<Boolean>() {
                        @Override public void onNext(Boolean granted) {
                            if (granted) {
                                LogUtils.d(TAG,"request ACCESS_NETWORK_STATE success");
                                if (requestPermission != null) {
                                    requestPermission.onRequestPermissionSuccess();
                                }
                            } else {
                                LogUtils.d(TAG,"request permissons failure");
                            }
                        }

                        @Override public void onError(ResponseThrowable throwable) {

                        }
                    });
        }
    }

    /**
     * Single-method callback run once the needed permissions are held, either synchronously from
     * the check or later from the request subscriber.
     */
    public interface RequestPermission {
        void onRequestPermissionSuccess();
    }
}
