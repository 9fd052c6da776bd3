/*
 * Request callback typed by P, the success payload, and Q, the failure reason.
 */
package com.talrevel.stock.live.common;

public interface BaseRequestCallback<P, Q> {

    /**
     * 请求成功
     */
    void onSuccess(final P obj);

    /**
     * 业务异常
     */
    void onFailed(final Q reason);

    /**
     * Api异常
     */
    void onException(final Throwable e);

}
