/*
 * Builds Retrofit clients on OkHttp and supplies RxJava transformers that run their calls off the
 * main thread and check server results. Every getInstance overload ends in the three-argument
 * constructor. That constructor fills in default query parameters, attaches the one shared disk
 * cache, adds BaseInterceptor and HttpIntercept, and picks a Gson or decoding converter. The
 * create methods then turn service interfaces into proxies on that Retrofit. A static map of base
 * URLs, filled from outside, feeds the trade domain switch that is used when
 * AppContext.isQiHuoTao() is true.
 */
package com.zentalia.futures.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.data.remote.FuturesHttpService;
import com.zentalia.futures.data.remote.LiveHttpService;
import com.zentalia.futures.data.remote.MarketHttpService;
import com.zentalia.futures.data.remote.NewsHttpService;
import com.zentalia.futures.data.remote.TradeHttpService;
import com.zentalia.futures.data.remote.VirHttpService;
import com.zentalia.futures.network.manager.RetrofitUrlManager;
import com.zentalia.library.network.BaseInterceptor;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.RetryWhenNetworkException;
import com.zentalia.library.network.decode.DecodeConverterFactory;
import com.zentalia.library.network.exception.ExceptionBean;
import com.zentalia.library.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpRetrofitClient {
    /**
     * Fallback base URL, used by the overloads that take no url and whenever the given url is null
     * or empty.
     */
    private static String baseUrl = AppConstants.API_USER_URL;
    /**
     * Seconds, applied separately to the read, connect and write timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    private File httpCacheDirectory;
    private Cache cache = null;
    private Retrofit retrofit;
    /**
     * 存储所有接口对应的baseUrl
     */
    private static HashMap<String, String> baseUrlMap = new HashMap<>();

    /**
     * Set only when AppContext.isQiHuoTao() is true at construction and null otherwise, in which
     * case createTradeHttpApi(String) skips its domain switch.
     */
    private RetrofitUrlManager retrofitUrlManager;

    /**
     * One Cache for the OkHttpCache directory, shared by every client.
     */
    private static Cache sharedCache;

    /**
     * The first caller's directory wins, and later calls return the same Cache whatever dir they
     * pass. Synchronized so that two threads arriving first together cannot create two Cache
     * objects over one directory. The size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static synchronized Cache getSharedCache(File dir) {
        if (sharedCache == null) {
            sharedCache = new Cache(dir, 10 * 1024 * 1024);
        }
        return sharedCache;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later setBaseUrlToMap calls write into that
     * map. Passing null makes setBaseUrlToMap, getBaseUrlForKey and createTradeHttpApi(String)
     * throw NullPointerException.
     */
    public static void getAllBaseUrlFromSP(HashMap<String,String> map){
        baseUrlMap=map;
    }


    /**
     * The JVM creates INSTANCE once, on its first use, and class initialization makes that thread
     * safe. It keeps the userToken of that moment, so getInstance() does not hand it out.
     */
    private static class SingletonHolder {
        private static final HttpRetrofitClient INSTANCE = new HttpRetrofitClient();
    }

    /**
     * Like the overloads below, a new client on every call, so the userToken it sends is the one of
     * the user signed in now.
     */
    public static HttpRetrofitClient getInstance() {
        return new HttpRetrofitClient();
    }

    /**
     * These overloads build a new client and connection pool on every call; all of them share one
     * cache.
     */
    public static HttpRetrofitClient getInstance(boolean decode) {
        return new HttpRetrofitClient(decode);
    }

    public static HttpRetrofitClient getInstance(String url) {
        return new HttpRetrofitClient(url);
    }

    public static HttpRetrofitClient getInstance(String url, boolean decode) {
        return new HttpRetrofitClient(url, decode);
    }

    public static HttpRetrofitClient getInstance(String url, boolean decode, Map<String, String> params) {
        return new HttpRetrofitClient(url, decode, params);
    }

    private HttpRetrofitClient() {
        this(baseUrl, false, null);
    }

    private HttpRetrofitClient(boolean decode) {
        this(baseUrl, decode, null);
    }

    private HttpRetrofitClient(String url) {
        this(url, false, null);
    }

    private HttpRetrofitClient(String url, boolean decode) {
        this(url, decode, null);
    }

    private HttpRetrofitClient(String url, boolean decode, Map<String, String> params) {
        // A null or empty url falls back to baseUrl, so Retrofit.Builder.baseUrl below is never
        // handed an empty string, which it would reject.
        url = TextUtils.isEmpty(url) ? baseUrl : url;
        // Caller-supplied params replace the defaults entirely, so none of packtype, s, version or
        // userToken is added to them. The default userToken is read once here, so this client
        // keeps sending the token of the user who was signed in when it was built.
        if (params == null) {
            params = new HashMap<>();
            params.put("packtype", "1001");
            params.put("s", "fir");
            params.put("version", String.valueOf(192));
            params.put("userToken", UserManager.userToken());
        }

        //缓存
        if (httpCacheDirectory == null) {
            // Directory OkHttpCache under the app's cache directory; only the first client's value
            // reaches getSharedCache.
            httpCacheDirectory = new File(FileUtils.getCacheDir(AppContext.getContext()), "OkHttpCache");
        }

        if (cache == null) {
            cache = getSharedCache(httpCacheDirectory);
        }


        HttpIntercept httpIntercept = new HttpIntercept();
        // BaseInterceptor is an application interceptor and runs once per call, before the cache.
        // HttpIntercept is a network interceptor, so OkHttp runs it only for requests that
        // actually reach the network, including each redirect, and not for responses served from
        // cache. The pool keeps up to 8 idle connections, each dropped after 15 idle seconds, and
        // each client gets its own pool.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new BaseInterceptor(params))
                .addNetworkInterceptor(httpIntercept)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15L, TimeUnit.SECONDS));

        // The manager must wrap the builder before build() below, because settings added to the
        // builder afterwards do not reach the built OkHttpClient.
        if(AppContext.isQiHuoTao()){
            retrofitUrlManager = RetrofitUrlManager.getInstance();
            retrofitUrlManager.with(builder);
        }

        OkHttpClient okHttpClient = builder.build();

        // ScalarsConverterFactory is added first, so it converts String and primitive bodies.
        // Retrofit asks the factories in order and falls through to the Gson or decoding factory
        // only for other types.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(decode ? DecodeConverterFactory.create() : GsonConverterFactory.create())
                .baseUrl(url)
                .build();
    }

    /****
     * 设置对应的BaseUrl存储在HashMap
     */
    public static void setBaseUrlToMap(String key, String urlValue) {
        // Overwrites any URL already stored under key.
        baseUrlMap.put(key, urlValue);
    }

    /********************
     * 根据Key获取对应的BaseUrl
     ********************/
    public static String getBaseUrlForKey(String key) {
        // Returns null for a key that was never stored.
        return baseUrlMap.get(key);
    }


    public DefaultHttpService createDefaultApi() {
        return create(DefaultHttpService.class);
    }

    public FuturesHttpService createFuturesHttpApi() {
        return create(FuturesHttpService.class);
    }

    public LiveHttpService createLiveHttpApi() {
        return create(LiveHttpService.class);
    }


    public MarketHttpService createMarketHttpApi() {
        return create(MarketHttpService.class);
    }

    public NewsHttpService createNewsHttpApi() {
        return create(NewsHttpService.class);
    }


    public TradeHttpService createTradeHttpApi() {
        return create(TradeHttpService.class);
    }

    /********************
     * 交易这儿也特殊处理
     ********************/
    public TradeHttpService createTradeHttpApi(String domainKey) {
        // The domain switch runs only when isQiHuoTao() holds and this client created the manager;
        // otherwise this is the same as createTradeHttpApi(). A key missing from baseUrlMap
        // registers an empty string as the trade domain. For example, key "x" that was never set
        // leads to putDomain("trade", "") and saves "" for "x".
        if (AppContext.isQiHuoTao()) {
            if (retrofitUrlManager != null) {
                String url;
                if (baseUrlMap.get(domainKey) == null) {
                    url = "";
                } else {
                    url = baseUrlMap.get(domainKey);
                }
                retrofitUrlManager.putDomain("trade", url);
                TradesManager.saveBaseUrlByKeyForQiHuoTao(domainKey, url);
            }
        }
        return createTradeHttpApi();
    }

    public VirHttpService createVirHttpApi() {
        return create(VirHttpService.class);
    }


    public <T> T create(Class<T> service) {
        // A null class fails here with a plain RuntimeException instead of inside Retrofit.
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        } else {
            return retrofit.create(service);
        }
    }

    private static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext = null;
        SSLSocketFactory ssfFactory = null;
        // 创建一个不验证证书链的证书信任管理器。
        final X509TrustManager[] trustManagers = new X509TrustManager[]{
                new X509TrustManager() {

                    public void checkClientTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                    }

                    public void checkServerTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
        return ssfFactory;
    }


    public static <T> ObservableTransformer<T, T> toThreadSwitch() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the subscription, and with it the request itself, on the io
                // scheduler. unsubscribeOn moves disposal there too, so cancelling a call does not
                // run its cleanup on the main thread. Results and errors are delivered on the
                // Android main thread.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    public static <T> ObservableTransformer<T, T> toThreadSwitch1() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Error handling and retry sit before the scheduler operators, so a retry
                // resubscribes the upstream request on an io thread and only the final outcome
                // reaches the main thread.
                return upstream
                        .onErrorResumeNext(new HttpResponseFunc<T>())
                        .retryWhen(new RetryWhenNetworkException())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 轮询操作
     */
    public static <T> ObservableTransformer<T, T> toPollRequest(final long delay) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                // Each time upstream completes, repeatWhen resubscribes it after delay seconds, so
                // the request repeats until the subscriber disposes. An upstream error is not
                // repeated and ends the chain.
                return upstream.repeatWhen(new Function<io.reactivex.Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(io.reactivex.Observable<Object> objectObservable) throws Exception {
                        return objectObservable.delay(delay, TimeUnit.SECONDS);
                    }
                }).takeUntil(new Predicate<T>() {
                    @Override
                    public boolean test(T t) throws Exception {
                        return false;
                    }
                }).filter(new Predicate<T>() {
                    @Override
                    public boolean test(T t) throws Exception {
                        return true;
                    }
                });
            }
        };
    }

    /**
     * 校验返回结果并取出data
     */
    public static <T> ObservableTransformer<ResultBean<T>, T> toTransformer() {
        return new ObservableTransformer<ResultBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ResultBean<T>> upstream) {
                // Unwraps a ResultBean into its data. A failure is thrown as a RuntimeException
                // whose message is an ExceptionBean serialized to JSON, so downstream handlers
                // recover the code and message by parsing that message. The null-data case must
                // throw because map in RxJava 2 may not return null. The check runs before
                // onErrorResumeNext, so these thrown errors also pass through HttpResponseFunc,
                // and any retry repeats the whole call, this check included.
                return upstream
                        .map(new Function<ResultBean<T>, T>() {
                            @Override
                            public T apply(ResultBean<T> baseBeanResult) throws Exception {
                                ExceptionBean bean = new ExceptionBean();
                                // isOk() is checked first, so a failed result reports the server's
                                // code even when data is also null; 1008 appears only for a
                                // successful result with no data.
                                if (!baseBeanResult.isOk()) {
                                    bean.setCode(baseBeanResult.code);
                                    bean.setMessage(baseBeanResult.info);
                                    throw new RuntimeException(new Gson().toJson(bean));
                                } else if (baseBeanResult.data() == null) {
                                    bean.setCode(1008);
                                    bean.setMessage(baseBeanResult.info);
                                    throw new RuntimeException(new Gson().toJson(bean));
                                } else {
                                    return baseBeanResult.data();
                                }
                            }
                        })
                        .onErrorResumeNext(new HttpResponseFunc<T>())
                        .retryWhen(new RetryWhenNetworkException())
                        .compose(toThreadSwitch());
            }
        };
    }

    /**
     * 校验BaseBean的返回码，结果原样向下传递
     */
    public static <T> ObservableTransformer<T, T> toTransformers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // T must be a BaseBean subtype, because anything else fails the cast with
                // ClassCastException, which map turns into onError. Unlike toTransformer, this
                // checks error_no and error_info, returns the whole object and does no null-data
                // check.
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T baseBeanResult) throws Exception {
                        BaseBean bean = (BaseBean) baseBeanResult;
                        if (!bean.isOk()) {
                            ExceptionBean bean1 = new ExceptionBean();
                            bean1.setCode(bean.error_no);
                            bean1.setMessage(bean.error_info);
                            throw new RuntimeException(new Gson().toJson(bean1));
                        } else {
                            return baseBeanResult;
                        }
                    }
                }).onErrorResumeNext(new HttpResponseFunc<T>())
                        .retryWhen(new RetryWhenNetworkException())
                        .compose(toThreadSwitch());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> toKeepTransformers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Applies only error mapping, retry and thread switching, so every item passes
                // through unchecked, even one that reports failure.
                return upstream
                        .onErrorResumeNext(new HttpResponseFunc<T>())
                        .retryWhen(new RetryWhenNetworkException())
                        .compose(toThreadSwitch());
            }
        };
    }

}
