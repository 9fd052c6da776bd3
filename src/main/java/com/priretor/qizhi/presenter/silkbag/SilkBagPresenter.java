/*
 * Loads the list of silk bags and buys one, sending each HTTP result to one listener.
 * getSilkBagList runs a GET task whose handler forwards the response to onSuccessListener.
 * buySilkBag runs a task with code 1001, and its handler carries the list position and item so
 * onBuySuccessListener can update that entry. Each handler closes the progress indicator before it
 * dispatches. The two getParams overloads shape the task arguments: a URL alone for the list, and
 * a URL plus a form map for a purchase.
 */
package com.priretor.qizhi.presenter.silkbag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.bean.UnclaimedSilkBagInfo;
import com.priretor.qizhi.biz.impl.silkbag.SilkBagListenerImpl;
import com.priretor.qizhi.biz.silkbag.ISilkBagListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.silkbag.ISilkBagView;

import java.util.Map;

public class SilkBagPresenter extends BasePresenter {
    ISilkBagView view;
    ISilkBagListener listener;
    public SilkBagPresenter(Context mContext, ISilkBagView view) {
        super(mContext);
        this.view = view;
        listener = new SilkBagListenerImpl();
    }
    public void getSilkBagList(){
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute(getParams());
    }
    /**
     * Position and info are captured by a handler made for this call alone, so overlapping
     * purchases each report back with their own row.
     */
    public void buySilkBag(int id,final int position,final UnclaimedSilkBagInfo info){
        new CustomAsyncTask(1001,mContext,getBuyHandler(position,info)).execute(getParams(id));
    }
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
    /**
     * Dispatches on 1001 for a response and on 9999 for an exception; other codes are ignored.
     */
    Handler getBuyHandler(final int position,final UnclaimedSilkBagInfo info){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case 1001:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        listener.onBuySuccessListener(code,res,view,position,info);
                        break;
                    case 9999:
                        Exception ex = (Exception)msg.obj;
                        listener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    /**
     * This is a one-element array, so the task receives only the URL.
     */
    public Object[] getParams(){
        Object[] p = new Object[1];
        p[0] = "http://www1.api-host.example/api/v3/silkbag/list";
        return p;
    }
    /**
     * This is a two-element array of URL and parameter map; id 42 becomes the entry "id" → "42".
     */
    public Object[] getParams(int id){
        Object[] p = new Object[2];
        p[0] = "http://www1.api-host.example/api/v3/silkbag/buy";
        Map<String,String> params = Util.generateParams(new String[]{"id"},String.valueOf(id));
        p[1] = params;
        return p;
    }
}
