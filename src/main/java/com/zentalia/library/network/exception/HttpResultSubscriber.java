package com.zentalia.library.network.exception;

import com.zentalia.library.network.HttpResponseFunc;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果的观察者：成功走 onNext，任何失败都先换成 ResponseThrowable（见 HttpResponseFunc）再交给
 * onError(ResponseThrowable)。
 */
public abstract class HttpResultSubscriber<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public final void onError(Throwable e) {
        onError(HttpResponseFunc.handle(e));
    }

    public abstract void onError(ResponseThrowable throwable);

    @Override
    public void onComplete() {
    }

    /**
     * 取消订阅（不再收到结果）。
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
