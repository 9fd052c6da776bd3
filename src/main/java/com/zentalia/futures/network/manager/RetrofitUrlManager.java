/*
 * Rewrites the scheme, host and port of outgoing OkHttp requests at run time, choosing the target
 * by the value of a marker header. One shared instance holds a map from header value to parsed
 * base URL. putDomain fills the map, and the interceptor installed by with() reads it through
 * processRequest for every request. Because the map is looked up per request, a putDomain call
 * takes effect on the next request sent.
 */
package com.zentalia.futures.network.manager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 运行时切换请求的域名：接口方法带 "Domain-Name: key" 头时，请求的协议、主机和端口
 * 换成 putDomain(key, url) 存入的地址（路径不变），并去掉这个头。
 * 没有这个头、或 key 没有可用的地址时，请求原样发出。
 */
public class RetrofitUrlManager {

    public static final String DOMAIN_NAME = "Domain-Name";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile RetrofitUrlManager instance;

    /**
     * Guarded by synchronizing on the map itself, because putDomain may run on any thread while
     * OkHttp threads read the map.
     */
    private final Map<String, HttpUrl> domains = new HashMap<>();

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitUrlManager.class) {
                if (instance == null) {
                    instance = new RetrofitUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 给 OkHttpClient.Builder 装上切换域名的拦截器。
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // Added as an application interceptor, so the rewritten request is the one OkHttp goes on
        // to send.
        return builder.addInterceptor(interceptor);
    }

    /**
     * 存入 key 对应的地址；地址为空或无法解析时，去掉 key 原有的地址。
     */
    public void putDomain(String domainName, String domainUrl) {
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, which takes
        // the removal branch just like a null argument.
        HttpUrl url = domainUrl == null ? null : HttpUrl.parse(domainUrl);
        synchronized (domains) {
            if (url == null) {
                domains.remove(domainName);
            } else {
                domains.put(domainName, url);
            }
        }
    }

    public Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        // The header is stripped whenever it is present, whether or not a URL is stored for the
        // key, so it is never sent to the server.
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain;
        synchronized (domains) {
            domain = domains.get(domainName);
        }
        if (domain != null) {
            // Only the scheme, host and port come from the stored URL, and any path in it is
            // ignored. A request for path /quote with query id=1, sent against a stored base with
            // scheme https, host h and port 8443, keeps /quote?id=1 and swaps only those three
            // parts.
            HttpUrl newUrl = request.url().newBuilder()
                    .scheme(domain.scheme())
                    .host(domain.host())
                    .port(domain.port())
                    .build();
            builder.url(newUrl);
        }
        return builder.build();
    }
}
