/*
 * Retrofit endpoint that streams a file from a full URL as an Observable ResponseBody, without
 * buffering the whole body in memory.
 */
package com.zentalia.futures.model.main.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownAppService {

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
