/*
 * Runs one HTTP request off the main thread through HttpUtil, of the kind chosen by the flag given
 * at construction, and hands the outcome to a Handler as a Message. Before any request it checks
 * airplane mode and connectivity. A successful message carries the flag as what and the
 * HttpUtil.OkHttpResponse as obj. Every failure, including server codes rejected by
 * checkUserUseful, carries EXCEPTION and the exception. The same message is also the task's return
 * value.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.broadcast.GlobalBroadcastReceiver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CustomAsyncTask extends AsyncTask<Object, Object, Object>{
    private static final String TAG = "CustomAsyncTask";
    /**
     * Request kinds for the flag. params[0] is the URL for each kind; params[1] is the raw body
     * string for POST_RAW or a HashMap of form fields for the two form posts, and params[2] is a
     * Map for POSTFILE.
     */
    public static final int GET = 2000;
    public static final int POST_RAW = 1000;
    public static final int POSTFILE = 1002;
    public static final int POST_X_WWW_FORM_URLENCODED = 1001;

    /**
     * Message.what for every failure; obj then holds the Throwable.
     */
    public static final int EXCEPTION = 9999;

    private int flag = 0;
    private Handler mHandler;
    private Context mContext;
    public CustomAsyncTask(int flag,Context context ,Handler mHandler){
        this.flag = flag;
        this.mHandler = mHandler;
        this.mContext = context;
    }
    @Override
    protected Object doInBackground(Object... params) {
        Message msg = new Message();
        boolean b = true;
        // check network connect
        //如果是飞行模式，直接返回
        if (NetManager.isInAirplaneMode(mContext)){
            msg.what = EXCEPTION;
            msg.obj = new IOException(mContext.getResources().getString(R.string.airplane_mode));
            b = false;
        }
        // Both checks run, so when airplane mode and a missing connection coincide, the
        // network-error message replaces the airplane one.
        if (!NetManager.isNetConnected(mContext)){
            msg.what = EXCEPTION;
            msg.obj = new IOException(mContext.getResources().getString(R.string.network_error));
            b = false;
        }
        if (!b){
            // The Handler posts the message to its own looper, so handleMessage runs there rather
            // than on this background thread.
            if (mHandler != null){
                mHandler.sendMessage(msg);
            }
            return msg;
        }

        // An unknown flag matches no case and sends a message with what 0 and a null obj.
        switch (flag) {
            case GET: {
                try {
                    HttpUtil.OkHttpResponse okhttpResponse =HttpUtil.get(mContext, String.valueOf(params[0]));
                    LogUtil.d("GET result : "+okhttpResponse.getBody());
                    // what and obj are set before validation, so a throw from checkUserUseful is
                    // caught below and overwrites them with EXCEPTION.
                    msg.what = flag;
                    msg.obj = okhttpResponse;
                    //验证token及响应数据
                    checkUserUseful(okhttpResponse);
                } catch (Exception e) {
                    msg.what = EXCEPTION;
                    msg.obj = e;
                }
                break;
            } case POST_RAW:
            {//post
                try {
                        HttpUtil.OkHttpResponse okhttpResponse = HttpUtil.post(mContext, String.valueOf(params[0]), String.valueOf(params[1]));
                        LogUtil.d("POST_RAW result : "+okhttpResponse.getBody());
                        msg.what = flag;
                        msg.obj = okhttpResponse;
                        checkUserUseful(okhttpResponse);
                }catch (Exception e){
                    msg.what = EXCEPTION;
                    msg.obj = e;
                }
                break;
            }
            case POST_X_WWW_FORM_URLENCODED: {//post
                try {

                    HttpUtil.OkHttpResponse okhttpResponse = HttpUtil.post(mContext, String.valueOf(params[0]), (HashMap) params[1]);
                    LogUtil.d("POST_X_WWW_FORM_URLENCODED result : "+okhttpResponse.getBody());

                    msg.what = flag;
                    msg.obj = okhttpResponse;
                    checkUserUseful(okhttpResponse);
                } catch (Exception e) {
                    msg.what = EXCEPTION;
                    msg.obj = e;
                }
                break;
            }case POSTFILE:
            {
                try {
                    HttpUtil.OkHttpResponse okhttpResponse = HttpUtil.post(mContext, String.valueOf(params[0]), (HashMap) params[1],(Map)params[2]);
                    //验证token及响应数据
                    LogUtil.d("POSTFILE result : "+okhttpResponse.getBody());

                    msg.what = flag;
                    msg.obj = okhttpResponse;
                    checkUserUseful(okhttpResponse);

                } catch (Exception e) {
                    msg.what = EXCEPTION;
                    msg.obj = e;
                }
                break;
            }
        }

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
        Log.i("PreLoadInstance","PreLoadInstance CustomAsyncTask 结束"+params[0]);
        return msg;
    }

    /**
     * 校验响应码；业务码为 201、204、235 时发送对应广播并抛出异常
     */
    private void checkUserUseful(HttpUtil.OkHttpResponse okhttpResponse)throws  Exception{
        // Only an HTTP 200 passes; any other status, or a missing response, throws so the caller
        // sees EXCEPTION.
        if (okhttpResponse == null ){
            throw new IOException("响应失败");
        }
        if (okhttpResponse != null && okhttpResponse.code != 200){
            throw new IOException("响应失败,响应码"+okhttpResponse.code);
        }
        Type resultType = new TypeToken<ResponsePackage>() {}.getType();
        // A body that is not JSON makes Gson throw, and an empty body yields null so getCode
        // throws; either way the request ends as EXCEPTION.
        ResponsePackage responsePackage = Util.gson.fromJson(okhttpResponse.body, resultType);
        // Business codes other than these three pass through and leave the message as a success
        // for the caller to inspect.
        if (201 == responsePackage.getCode()){
            //back login
            Intent intent =new Intent("com.priretor.qizhi.sso_login");
            intent.putExtra("showText",responsePackage.getMsg());
            GlobalBroadcastReceiver.sendBroadcast(mContext,intent);
            throw new IOException(responsePackage.getMsg());
        }
        if (204 == responsePackage.getCode()){
            //用户不可用
            Intent intent = new Intent("com.priretor.qizhi.user_unavaliable");
            intent.putExtra("showText",responsePackage.getMsg());
            GlobalBroadcastReceiver.sendBroadcast(mContext,intent);
            throw new IOException(responsePackage.getMsg());
        }
        if (235 == responsePackage.getCode()){
            //VIP不可用
            Intent intent = new Intent("com.priretor.qizhi.user_vip_unavaliable");
            intent.putExtra("showText",responsePackage.getMsg());
            GlobalBroadcastReceiver.sendBroadcast(mContext,intent);
            throw new IOException(responsePackage.getMsg());
        }
    }
}
