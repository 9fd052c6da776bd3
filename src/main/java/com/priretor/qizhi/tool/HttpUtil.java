/*
 * Wraps OkHttp to send signed, blocking GET, JSON POST, form POST and multipart POST requests, and
 * returns either a plain result holder or the raw response. Every request method lazily builds one
 * shared client through initOkHttp, attaches the same header set through setHeaders, runs the call
 * on the calling thread, and throws if the call was canceled or the status is not 2xx. On success,
 * all but getResponse copy the code, body text and headers into an OkHttpResponse and close the
 * network response. getSupportHttsClient builds a separate client configured from SSLSocketClient.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priretor.qizhi.bean.User;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
	/**
	 * Values are in milliseconds and are passed with TimeUnit.MILLISECONDS in initOkHttp, so 15 *
	 * 1000 = 15000 ms gives a 15 s connect limit; read is 30 s and write 60 s.
	 */
	static final long CONNECT_TIMEOUT = 15 * 1000;// 设置连接超时
	static final long READ_TIMEOUT = 30 * 1000;// 设置读取超时
	static final long WRITE_TIMEOUT = 60 * 1000;// 设置写入超时
	/**
	 * Stays null until the first request or getOkHttpClient call builds it; after that every
	 * request method reuses this one instance.
	 */
	static OkHttpClient okHttpClient;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	public static final MediaType X_WWW_FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

	private static final MediaType MEDIA_TYPE_IMG = MediaType.parse("image/*");

	/**
	 * APPVER, PL and TIMESTAMP serve both as header names and as the keys in the string that SIGN
	 * is computed from.
	 */
	static final String APPVER = "APPVER";
	static final String SIGN = "SIGN";
	static final String PL = "PL";
	static final String CHANNEL = "CHANNEL";
	static final String CHANNEL_KEY = "UMENG_CHANNEL";
	static final String DEVICE = "DEVICE";
	static final String OS = "OS";
	static final String IMEI = "IMEI";
	static final String MODEL = "MODEL";
	static final String TOKEN = "TOKEN";
	static final String TIMESTAMP = "TIMESTAMP";
	static final String SVTOKEN = "SVTOKEN";
	static final String SVTYPE = "SVTYPE";

	/**
	 * Appended after the last signed pair, so every SIGN value depends on it and the server must
	 * use the same value to verify.
	 */
	public static final String APP_SECERT = "YOUR_APP_SECRET";

	public static final String CHARSET = "utf-8";
	private static String USER_AGENT = "User-Agent";
	/**
	 * Read once when the class loads and sent unchanged as the OS header on every request.
	 */
	public static String OS_VALUE = Build.VERSION.RELEASE;
	static final String PL_NAME = "ANDROID";

	/**
	 * Builds the shared client on first use from the application context and returns it, so
	 * callers get the same instance the request methods use.
	 */
	public static OkHttpClient getOkHttpClient(Context context) throws IOException {
		if (checkOkhttpClientIsNull()) {
			initOkHttp(context.getApplicationContext());
		}
		return okHttpClient;
	}

	// 设置请求头
	private static Request.Builder setHeaders(Context context, Request.Builder builder) {
		// Headers are added in a fixed order, and the signing buffer only ever receives APPVER, PL
		// and TIMESTAMP; TOKEN, device and channel headers are sent but not signed.
		String userAgent = Util.getUserAgent(context);
		builder.header(USER_AGENT, userAgent);

		// After the appends below this holds, for example,
		// "APPVER=3.0.0&PL=ANDROID&TIMESTAMP=1700000000" before the secret is appended.
		StringBuffer bufferForSign = new StringBuffer();
		String versionName = "3.0.0";
		String versionStr = TextUtils.isEmpty(versionName) ? "" : versionName;
		builder.addHeader(APPVER, versionStr);
		bufferForSign.append(APPVER + "=" + versionStr);

		LYSPUtils sharedPreferenceHelper = new LYSPUtils(context);
		// Falls back to 0 when no stored value exists, so YKVER is then sent as "0".
		int version_code = sharedPreferenceHelper.getInt("version_codes", 0);
		builder.addHeader("YKVER", version_code + "");
		// 获取渠道
		String channel = "priretor";
		builder.addHeader(CHANNEL, channel);
		builder.addHeader(PL, PL_NAME);
		bufferForSign.append("&" + PL + "=" + PL_NAME);

		// Token
		User currentUser = ConfigureManager.getInstance().getCurrentUser(context);// 用户保存token
		// A logged-in user's non-empty token takes precedence; otherwise the guest token is used,
		// and if both are empty no TOKEN header is added at all.
		if (currentUser != null && !TextUtils.isEmpty(currentUser.getToken())) {
			builder.addHeader(TOKEN, currentUser.getToken());
		} else {
			String sToken = ConfigureManager.getInstance().getToken(context);// 游客模式保存Token
			if (!TextUtils.isEmpty(sToken)) {
				builder.addHeader(TOKEN, sToken);
			}

		}
		// Whole seconds since the epoch: 1700000123456 ms divided by 1000 gives "1700000123",
		// which is both sent and signed, so the two always match.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		builder.addHeader(TIMESTAMP, timestamp);
		bufferForSign.append("&" + TIMESTAMP + "=" + timestamp);
		// The digest input is the buffer plus the secret with no separator, e.g.
		// "...&TIMESTAMP=1700000123" immediately followed by the secret text.
		String sign = Util.getMessageDigest(bufferForSign.append(APP_SECERT).toString().getBytes());
		builder.addHeader(SIGN, sign);

		// 设备号

		String deviceToken = Util.getDeviceToken(context);
		// DEVICE and SVTOKEN are both filled from this one device token value.
		builder.addHeader(DEVICE, deviceToken);
		builder.addHeader(OS, OS_VALUE);
		builder.addHeader(IMEI, Util.getIMEI(context));
		builder.addHeader(MODEL, android.os.Build.MODEL);
		builder.addHeader(SVTYPE, Util.getDevicePushType());
		builder.addHeader(SVTOKEN, deviceToken);

		// The TOKEN entry in this log prints the user object itself, or an empty string when there
		// is no user, rather than the header value actually sent.
		LogUtil.d("请求头:\n" + USER_AGENT + '=' + userAgent + ", \n" + APPVER + '=' + versionName + ", \n" + CHANNEL + '=' + channel + ", \n" + PL + '=' + PL_NAME
				+ ", \n" + TIMESTAMP + '=' + timestamp + ", \n" + SIGN + '=' + sign + ", \n" + DEVICE + '=' + deviceToken + ", \n" + OS + '=' + OS_VALUE + ", \n" + IMEI
				+ '=' + Util.getIMEI(context) + ", \n" + MODEL + '=' + android.os.Build.MODEL + ", \n" + TOKEN + '=' + (currentUser == null ? "" : currentUser) + ", \n" + SVTYPE
				+ '=' + Util.getDevicePushType() + ", \n" + SVTOKEN + '=' + deviceToken);
		return builder;
	}

	/**
	 * Only timeouts are configured, and the passed context is not read.
	 */
	private static void initOkHttp(Context context) throws IOException {

		OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder();
		// 设置超时
		mClientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS).writeTimeout(WRITE_TIMEOUT,
				TimeUnit.MILLISECONDS);

		okHttpClient = mClientBuilder.build();
	}

	/**
	 * Blocking GET: the canceled check runs before the status check, and a non-2xx response is
	 * closed before the IOException is thrown.
	 */
	public static OkHttpResponse get(Context context, String url) throws IOException {
		if (checkOkhttpClientIsNull()) {
			initOkHttp(context.getApplicationContext());
		}

		LogUtil.d("请求地址:\nMethod=get \nRequest Url=" + url);
		OkHttpResponse okHttpResponse = new OkHttpResponse();
		Request okhttpRequest = setHeaders(context, new Request.Builder().url(url)).build();

		Call okhttpCall = okHttpClient.newCall(okhttpRequest);
		Response okhttpResponse = okhttpCall.execute();
		if (okhttpCall.isCanceled()) {
			throw new RequestCanceledException("Canceled!");
		} else if (!okhttpResponse.isSuccessful()) {
			okhttpResponse.close();
			throw new IOException("Request get url " + url + " unsuccess.");
		}

		// Reaching here means the status was 2xx, so the stored code is always in 200..299; the
		// body is read fully into a string, which consumes the stream.
		okHttpResponse.setCode(okhttpResponse.code());
		okHttpResponse.setBody(okhttpResponse.body().string());
		okHttpResponse.setHeaders(okhttpResponse.headers());
		LogUtil.d("响应头:\n" + Util.mapToJson(okhttpResponse.headers().toMultimap()));
		if (okhttpResponse.body() != null) {
			okhttpResponse.body().close();
		}
		okhttpResponse.close();
		return okHttpResponse;
	}

	/**
	 * Unlike get, this returns the open response without reading or closing it, so the caller owns
	 * the body and must close it.
	 */
	public static Response getResponse(Context context, String url) throws IOException {
		if (checkOkhttpClientIsNull()) {
			initOkHttp(context.getApplicationContext());
		}

		LogUtil.d("请求地址:\nMethod=get \nRequest Url=" + url);
		Request okhttpRequest = setHeaders(context, new Request.Builder().url(url)).build();

		Call okhttpCall = okHttpClient.newCall(okhttpRequest);
		Response okhttpResponse = okhttpCall.execute();
		if (okhttpCall.isCanceled()) {
			throw new RequestCanceledException("Canceled!");
		} else if (!okhttpResponse.isSuccessful()) {
			okhttpResponse.close();
			throw new IOException("Request get url " + url + " unsuccess.");
		}

		LogUtil.d("响应头:\n" + Util.mapToJson(okhttpResponse.headers().toMultimap()));
		return okhttpResponse;
	}

	/**
	 * Sends param verbatim as a UTF-8 JSON body; the text is not validated, and the response is
	 * handled exactly as in get.
	 */
	public static OkHttpResponse post(Context context, String url, String param) throws IOException {
		if (checkOkhttpClientIsNull()) {
			initOkHttp(context.getApplicationContext());
		}
		LogUtil.d("请求地址:\nMethod=post json \nRequest Url=" + url + "\nParam=" + param);
		OkHttpResponse okHttpResponse = new OkHttpResponse();
		RequestBody jsonBody = RequestBody.create(JSON, param);
		Request okhttpRequest = setHeaders(context, new Request.Builder().url(url).post(jsonBody)).build();

		Call okhttpCall = okHttpClient.newCall(okhttpRequest);
		Response okhttpResponse = okhttpCall.execute();
		if (okhttpCall.isCanceled()) {
			throw new RequestCanceledException("Canceled!");
		} else if (!okhttpResponse.isSuccessful()) {
			okhttpResponse.close();
			throw new IOException("Request post json url " + url + " unsuccess.");
		}
		okHttpResponse.setCode(okhttpResponse.code());
		okHttpResponse.setBody(okhttpResponse.body().string());
		okHttpResponse.setHeaders(okhttpResponse.headers());
		LogUtil.d("响应头:\n" + Util.mapToJson(okhttpResponse.headers().toMultimap()));
		if (okhttpResponse.body() != null) {
			okhttpResponse.body().close();
		}
		okhttpResponse.close();
		return okHttpResponse;
	}

	/**
	 * Form body comes from encodeParameters, so a null map sends an empty body rather than
	 * failing.
	 */
	public static OkHttpResponse post(Context context, String url, HashMap<String, String> map) throws IOException {
		if (checkOkhttpClientIsNull()) {
			initOkHttp(context.getApplicationContext());
		}
		LogUtil.d("请求地址:\nMethod=post form \nRequest Url=" + url + "\nParam=" + Util.stringMapToJson(map));
		OkHttpResponse okHttpResponse = new OkHttpResponse();
		RequestBody params = RequestBody.create(X_WWW_FORM_URLENCODED, encodeParameters(map));
		Request okhttpRequest = setHeaders(context, new Request.Builder().url(url).post(params)).build();

		Call okhttpCall = okHttpClient.newCall(okhttpRequest);
		Response okhttpResponse = okhttpCall.execute();
		if (okhttpCall.isCanceled()) {
			throw new RequestCanceledException("Canceled!");
		} else if (!okhttpResponse.isSuccessful()) {
			okhttpResponse.close();
			throw new IOException("Request post json url " + url + " unsuccess.");
		}
		okHttpResponse.setCode(okhttpResponse.code());
		okHttpResponse.setBody(okhttpResponse.body().string());
		okHttpResponse.setHeaders(okhttpResponse.headers());
		LogUtil.d("响应头:\n" + Util.mapToJson(okhttpResponse.headers().toMultimap()));
		if (okhttpResponse.body() != null) {
			okhttpResponse.body().close();
		}
		okhttpResponse.close();
		return okHttpResponse;
	}

	/**
	 * Builds a multipart/form-data body from text fields and files; null or empty maps simply
	 * contribute no parts, so both may be absent.
	 */
	public static OkHttpResponse post(Context context, String url, HashMap<String, String> params, Map<String, File> files) throws IOException {
		if (checkOkhttpClientIsNull()) {
			initOkHttp(context.getApplicationContext());
		}
		// Logs through Logger rather than LogUtil, and omits the parameters that the other methods
		// include.
		Logger.d("Method=post form \nRequest Url=" + url);
		OkHttpResponse okHttpResponse = new OkHttpResponse();
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);


		//遍历 param 表单参数部分
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				builder.addFormDataPart(key, params.get(key));
			}
		}

		//文件处理
		if(files != null && !files.isEmpty()){
			for (String key : files.keySet()) {
				RequestBody imageBody = RequestBody.create(MEDIA_TYPE_IMG, files.get(key));
				builder.addFormDataPart(key, files.get(key).getName(), imageBody);
			}
		}
		RequestBody multiPartBody = builder.build();
		Request okhttpRequest = setHeaders(context, new Request.Builder().url(url).post(multiPartBody)).build();

		Call okhttpCall = okHttpClient.newCall(okhttpRequest);
		Response okhttpResponse = okhttpCall.execute();
		if (okhttpCall.isCanceled()) {
			throw new RequestCanceledException("Canceled!");
		} else if (!okhttpResponse.isSuccessful()) {
			okhttpResponse.close();
			throw new IOException("Request post json url " + url + " unsuccess.");
		}
		okHttpResponse.setCode(okhttpResponse.code());
		okHttpResponse.setBody(okhttpResponse.body().string());
		okHttpResponse.setHeaders(okhttpResponse.headers());
		LogUtil.d("响应头:\n" + Util.mapToJson(okhttpResponse.headers().toMultimap()));
		if (okhttpResponse.body() != null) {
			okhttpResponse.body().close();
		}
		okhttpResponse.close();
		return okHttpResponse;
	}

	/**
	 * Produces key=value pairs URL-encoded in UTF-8, each followed by '&', so {"a":"x y"} yields
	 * "a=x+y&" with a trailing separator; a null map yields zero bytes.
	 */
	private static byte[] encodeParameters(Map<String, String> params) {
		if (params == null) {
			return new byte[0];
		}

		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), CHARSET));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(CHARSET);
		} catch (UnsupportedEncodingException uee) {
			// UTF-8 is always supported on the platform, so this wrapping exception is not
			// expected in practice.
			throw new RuntimeException("Encoding not supported: " + CHARSET, uee);
		}
	}

	/**
	 * Plain holder filled by the request methods after the network response is closed, so the body
	 * remains readable afterward.
	 */
	public static class OkHttpResponse {

		Headers headers;
		String body;
		int code;

		public Headers getHeaders() {
			return headers;
		}

		public void setHeaders(Headers headers) {
			this.headers = headers;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

	}

	/**
	 * Loads each stream as an X.509 certificate into an in-memory key store, builds a trust
	 * manager from that store, and returns {SSLSocketFactory, X509TrustManager} in that order; any
	 * exception is printed and null is returned.
	 */
	private static Object[] setCertificates(InputStream... certificates) {

		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty store, so only the supplied certificates end up
			// in it.
			keyStore.load(null);
			int i = 0;

			for (InputStream certificate : certificates) {
				// Aliases are the stream positions "0", "1", "2" and so on, which keeps entries
				// distinct even when certificates repeat.
				String certificateAlias = Integer.toString(i++);
				keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
				try {
					if (certificate != null)
						certificate.close();
				} catch (IOException e) {
				}
			}
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			// The code requires exactly one X509TrustManager; any other result throws, which the
			// outer catch turns into a null return.
			if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
				throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
			}
			final X509TrustManager mTrustManager = (X509TrustManager) trustManagers[0];

			// 安全套接字协议的实例 (TLS)

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { mTrustManager }, new SecureRandom());
			SSLSocketFactory mSSLSocketFactory = sslContext.getSocketFactory();
			return new Object[] { mSSLSocketFactory, mTrustManager };
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}

	/**
	 * Null means initOkHttp has not run yet; every request method checks this first.
	 */
	private static boolean checkOkhttpClientIsNull() {
		return okHttpClient == null;
	}

	/**
	 * Creates a fresh client on every call instead of reusing the shared one, with 15 s connect
	 * and 60 s read and write limits, and the SSL socket factory, trust manager and hostname
	 * verifier supplied by SSLSocketClient.
	 */
	public static OkHttpClient getSupportHttsClient() {
		return new OkHttpClient().newBuilder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
				.hostnameVerifier(SSLSocketClient.getHostnameVerifier())
				.build();
	}
}
