/*
 * Downloads an APK through a Retrofit DownAppService and streams it into the file
 * zentalia/zentalia.apk under external storage. The OkHttp client carries a JsDownloadInterceptor
 * built with the same listener. Problems before or during writing are reported to that listener as
 * text. The request runs on the io scheduler and the file write on the computation scheduler. The
 * caller's Observer receives the stream on the main thread only after the file is written.
 */
package com.zentalia.futures.util;

import android.os.Environment;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.zentalia.futures.model.main.api.DownAppService;
import com.zentalia.futures.model.main.api.DownloadListener;
import com.zentalia.futures.model.main.api.JsDownloadInterceptor;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class DownloadUtil {
    public static final String Zentalia = "zentalia";
    protected DownAppService mApi;
    private DownloadListener downloadListener;
    /**
     * Static, so it is shared by every instance and replaced by each downloadFile call; it points
     * at the most recent download target.
     */
    public static File mFile;

    public DownloadUtil(String baseUrl, DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        if (mApi == null) {
            JsDownloadInterceptor interceptor = new JsDownloadInterceptor(this.downloadListener);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();
            mApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DownAppService.class);
        }
    }

    /**
     * 下载DownAppApk
     *
     * @param url
     * @param subscriber
     */
    public void downloadFile(String url, Observer<InputStream> subscriber) {
        // Requires mounted external storage; otherwise the listener is told and no request is
        // made.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadListener.onFailure("请插入SD卡或者设置读卡权限");
            return;
        }
        File destDir = new File(Environment.getExternalStorageDirectory() + File.separator + Zentalia);
        // For example, with storage at /sdcard this is /sdcard/zentalia/zentalia.apk, and each
        // download overwrites it.
        mFile = new File(destDir + File.separator + Zentalia + ".apk");
        try {
            // Building this log message calls mkdirs, so the directory may already exist by the
            // check below; any exception here is ignored.
            ELogUtils.e("DownloadUtil" + destDir.getAbsolutePath() + "||" + destDir.exists() + " || " + destDir.mkdirs());
        } catch (Exception e) {
        }
        // If the directory is still missing and cannot be created, the download is abandoned with
        // a failure message.
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                downloadListener.onFailure("存储路径为空了");
                return;
            }
        }
        if (mApi == null) {
            downloadListener.onFailure("下载接口为空");
            return;
        }
        mApi.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        // 阻塞直到写完apk退出
                        writeFile(inputStream, downloadListener);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 将下载的内容写入文件
     *
     * @param inputStream    内容返回的流
     * @param downloadListener 回调监听
     */
    private void writeFile(InputStream inputStream, DownloadListener downloadListener) {
        // Copies the stream into mFile in 1024-byte chunks. Errors go to the listener as
        // "FileNotFoundException" or "IOException" and are not rethrown, so the Rx chain still
        // goes on to the subscriber.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFile);
            byte[] byt = new byte[1024];
            int end;
            // read returns -1 at the end of the stream, and each write uses only the bytes
            // actually read; for example, a final read of 300 bytes writes 300, not 1024.
            while ((end = inputStream.read(byt)) != -1) {
                fos.write(byt, 0, end);
            }
            inputStream.close();
            fos.close();
        } catch (FileNotFoundException e) {
            downloadListener.onFailure("FileNotFoundException");
        } catch (IOException e) {
            downloadListener.onFailure("IOException");
        } finally {
            // Closes both streams in every case, including after a failed copy.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
