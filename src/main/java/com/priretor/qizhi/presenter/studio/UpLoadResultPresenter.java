/*
 * Sends a user-entered rate for a room as query parameters on a GET request and passes the reply
 * to an UploadResultListenerImpl. getParams reads the view's content and roomId when post is
 * called. So the view must already hold the value and roomId must be set beforehand.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.studio.UploadResultListenerImpl;
import com.priretor.qizhi.biz.studio.IUploadListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.view.studio.IUploadResultView;

public class UpLoadResultPresenter extends BasePresenter {

    IUploadResultView view;
    IUploadListener listener;

    public int roomId;

    public UpLoadResultPresenter(Context context,IUploadResultView view) {
        super(context);
        this.view = view;
        listener = new UploadResultListenerImpl();
    }

    public void post() {
        // Despite the method name, the request is a GET; the rate travels in the query string
        // built by getParams.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(getParams());
    }

    Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // EXCEPTION messages go to onFailureListener; any other code is ignored.
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        listener.onSuccessListener(code, body, view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }


            }

        };
    }

    public String getParams() {
        // the rate is sent without its percent sign
        String url = "http://api.studio-service.example/api/v3/star/record-rate-post?rate="+Uri.encode(StringUtil.removeByType(view.getContent(),"%"))+
                "&roomId="+roomId;
        return url;
    }
}
