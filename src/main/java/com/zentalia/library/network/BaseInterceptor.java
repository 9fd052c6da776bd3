/*
 * OkHttp interceptor that appends a fixed set of query parameters to every request URL. It
 * rebuilds the request only when at least one parameter was added.
 */
package com.zentalia.library.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器：把构造时给定的参数（packtype、s、version、userToken 等）作为查询参数加到每个请求的 URL 上。
 * 请求体不动（加密/JSON 的请求体保持原样）。URL 里已有同名参数时不重复添加，值为 null 的参数跳过。
 */
public class BaseInterceptor implements Interceptor {

    private final Map<String, String> params;

    public BaseInterceptor(Map<String, String> params) {
        // Copied at construction, so later changes to the caller's map do not reach requests; null
        // gives no parameters.
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        boolean changed = false;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // The check reads the original URL, so a value already in it wins: version=2 in the
            // URL stays when the map holds version=3.
            if (name == null || value == null || url.queryParameter(name) != null) {
                continue;
            }
            builder.addQueryParameter(name, value);
            changed = true;
        }
        if (changed) {
            request = request.newBuilder().url(builder.build()).build();
        }
        return chain.proceed(request);
    }
}
