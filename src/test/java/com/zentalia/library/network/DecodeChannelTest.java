/*
 * Runs the app's network stack end to end against a local HTTP server. setUp starts a JDK
 * HttpServer on a free loopback port; its handler records each request and replies with the
 * current status and answer. It then wires a Retrofit client onto that server with the same
 * converters, call adapter and interceptors the app uses. Each test sets status and answer, passes
 * the call through checked (which adds the result check, the error mapping and the retry policy)
 * and reads the outcome with blockingFirst or failure. The last test skips the server and feeds a
 * refused connection straight into the error chain to count retries.
 */
package com.zentalia.library.network;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.sun.net.httpserver.HttpServer;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.network.HttpIntercept;
import com.zentalia.library.network.decode.DecodeConverterFactory;
import com.zentalia.library.network.exception.ExceptionBean;
import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.utils.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The decode channel as HttpRetrofitClient builds it (scalars, RxJava 2 adapter, DecodeConverterFactory,
 * BaseInterceptor + the app's HttpIntercept) against a server on 127.0.0.1 that answers in the fixed
 * encoding, and the failures the presenters receive as ResponseThrowable.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodeChannelTest {

    /**
     * Single endpoint for the HTTP tests; the handler answers the same way for any path, so only
     * the request details it records matter.
     */
    interface MineApi {
        @POST("userfut/phone/getmineinfo.ashx")
        Observable<MineBean> getMineInfo(@Body Map<String, Object> requestContext);
    }

    private HttpServer server;
    /**
     * Counts requests the handler served, so tests can prove a failure was not retried.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * The handler runs on the server's own thread, so what it records is held in atomics and the
     * reply settings in volatile fields, visible across threads.
     */
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    /**
     * Status and body for the next reply; tests change them between calls, and the defaults give
     * an empty 200 reply.
     */
    private volatile int status = 200;
    private volatile String answer = "";
    private MineApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back later for the base URL, so runs never
        // compete for a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            query.set(exchange.getRequestURI().getRawQuery());
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // The body is kept as text so the JSON Retrofit sent can be compared exactly.
            body.set(read(exchange.getRequestBody()));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Params given to BaseInterceptor; the first test expects both in the query string, not in
        // the body.
        Map<String, String> params = new HashMap<>();
        params.put("packtype", "1001");
        params.put("userToken", "tok-1");
        // OkHttp runs application interceptors before network interceptors, so HttpIntercept sees
        // the request after BaseInterceptor has changed it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor(params))
                .addNetworkInterceptor(new HttpIntercept())
                .build();
        // ScalarsConverterFactory converts only strings, primitives and their boxes, so the
        // MineBean reply and the map body fall through to DecodeConverterFactory.
        api = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(DecodeConverterFactory.create())
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .build()
                .create(MineApi.class);
    }

    @After
    public void tearDown() {
        // Stops with no grace period so the port is freed before the next test's setUp.
        server.stop(0);
    }

    /** What the server sends: the fixed encoding, written here with the JDK's own URL-safe encoder. */
    private static String encode(String json) {
        // No '=' padding is written, so the decoding side must accept lengths that are not a
        // multiple of four.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads in 1024-byte chunks until read returns -1; an empty body gives an empty string.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        // Decoding only after all bytes are in keeps a multi-byte UTF-8 character split across two
        // chunks intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The result check of HttpRetrofitClient.toTransformers (error_no != 0 → ExceptionBean JSON), then its error chain. */
    private static <T> Observable<T> checked(Observable<T> upstream) {
        // The cast requires T to be a BaseBean subtype such as MineBean.
        return upstream.map(new Function<T, T>() {
            @Override
            public T apply(T t) {
                BaseBean bean = (BaseBean) t;
                // A bean that is not ok becomes an error whose message is ExceptionBean JSON
                // carrying error_no and error_info, so the server's code and text can be read
                // back; the second test expects code 5 and its message unchanged.
                if (!bean.isOk()) {
                    ExceptionBean e = new ExceptionBean();
                    e.setCode(bean.error_no);
                    e.setMessage(bean.error_info);
                    throw new RuntimeException(new Gson().toJson(e));
                }
                return t;
            }
        }).onErrorResumeNext(new HttpResponseFunc<T>()).retryWhen(new RetryWhenNetworkException());
    }

    private static ResponseThrowable failure(Observable<?> observable) throws InterruptedException {
        TestObserver<?> observer = observable.test();
        // Fails the test if no terminal event arrives within ten seconds instead of hanging.
        assertTrue(observer.await(10, TimeUnit.SECONDS));
        observer.assertNoValues();
        assertEquals(1, observer.errorCount());
        // Exactly one error and no values are required first; the cast then fails the test if
        // anything other than a ResponseThrowable got through.
        return (ResponseThrowable) observer.errors().get(0);
    }

    @Test
    public void encodedAnswerIsDecodedAndRequestCarriesJsonAndParams() {
        // error_no 0 passes the check in checked, so the bean is emitted.
        answer = encode("{\"error_no\":0,\"customerPhone\":\"400-820-8820\",\"userName\":\"张三\",\"hasPassword\":1}");
        MineBean bean = checked(api.getMineInfo(Collections.<String, Object>singletonMap("userToken", "tok-1")))
                .blockingFirst();
        assertEquals("400-820-8820", bean.getCustomerPhone());
        assertEquals("张三", bean.getUserName());
        assertEquals("application/json; charset=UTF-8", contentType.get());
        // Only the map passed to the call is in the body; the interceptor params travel in the
        // query instead.
        assertEquals("{\"userToken\":\"tok-1\"}", body.get());
        // Both sets must be present: lowercase packtype and userToken from the map given to
        // BaseInterceptor, and the packType, version and s sequence.
        assertTrue(query.get(), query.get().contains("packtype=1001") && query.get().contains("userToken=tok-1")
                && query.get().contains("packType=1001&version=192&s=fir"));
        // the socket frames and upload params use the same encoding as the server's answers
        assertEquals(encode("{\"msgType\":\"0\",\"content\":\"心跳\"}"),
                EncryptUtils.encryptMode("{\"msgType\":\"0\",\"content\":\"心跳\"}"));
        // A null input gives an empty string rather than an exception.
        assertEquals("", EncryptUtils.encryptMode(null));
    }

    @Test
    public void serverErrorArrivesWithItsCodeAndMessage() throws Exception {
        answer = encode("{\"error_no\":5,\"error_info\":\"密码错误\"}");
        ResponseThrowable e = failure(checked(api.getMineInfo(Collections.<String, Object>emptyMap())));
        assertEquals(5, e.code);
        assertEquals("密码错误", e.message);
        // One hit proves a server-side error, once mapped, is not retried.
        assertEquals(1, hits.get());
    }

    @Test
    public void httpAndParseFailuresAreMappedWithoutRetry() throws Exception {
        // The handler reads status and answer per request, so changing them between the two calls
        // gives each its own reply.
        status = 500;
        answer = "oops";
        ResponseThrowable http = failure(checked(api.getMineInfo(Collections.<String, Object>emptyMap())));
        assertEquals(HttpResponseFunc.HTTP_ERROR, http.code);
        assertEquals("服务器内部错误", http.message);

        status = 200;
        // A 200 reply that is not in the fixed encoding fails in the converter and maps to
        // PARSE_ERROR.
        answer = "{not encoded";
        ResponseThrowable parse = failure(checked(api.getMineInfo(Collections.<String, Object>emptyMap())));
        assertEquals(HttpResponseFunc.PARSE_ERROR, parse.code);
        assertEquals("数据解析错误", parse.message);
        // Two hits for two calls: neither the HTTP nor the parse failure was retried.
        assertEquals(2, hits.get());
    }

    @Test
    public void connectFailuresAreRetriedThenReportedToTheSubscriber() throws Exception {
        final AtomicInteger attempts = new AtomicInteger();
        // defer builds a fresh error source per subscription, so each retry resubscribes here and
        // bumps attempts.
        Observable<String> refused = Observable.defer(() -> {
            attempts.incrementAndGet();
            return Observable.<String>error(new ConnectException("Connection refused"));
        });
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<ResponseThrowable> error = new AtomicReference<>();
        // The same error chain as checked, without the server: the ConnectException maps to
        // NETWORK_ERROR, which RetryWhenNetworkException retries.
        refused.onErrorResumeNext(new HttpResponseFunc<String>())
                .retryWhen(new RetryWhenNetworkException())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(ResponseThrowable throwable) {
                        error.set(throwable);
                        done.countDown();
                    }
                });
        // The latch is counted down only in onError, so the wait succeeds only once the retries
        // have ended in an error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Four attempts: the first subscription plus three retries, after which the error reaches
        // the subscriber.
        assertEquals(4, attempts.get());
        assertEquals(HttpResponseFunc.NETWORK_ERROR, error.get().code);
        assertEquals("网络连接失败，请检查网络后重试", error.get().message);
    }
}
