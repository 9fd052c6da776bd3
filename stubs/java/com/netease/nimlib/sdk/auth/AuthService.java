/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimCore;

public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimCore.get().login(info);
    }

    public void logout() {
        NimCore.get().logout();
    }
}
