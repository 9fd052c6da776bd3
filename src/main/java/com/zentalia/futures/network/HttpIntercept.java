/*
 * Appends the fixed query parameters packType, version and s to the URL of each request before
 * passing it down the chain.
 */
package com.zentalia.futures.network;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpIntercept implements Interceptor {


    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // Joins with "&" when the URL already has a query, for example "/a?x=1" becomes
        // "/a?x=1&packType=1001&version=192&s=fir".
        url = url.contains("?") ?        url + "&" :        url + "?";
        url = url + "packType=1001&version=" + 192 + "&s=fir";
        Request.Builder builder = request.newBuilder().url(url);
        request = builder.build();
        return chain.proceed(request);
    }

}
