/*
 * Error mapper for RxJava's onErrorResumeNext; apply re-emits the result of handle as an error.
 * handle first passes a ResponseThrowable through unchanged. It then tries to read a JSON server
 * error from a RuntimeException message, then to map an HTTP status. Next it walks the cause chain
 * for timeout, network, SSL or parse failures. It falls back to a network error for any
 * IOException and to UNKNOWN otherwise.
 */
package com.zentalia.library.network;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zentalia.library.network.exception.ResponseThrowable;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * onErrorResumeNext 用：把任何失败换成 {@link ResponseThrowable}（错误码 + 给用户看的提示）。
 * <ul>
 * <li>结果校验抛出的 RuntimeException，其 message 是 ExceptionBean 的 JSON：取其中的 code 和 message；</li>
 * <li>HTTP 错误、超时、连不上网络、数据解析失败、证书错误：各用下面的错误码和中文提示；</li>
 * <li>已经是 ResponseThrowable 的原样传下去。</li>
 * </ul>
 * 原始异常作为 cause 保留，RetryWhenNetworkException 据此判断是否重试。
 */
public class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<T>> {

    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 数据解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络连接错误 */
    public static final int NETWORK_ERROR = 1002;
    /** HTTP 协议错误（非 2xx 响应） */
    public static final int HTTP_ERROR = 1003;
    /** 证书错误 */
    public static final int SSL_ERROR = 1005;
    /** 连接超时 */
    public static final int TIMEOUT_ERROR = 1006;

    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        // This is still an error signal, now typed, so subscribers see the stream end with a
        // ResponseThrowable.
        return Observable.error(handle(throwable));
    }

    /**
     * 把异常换成 ResponseThrowable。
     */
    public static ResponseThrowable handle(Throwable e) {
        // Passing these through lets handle run more than once on the same failure without
        // wrapping it again.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        // Checked before the status and cause checks, so a RuntimeException whose message parses
        // as such JSON becomes a server error, even an IllegalArgumentException.
        ResponseThrowable server = fromExceptionBean(e);
        if (server != null) {
            return server;
        }
        int httpCode = httpCode(e);
        if (httpCode > 0) {
            return create(e, HTTP_ERROR, httpMessage(httpCode));
        }
        // The shallowest level that matches decides, and at each level timeout wins over network,
        // SSL and parse. A RuntimeException wrapping a SocketTimeoutException gives TIMEOUT_ERROR,
        // with the outer exception kept as cause.
        Throwable cause = e;
        // 逐层找真正的原因（RuntimeException 包着 IOException 之类）
        while (cause != null) {
            // String.valueOf turns a null message into "null", so the lowercase contains check
            // cannot throw.
            if (cause instanceof SocketTimeoutException || cause instanceof TimeoutException
                    || (cause instanceof InterruptedIOException && !(cause instanceof java.io.FileNotFoundException)
                    && String.valueOf(cause.getMessage()).toLowerCase().contains("timeout"))) {
                return create(e, TIMEOUT_ERROR, "网络连接超时，请稍后重试");
            }
            if (cause instanceof ConnectException || cause instanceof UnknownHostException
                    || cause instanceof NoRouteToHostException || cause instanceof SocketException) {
                return create(e, NETWORK_ERROR, "网络连接失败，请检查网络后重试");
            }
            if (cause instanceof SSLException) {
                return create(e, SSL_ERROR, "证书验证失败");
            }
            if (cause instanceof JsonParseException || cause instanceof JSONException
                    || cause instanceof ParseException || cause instanceof IllegalArgumentException
                    || cause instanceof com.google.gson.stream.MalformedJsonException) {
                return create(e, PARSE_ERROR, "数据解析错误");
            }
            // Stops on a Throwable that reports itself as its cause, which would otherwise loop
            // forever.
            if (cause.getCause() == cause) {
                break;
            }
            cause = cause.getCause();
        }
        // An IOException that nothing above matched, such as an EOFException, still counts as a
        // network failure.
        if (e instanceof java.io.IOException) {
            return create(e, NETWORK_ERROR, "网络连接失败，请检查网络后重试");
        }
        return create(e, UNKNOWN, "未知错误");
    }

    private static ResponseThrowable create(Throwable cause, int code, String message) {
        ResponseThrowable ex = new ResponseThrowable(cause, code);
        ex.message = message;
        return ex;
    }

    /**
     * 结果校验失败时，HttpRetrofitClient 把 {code, message} 的 JSON 放进 RuntimeException 的 message。
     */
    private static ResponseThrowable fromExceptionBean(Throwable e) {
        if (!(e instanceof RuntimeException)) {
            return null;
        }
        String text = e.getMessage();
        // A cheap prefix check, so ordinary messages skip JSON parsing.
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            if (!object.has("code") || !object.get("code").isJsonPrimitive()) {
                return null;
            }
            // A numeric string also parses, e.g. "401" gives 401. A non-numeric code throws, and
            // the catch below makes the whole result null, so handle falls through to the other
            // mappings.
            int code = object.get("code").getAsInt();
            String message = null;
            if (object.has("message") && !object.get("message").isJsonNull()) {
                message = object.get("message").getAsString();
            }
            if (TextUtils.isEmpty(message)) {
                message = "请求失败";
            }
            return new ResponseThrowable(code, message);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * retrofit2.HttpException 和 RxJava2 适配器自带的 HttpException 都有 code()。
     */
    private static int httpCode(Throwable e) {
        // Both HttpException types carry a status code; anything else yields 0, which handle
        // treats as not an HTTP error.
        if (e instanceof retrofit2.HttpException) {
            return ((retrofit2.HttpException) e).code();
        }
        if (e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
            return ((com.jakewharton.retrofit2.adapter.rxjava2.HttpException) e).code();
        }
        return 0;
    }

    private static String httpMessage(int code) {
        switch (code) {
            case 401:
                return "登录已失效，请重新登录";
            case 403:
                return "服务器拒绝访问";
            case 404:
                return "请求的地址不存在";
            case 408:
            case 504:
                return "服务器响应超时，请稍后重试";
            case 500:
                return "服务器内部错误";
            case 502:
            case 503:
                return "服务器暂时不可用，请稍后重试";
            default:
                // Unlisted statuses show the number itself: 429 gives the text with 429 in
                // parentheses.
                return "网络错误（" + code + "）";
        }
    }
}
