/*
 * Sends the nickname the view currently holds to the server as a form POST and reports the
 * outcome. updatenickname shows an upload progress, builds the URL and fields through
 * getUserParams, and starts a CustomAsyncTask. The task's Handler dismisses the progress and then
 * passes the status code and body to IUpdateNickNameListener. A JsonSyntaxException from the
 * listener, or an EXCEPTION message from the task, becomes a failure on both the view and the
 * listener.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.biz.impl.usercenterbizimpl.UpdateNickNameListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.IUpdateNickNameListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IUpdateNickNameView;

public class UpdateNickNamePresenter extends BasePresenter {

    private IUpdateNickNameView iUpdateNickNameView;
    /**
     * One listener per presenter. It receives the view on every success call and updates the view
     * itself.
     */
    private IUpdateNickNameListener iListener = new UpdateNickNameListenerImpl();

    public UpdateNickNamePresenter(Context mContext, IUpdateNickNameView iUpdateNickNameView) {
        super(mContext);
        this.iUpdateNickNameView = iUpdateNickNameView;
    }

    //用户信息上传
    public void updatenickname() {
        // The dismissal in getHandler depends on this being shown first. Calling updatenickname
        // twice starts two tasks, each with its own Handler.
        showProgress(mContext, mContext.getString(R.string.msg_uploading), true);
        // POST_X_WWW_FORM_URLENCODED must match the case in getHandler.
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getHandler()).execute(getUserParams());
    }

    /*********************task回调********************/
    private Handler getHandler() {
        // new Handler() binds to the looper of the thread that calls updatenickname.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress is dismissed before the switch, so it closes for any code the task
                // sends.
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        iUpdateNickNameView.notifyLoadingSuccess();
                        // For this code, obj must be an OkHttpResponse, or the cast throws.
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        LogUtil.json(body);
                        // Only JSON parse errors from the listener are caught. They are turned
                        // into a failure message instead of escaping handleMessage.
                        try {
                            iUpdateNickNameView.notifyLoadingSuccess();
                            iListener.onSuccessListener(code, body, iUpdateNickNameView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String errorMsg = ExceptionUtil.convertToString(e);
                            iUpdateNickNameView.notifyLoadingFailure(errorMsg);
                            iListener.onFailureListener(e);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        // For EXCEPTION, obj must carry an Exception.
                        Exception e = (Exception) msg.obj;
                        String errorMsg = ExceptionUtil.convertToString(e);
                        iUpdateNickNameView.notifyLoadingFailure(errorMsg);
                        iListener.onFailureListener(e);
                        break;
                }
            }
        };
    }

    /**
     * The varargs are ignored. The nickname is read from the view each time this is called, and
     * uid is always the string "1". The result is {url, params}, the order the POST task expects.
     */
    public Object[] getUserParams(Object... objects) {
        String[] paramsName = new String[]{"uid", "nickname"};
        String[] paramsVal = new String[]{String.valueOf("1"),
                iUpdateNickNameView.getUserName()
        };
        return new Object[]{"http://api.example/api/v1/user/upnick", Util.generateParams(paramsName, paramsVal)};
    }
}
