/*
 * Fetches the detail data for one item by id with a single GET. The reply is handed to
 * IQuantitativeDetaiListener together with the view. No progress dialog is involved. A JSON parse
 * error from the listener and an exception from the task both reach the user only as a tip on the
 * view.
 */
package com.priretor.qizhi.presenter.vip;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.impl.vip.QuantitativeDetaiListenerImpl;
import com.priretor.qizhi.biz.vip.IQuantitativeDetaiListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.vip.IQuantitativeDetaiView;

/**
 * 量化详情
 *
 */

public class QuantitativeDetaiPresenter extends BasePresenter {

    /**
     * These fields are package-private and set once in the constructor.
     */
    IQuantitativeDetaiView view;
    IQuantitativeDetaiListener listener;

    public QuantitativeDetaiPresenter(Context mContext,IQuantitativeDetaiView view) {
        super(mContext);
        this.view = view;
        listener = new QuantitativeDetaiListenerImpl();
    }

    /**
     * id is appended to the query as given. GET must match the case in getHandler.
     */
    public void getData(String id){
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute("http://api.example/api/v3/vip/strategyinfo"+"?id="+id);
    }

    /**
     * Returns a new Handler bound to the calling thread's looper. It handles only the GET and
     * EXCEPTION codes.
     */
    Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        try{
                            view.notifyLoadingSuccess();
                            listener.onSuccessListener(code,body,view);
                        }catch (JsonSyntaxException e){
                            // On a parse failure, the view gets the exception's toString and the
                            // listener is not told.
                            view.showTip(e.toString());
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        // For EXCEPTION, obj must hold an Exception. Its text comes from
                        // ExceptionUtil.
                        Exception ex = (Exception) msg.obj;
                        String errorMsg = ExceptionUtil.convertToString(ex);
                        view.showTip(errorMsg);
                        break;
                }

            }
        };
    }
}
