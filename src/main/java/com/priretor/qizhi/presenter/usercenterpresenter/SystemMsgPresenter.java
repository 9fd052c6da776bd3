/*
 * Runs the in-app message screen. It loads one page of messages, marks one message as read, marks
 * all as read, and clears all. Each action starts a CustomAsyncTask and builds a fresh Handler
 * that receives the task's Message. In that Message, msg.what is either the request code, with an
 * HttpUtil.OkHttpResponse in obj, or EXCEPTION, with an Exception in obj. Replies go through
 * handResult, which passes the status code, body, view and a SystemMsgType to the one shared
 * ISystemMsgListener. Only loadMsg shows a progress dialog, and only its Handler dismisses it.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.biz.impl.usercenterbizimpl.SystemMsgListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.ISystemMsgListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.ISystemMsgView;

import java.util.HashMap;

public class SystemMsgPresenter extends BasePresenter {

    private ISystemMsgView iSystemMsgView;

    /**
     * Created once per presenter and shared by every request it starts, so all replies reach the
     * same listener instance.
     */
    private ISystemMsgListener iSystemMsgListener = new SystemMsgListenerImpl();

    /**
     * Tells the listener which kind of request a reply belongs to. loadMsg passes unread, readMsg
     * passes read, and both bulk actions pass clean.
     */
    public enum SystemMsgType {
        unread,//未读数
        read,//标记已读
        clean;//标记删除
    }


    public SystemMsgPresenter(Context context, ISystemMsgView systemMsgView) {
        super(context);
        iSystemMsgView = systemMsgView;
    }

    /**
     * 载入站内消息
     */
    public void loadMsg(boolean isInit) {
        // The progress is shown before the task starts. getHandler's Handler dismisses it for any
        // incoming code, including codes it otherwise ignores.
        showProgress(mContext, mContext.getString(R.string.msg_loading), true);//载入进度条
        // GET is the code getHandler matches in its case, so the two must change together. The
        // page is read from the view at call time.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler(isInit))
                .execute("http://api.example/api/v1/msg/list" + "?page=" + iSystemMsgView.getPage());
    }

    public void readMsg(int id) {
        // The task gets the URL and the form fields from getReadParams. Its reply goes to
        // getReadHandler, which always passes isInit as true.
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getReadHandler()).execute(getReadParams(id));
    }

    public void setReadAll() {
        // The empty map makes this a form POST with no fields at all.
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getReadAllHandler()).execute("http://api.example/api/v1/msg/set-read-all",new HashMap<String,String>());
    }

    public void setCleanAll() {
        // Same request shape as setReadAll, but its reply goes to getCleanAllHandler.
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getCleanAllHandler()).execute("http://api.example/api/v1/msg/set-clean-all", new HashMap<String,String>());
    }

    /**
     * Returns the two-element array {url, params} that the POST task is executed with. For
     * example, id 42 gives a single field named id with the value "42".
     */
    public Object [] getReadParams(int id){
        return new Object[]{"http://api.example/api/v1/msg/read", Util.generateParams(new String[]{"id"}, String.valueOf(id)
        )};
    }



    /**
     * isInit goes to the listener unchanged. Codes other than GET and EXCEPTION only dismiss the
     * progress.
     */
    private Handler getHandler(final boolean isInit) {
        // new Handler() binds to the looper of the calling thread, so loadMsg must run on a thread
        // that has one, such as the main thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress is dismissed before the switch. This way it also closes for
                // unmatched codes and when the listener throws.
                dismissProgress();//清除进度条
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        handResult(SystemMsgType.unread,msg,isInit);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }
            }
        };
    }

    /**
     * Casts obj to OkHttpResponse, logs the body as JSON, and hands code and body to the listener.
     * Only a JsonSyntaxException is caught here; it is reported to both the view and the listener.
     * Any other exception propagates out of handleMessage.
     */
    private void handResult(SystemMsgType type, Message msg, boolean isInit) {
        iSystemMsgView.notifyLoadingSuccess();
        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
        int code = okHttpResponse.getCode();
        String body = okHttpResponse.getBody();
        LogUtil.json(body);

        try {
            iSystemMsgView.notifyLoadingSuccess();
            iSystemMsgListener.onSuccessListener(code, body,iSystemMsgView,type,isInit);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            String errorMsg = ExceptionUtil.convertToString(e);
            iSystemMsgView.notifyLoadingFailure(errorMsg);
            iSystemMsgListener.onFailureListener(e);
        }
    }

    /**
     * Sends the same failure text to the view that the listener receives as an exception, so both
     * sides see every task failure.
     */
    private void handError(Message msg) {
        // The EXCEPTION code must carry an Exception in obj, or this cast throws.
        Exception e = (Exception) msg.obj;//错误
        String errorMsg = ExceptionUtil.convertToString(e);//错误信息
        iSystemMsgView.notifyLoadingFailure(errorMsg);
        iSystemMsgListener.onFailureListener(e);
    }

    /**
     * Does not touch the progress dialog, because readMsg never shows one. A reply is passed on as
     * read with isInit true.
     */
    private Handler getReadHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handResult(SystemMsgType.read, msg,true);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }
            }
        };
    }

    /**
     * A reply is passed on as clean with isInit true. No progress handling happens here.
     */
    private Handler getCleanAllHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handResult(SystemMsgType.clean,msg,true);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }
            }
        };
    }

    /**
     * Forwards a reply in exactly the same way as getCleanAllHandler, with the clean type and
     * isInit true.
     */
    private Handler getReadAllHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handResult(SystemMsgType.clean,msg,true);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }
            }
        };
    }

}
