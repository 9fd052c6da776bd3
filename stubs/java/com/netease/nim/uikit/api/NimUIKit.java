/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), which no registry serves: a plain P2P chat screen over the NIM stand-in. */
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra("account", account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
