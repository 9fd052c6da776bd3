/*
 * Loads one page of a list from a v3 endpoint and hands the raw status code and body to an
 * IWealthSkillListener together with the view. page is public and is read by getParams on each
 * getData call, so callers set it before requesting; nothing in this class advances it.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.IWealthSkillListener;
import com.priretor.qizhi.biz.impl.WealthSkillListenerImpl;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.IWealthSkillView;

public class WealthSkillPresenter extends BasePresenter{

    IWealthSkillView view;
    IWealthSkillListener listener;
    public int page = 1;

    public WealthSkillPresenter(Context context, IWealthSkillView view) {
        super(context);
        this.view = view;
        listener = new WealthSkillListenerImpl();
    }

    public void getData() {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(getParams());
    }

    Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message, before the listener sees the result.
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        listener.onSuccessListener(code, body ,view);
                        break;
                    case CustomAsyncTask.EXCEPTION: {
                        Exception error = (Exception) msg.obj;
                        listener.onFailureListener(error);
                        // Only the failure path calls finishLoadMore here; the success path passes
                        // the view to the listener instead.
                        view.finishLoadMore();
                    }
                    break;
                }
            }
        };
    }

    public String getParams() {
        return "http://api.service.example/api/v3/skillrich/list" + "?page=" + page;
    }
}
