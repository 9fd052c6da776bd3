/*
 * Logs a user in with the username and password from the view, in interactive or automatic mode.
 * login checks the input and shows a dialog only in interactive mode, then starts a form POST
 * whose reply reaches a handler made by getHandler with the same flag. On a response, the handler
 * passes status, body and headers to LoginListenerImpl. On an exception it toasts the error, and
 * in automatic mode it also posts a SilentLoginError event and starts LoginActivity.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.SilentLoginError;
import com.priretor.qizhi.biz.ILoginListener;
import com.priretor.qizhi.biz.impl.LoginListenerImpl;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.LoginActivity;
import com.priretor.qizhi.view.ILoginView;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter {
    private ILoginView mLoginView;
    private ILoginListener mLoginListener;

    public LoginPresenter(Context context, ILoginView v) {
        super(context);
        mLoginView = v;
        mLoginListener = new LoginListenerImpl();
    }

    /**
     * autoLogin skips both empty-field checks and the dialog, so an automatic login sends whatever
     * the view holds, empty strings included. Example: autoLogin false with an empty username
     * shows a toast and returns before any request is made.
     */
    public void login(boolean autoLogin) {
        String username = mLoginView.getUsername();
        String password = mLoginView.getPassword();
        if (TextUtils.isEmpty(username) && !autoLogin) {
            Util.toast(mContext, "请输入您的用户名");
            return;
        }
        if (TextUtils.isEmpty(password) && !autoLogin) {
            Util.toast(mContext, "请输入您的密码");
            return;
        }
        if (!autoLogin)
            showProgress(mContext, mContext.getString(R.string.msg_login), true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getHandler(autoLogin)).execute(getParams());
    }

    public Handler getHandler(boolean autoLogin) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs in both modes, even though automatic mode never showed a dialog from this
                // presenter.
                dismissProgress();
                int code = msg.what;
                switch (code) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int statusCode = response.getCode();
                        String result = response.getBody();
                        Headers headers = response.getHeaders();
                        LogUtil.json(result);
                        try {
                            mLoginView.notifyLoadingSuccess();
                            mLoginListener.onSuccessListener(statusCode, result, headers, mContext, mLoginView, autoLogin);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String errMsg = ExceptionUtil.convertToString(e);
                            if (!autoLogin)
                                Util.toast(mContext, errMsg);
                            mLoginView.notifyLoadingFailure(errMsg);
                            mLoginListener.onFailureListener(e);
                        }
                        break;
                    // Both modes toast the error; automatic mode also broadcasts SilentLoginError
                    // on the default EventBus and launches LoginActivity from mContext.
                    case CustomAsyncTask.EXCEPTION:
                        Exception exception = (Exception) msg.obj;
                        String ex = ExceptionUtil.convertToString(exception);
                        if (!autoLogin)
                            Util.toast(mContext, ex);
                        else {
                            Util.toast(mContext, ex);
                            EventBus.getDefault().post(new SilentLoginError());
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                        mLoginListener.onFailureListener(exception);
                        break;
                }
            }
        };
    }

    /**
     * The varargs are not used; the username and password are read again from the view, in the
     * same order as the keys.
     */
    public Object[] getParams(Object... args) {
        return new Object[]{
                "https://www1.backend.example/api/v1/user/login",
                Util.generateParams(new String[]{"username", "password"},
                        mLoginView.getUsername(),
                        mLoginView.getPassword())
        };
    }
}
