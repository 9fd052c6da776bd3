/*
 * Implemented by objects that accept a callback for a request's outcome.
 */
package com.talrevel.stock.live.common;

public interface IResult<T, Q> {

    void setCallback(BaseRequestCallback<T, Q> callback);
}
