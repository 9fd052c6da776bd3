/*
 * Supplies the retryWhen handler that resubscribes a request after connection failures, timeouts
 * and unknown hosts, up to count times with a delay that grows by a fixed step, and passes every
 * other error straight on. Each error is paired with its attempt number, isNetworkFailure looks
 * through the error's cause chain, and a timer triggers the resubscription.
 */
package com.zentalia.library.network;

import com.zentalia.library.network.exception.ResponseThrowable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * retryWhen 用：连接失败或超时时重试，最多 count 次，第 n 次等待 delay + (n-1) × increaseDelay 毫秒。
 * 其他错误（服务器返回的错误码、解析错误、HTTP 错误）不重试，直接传下去。
 * 错误通常已经过 HttpResponseFunc 换成 ResponseThrowable，这时按它的 cause 判断。
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryWhenNetworkException() {
        this(3, 500, 500);
    }

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // Pairing with count + 1 numbers gives the error after the last retry an index too, so it
        // is passed on as an error instead of the zip running out. With the defaults 3, 500, 500
        // the waits are 500, 1000 and 1500 ms, and the fourth error is passed on.
        return errors.zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, Wrapper>() {
            @Override
            public Wrapper apply(Throwable throwable, Integer index) {
                return new Wrapper(throwable, index);
            }
        }).flatMap(new Function<Wrapper, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Wrapper wrapper) {
                if (wrapper.index <= count && isNetworkFailure(wrapper.throwable)) {
                    return Observable.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(wrapper.throwable);
            }
        });
    }

    static boolean isNetworkFailure(Throwable throwable) {
        // A ResponseThrowable is looked through once; one built from a code and a message has no
        // cause, so it never counts as a network failure.
        Throwable cause = throwable instanceof ResponseThrowable ? throwable.getCause() : throwable;
        while (cause != null) {
            if (cause instanceof ConnectException || cause instanceof SocketTimeoutException
                    || cause instanceof TimeoutException || cause instanceof UnknownHostException) {
                return true;
            }
            if (cause.getCause() == cause) {
                break;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private static class Wrapper {
        final Throwable throwable;
        final int index;

        Wrapper(Throwable throwable, int index) {
            this.throwable = throwable;
            this.index = index;
        }
    }
}
