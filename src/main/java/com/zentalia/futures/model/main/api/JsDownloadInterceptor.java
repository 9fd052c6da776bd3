/*
 * OkHttp interceptor that lets the request proceed and then wraps the response body in
 * DownloadResponseBody. The wrapper's source counts the bytes as the consumer reads them. Progress
 * is therefore reported only while the body is being consumed, on whatever thread reads it, not
 * when intercept returns. Content type and length are forwarded unchanged from the original body.
 */
package com.zentalia.futures.model.main.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度拦截器：把响应体包一层，读取时向 DownloadListener 报告：第一次读到数据前 onStart，
 * 百分比（0-100，需要响应给出长度）变化时 onProgress，读完时 onFinish。
 */
public class JsDownloadInterceptor implements Interceptor {

    private final DownloadListener downloadListener;

    public JsDownloadInterceptor(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response with no body, or an interceptor built without a listener, passes through
        // unchanged.
        if (response.body() == null || downloadListener == null) {
            return response;
        }
        return response.newBuilder()
                .body(new DownloadResponseBody(response.body(), downloadListener))
                .build();
    }

    private static class DownloadResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final DownloadListener listener;
        private BufferedSource bufferedSource;

        DownloadResponseBody(ResponseBody responseBody, DownloadListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is built once and cached, so repeated source() calls share one
            // byte count instead of starting over.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(progressSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                private long totalRead;
                // Starts at -1 so the first computed percentage is always reported, even when it
                // is 0.
                private int lastProgress = -1;
                private boolean started;
                private boolean finished;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    if (!started) {
                        started = true;
                        // onStart fires on the first read call, before any bytes have arrived.
                        listener.onStart();
                    }
                    long read = super.read(sink, byteCount);
                    // contentLength is -1 when the length is unknown. In that case no progress is
                    // reported, but onStart and onFinish still fire.
                    long length = responseBody.contentLength();
                    if (read != -1) {
                        totalRead += read;
                        if (length > 0) {
                            // Multiplying before dividing keeps integer precision: 2500 of 10000
                            // bytes gives 250000 / 10000 = 25. Because of the lastProgress check,
                            // each percentage value is reported at most once in a row.
                            int progress = (int) (totalRead * 100 / length);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onProgress(progress);
                            }
                        }
                    } else if (!finished) {
                        finished = true;
                        listener.onFinish();
                    }
                    return read;
                }
            };
        }
    }
}
