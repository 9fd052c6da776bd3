/*
 * Permission callback that, once the request is granted, places a phone call to the number given
 * at construction.
 */
package com.zentalia.futures.data.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentalia.library.rxjava.permission.PermissionUtils;

public class PermissionManager implements PermissionUtils.RequestPermission {

    private Context context;
    private String phone;

    public PermissionManager(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onRequestPermissionSuccess() {
        // ACTION_CALL dials immediately instead of opening the dialer. The number is trimmed of
        // surrounding whitespace first.
        context.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone.trim())));
    }
}
