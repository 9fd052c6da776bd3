/*
 * Callback that reports whether an operation succeeded, along with its typed result.
 */
package com.talrevel.stock.live.cache;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
