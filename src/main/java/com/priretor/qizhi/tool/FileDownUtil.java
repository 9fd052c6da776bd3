/*
 * Runs one HTTP download at a time through an AsyncTask and hands the response body stream to a
 * DownLoadCallBack. downLoad cancels any running task first and then starts a new DownloadFile.
 * The callback's start runs before the request and downLoaded runs after it, both on the main
 * thread. Once the stream is delivered, the callback owns it.
 */
package com.priretor.qizhi.tool;

import android.os.AsyncTask;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileDownUtil {

    private static FileDownUtil util;

    private FileDownUtil(){

    }

    public static FileDownUtil getInstance(){
        if(util == null){
            synchronized (FileDownUtil.class){
                if(util == null){
                    util = new FileDownUtil();
                }
            }
        }
        return util;
    }

    DownloadFile downloadFile;
    public void downLoad(String url, DownLoadCallBack downLoadCallBack){
        // Cancelling first keeps only the newest request alive; the cancelled task delivers no
        // result to its callback.
        cancel();
        downloadFile = new DownloadFile(downLoadCallBack);
        downloadFile.execute(url);
    }

    public void cancel(){
        if(downloadFile != null){
            downloadFile.cancel(true);
            downloadFile = null;
        }
    }

    class DownloadFile extends AsyncTask<String, Integer, InputStream> {
        DownLoadCallBack downLoadCallBack;
        public DownloadFile(DownLoadCallBack downLoadCallBack){
            this.downLoadCallBack = downLoadCallBack;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downLoadCallBack.start();
        }

        @Override
        protected InputStream doInBackground(String... urls) {
            try{
                OkHttpClient client = HttpUtil.getSupportHttsClient();
                Request request = new Request.Builder().url(urls[0]).build();
                Call call = client.newCall(request);
                okhttp3.Response response = call.execute();
                // A non-2xx response is closed here and reported as null, the same as a thrown
                // exception.
                if(!response.isSuccessful()){
                    response.close();
                    return null;
                }
                // The body is left open so the callback can read it, and closing it is up to the
                // receiver.
                return response.body().byteStream();
            }catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            downLoadCallBack.downLoaded(inputStream);
        }

        @Override
        protected void onCancelled(InputStream inputStream) {
            super.onCancelled(inputStream);
            // After cancel(true), onPostExecute is skipped, so any stream produced anyway is
            // closed here instead.
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch (Exception e){
                }
            }
        }
    }
}
