/*
 * Fetches one page of the purchased silk-bag list and passes the result to a list listener.
 * getData runs a CustomAsyncTask for the URL from getParams with a new Handler. That handler
 * closes the progress indicator and sends the response code and body, or the exception, to
 * listListener along with the view. Callers set page before each getData call.
 */
package com.priretor.qizhi.presenter.silkbag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.silkbag.SilkBagListListenerImpl;
import com.priretor.qizhi.biz.silkbag.ISilkBagListListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.silkbag.ISilkBagListView;

public class SilkBagBugListPresenter extends BasePresenter {
    ISilkBagListView view;
    ISilkBagListListener listListener;
    /**
     * getParams reads this when the request is built, so setting it before getData picks the page;
     * it starts at 1.
     */
    public int page=1;
    public SilkBagBugListPresenter(Context mContext,ISilkBagListView view) {
        super(mContext);
        this.view = view;
        listListener = new SilkBagListListenerImpl();
    }
    public void getData(){
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute(getParams());

    }
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, so getData must
     * run on a thread that has one. Message codes other than GET and EXCEPTION are ignored.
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
                        listListener.onSuccessListener(code,res,view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception)msg.obj;
                        listListener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    public String getParams(){
        // With page 3 this gives "...buylist?page=3".
        return "http://www1.api-host.example/api/v3/silkbag/buylist?page="+String.valueOf(page);
    }
}
