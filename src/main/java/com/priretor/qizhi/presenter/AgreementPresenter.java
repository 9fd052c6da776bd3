/*
 * Fetches the disclaimer text in one form-encoded POST and hands the reply to a listener and a
 * view. pullAgreement shows a cancelable loading dialog and starts a CustomAsyncTask, whose
 * outcome comes back as a Message to the Handler built by getHandler. That handler closes the
 * dialog first. It then passes status and body to AgreementListenerImpl, or reports an error to
 * the user, the view and the listener.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.biz.IAgreementListener;
import com.priretor.qizhi.biz.impl.AgreementListenerImpl;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IAgreementView;

public class AgreementPresenter extends BasePresenter {
    private IAgreementView mAgreementView;
    private IAgreementListener mAgreementListener;

    public AgreementPresenter(Context context, IAgreementView v) {
        super(context);
        mAgreementView = v;
        mAgreementListener = new AgreementListenerImpl();
    }

    /**
     * The dialog is shown before the task starts because the handler dismisses it whichever code
     * arrives.
     */
    public void pullAgreement() {
        showProgress(mContext, mContext.getString(R.string.msg_loading), true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getHandler()).execute(getParams());
    }

    /**
     * A new Handler is built for each request; msg.what separates a finished POST from EXCEPTION,
     * and msg.obj holds the matching payload. Any other code only dismisses the dialog.
     */
    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                int code = msg.what;
                switch (code) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int status = response.getCode();
                        String result = response.getBody();
                        LogUtil.json(result);
                        // A JsonSyntaxException thrown while the listener parses the body is
                        // handled like a network failure: a toast, then a view notice, then the
                        // listener's failure callback.
                        try {
                            mAgreementListener.onSuccessListener(status, result, mAgreementView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String errMsg = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, errMsg);
                            mAgreementView.notifyLoadingFailure(errMsg);
                            mAgreementListener.onFailureListener(e);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception exception = (Exception) msg.obj;
                        String ex = ExceptionUtil.convertToString(exception);
                        Util.toast(mContext, ex);
                        mAgreementView.notifyLoadingFailure(ex);
                        mAgreementListener.onFailureListener(exception);
                        break;
                }
            }
        };
    }

    /**
     * Element 0 is the endpoint and element 1 is the form parameters, which are left null for this
     * request.
     */
    private Object[] getParams() {
        return new Object[]{"http://www1.backend.example/api/v1/user/disclaimer", null};
    }
}
