/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
