/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk;

/** Folds the three outcomes into one: code 200 with the result, the failure code, or 1000 with the exception. */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
