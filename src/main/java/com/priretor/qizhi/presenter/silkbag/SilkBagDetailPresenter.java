/*
 * Loads one silk bag's detail by id and passes the result to a detail listener. getData builds the
 * URL from the given id and runs it through a CustomAsyncTask. Its Handler closes the progress
 * indicator and sends the response code and body, or the exception, to the listener along with the
 * view.
 */
package com.priretor.qizhi.presenter.silkbag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.silkbag.SilkBagDetailListenerImpl;
import com.priretor.qizhi.biz.silkbag.ISilkBagDetailListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.silkbag.ISilkBagDetailView;

public class SilkBagDetailPresenter extends BasePresenter {
    ISilkBagDetailView view;
    ISilkBagDetailListener listener;
    public SilkBagDetailPresenter(Context mContext,ISilkBagDetailView view) {
        super(mContext);
        this.view = view;
        listener = new SilkBagDetailListenerImpl();
    }
    public void getData(String params){
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute(getParams(params));
    }
    /**
     * A new Handler is built for each request, and its no-argument constructor ties it to the
     * calling thread's Looper.
     */
    Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        listener.onSuccessListener(code,res,view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception)msg.obj;
                        listener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    String getParams(String params){
        // The id is appended as given, without encoding: "7" gives "...index?id=7", and null gives
        // "id=null".
        return "http://www1.api-host.example/api/v3/silkbag/index?id="+params;
    }
}
