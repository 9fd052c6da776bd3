/*
 * Submits a complaint or suggestion. postContent reads the name, content and phone from the view
 * and posts them as form fields. The reply goes to a fresh Handler, which passes failures and
 * responses on to the complaint listener. A non-empty response body is also stored in shared
 * preferences under the key "home" before the listener sees it.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priretor.qizhi.biz.impl.usercenterbizimpl.ComplaintProposalListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.IComplaintProposalListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IComplaintProposalView;

public class ComplaintProposalPresenter extends BasePresenter {

    IComplaintProposalView view;
    IComplaintProposalListener listener;

    public ComplaintProposalPresenter(Context context,IComplaintProposalView view) {
        super(context);
        this.view = view;
        listener = new ComplaintProposalListenerImpl();
    }

    /**
     * Each call builds a new task and a new handler, so calls do not share state. No progress
     * dialog is shown here, which is why the handler never calls dismissProgress.
     */
    public void postContent(){
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getHandler()).execute(getParams());
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so this must
     * run on a thread that has one, such as the UI thread. Each message carries either an
     * Exception (EXCEPTION) or an OkHttpResponse (the POST_X_WWW_FORM_URLENCODED constant), as the
     * casts below expect.
     */
    Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse)msg.obj;
                        int code = response.getCode();
                        String body = response.getBody();
                        // TextUtils.isEmpty treats null and "" alike, so an empty reply leaves the
                        // previously stored value in place. The listener still receives the code
                        // and body either way.
                        if(!TextUtils.isEmpty(body)){
                            SharedPreferencesUtil.saveString(mContext,"home",body);
                        }
                        listener.onSuccessListener(code,body,view);
                        break;
                }
            }
        };
    }

    /**
     * Returns [url, form params]. Keys and values pair by position: "username" with getName,
     * "content" with getContent, and "telphone" with getPhone.
     */
    Object[] getParams(Object... objects){
        Object[] params = new Object[2];
        params[0] = "http://api.server.example/api/v3/complain/post";
        params[1] = Util.generateParams(new String[]{"username","content","telphone"},view.getName(),view.getContent(),view.getPhone());
        return params;
    }
}
