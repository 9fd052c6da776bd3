/*
 * Keeps the callback given to setCallback so the code that produces a result can fetch it later
 * with getCallback.
 */
package com.talrevel.stock.live.common;

public class AResult<T, Q> implements IResult {

    private BaseRequestCallback<T, Q> mCallback;

    @Override
    public void setCallback(final BaseRequestCallback callback) {
        mCallback = callback;
    }

    public BaseRequestCallback<T, Q> getCallback() {
        return mCallback;
    }
}
