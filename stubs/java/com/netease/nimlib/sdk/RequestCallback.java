/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
