package com.priretor.qizhi.ui.usercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.usercenterbizimpl.CreditValueListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.ICreditValueListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.usercenterview.ICreditValueView;

/**
 * 获得个人积分情况
 */
public class CreditValuePresenter extends BasePresenter {

    ICreditValueView view;
    ICreditValueListener listener;
    public int page = 1;

    public CreditValuePresenter(Context ct, ICreditValueView view) {
        super(ct);
        this.view = view;
        listener = new CreditValueListenerImpl();
    }

    /**
     * Each call starts a new request for the current page with a new Handler. The Handler is bound
     * to the calling thread's looper, which is the UI thread for every caller shown here.
     */
    public void getData() {
        // GET is also the success message code. The handler below must match it.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(getParams());
    }


    Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress display is dismissed for every message, including codes that
                // neither case handles.
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int responseCode = response.getCode();
                        String body = response.getBody();
                        // The status code and body are passed to the listener together with the
                        // view, so the listener decides success or failure and fills the view.
                        listener.onSuccessListener(responseCode, body, view);
                        break;
                    // EXCEPTION carries the Exception in msg.obj rather than a response.
                    case CustomAsyncTask.EXCEPTION:
                        Exception error = (Exception) msg.obj;
                        listener.onFailureListener(error);
                        break;
                }
            }
        };
    }

    public String getParams() {
        // page is read when the URL is built, so an increment made in fillAdapter changes the next
        // request.
        return "http://www1.service.example/api/v3/user/user-score-log?page=" + String.valueOf(page);
    }

}
