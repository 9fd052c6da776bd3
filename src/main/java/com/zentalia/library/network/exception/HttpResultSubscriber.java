/*
 * Base observer for requests: subscription and completion are ignored, and every error is passed
 * through HttpResponseFunc.handle to the abstract ResponseThrowable overload.
 */
package com.zentalia.library.network.exception;

import com.zentalia.library.network.HttpResponseFunc;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果的观察者：成功走 onNext，任何失败都先换成 ResponseThrowable（见 HttpResponseFunc）再交给
 * onError(ResponseThrowable)。
 */
public abstract class HttpResultSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    /**
     * Final so subclasses handle errors only in the ResponseThrowable overload.
     */
    @Override
    public final void onError(Throwable e) {
        onError(HttpResponseFunc.handle(e));
    }

    public abstract void onError(ResponseThrowable throwable);

    @Override
    public void onComplete() {
    }
}
