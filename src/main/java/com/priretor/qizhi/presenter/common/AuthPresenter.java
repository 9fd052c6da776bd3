/*
 * Asks the server about the current user's access to a room and passes the room's isAllow value to
 * the view through checkResult. checkIsAllow shows a progress dialog and starts a CustomAsyncTask
 * tagged with the what code 2000. The Handler closes the dialog on any message and then branches
 * on that code. A non-OK envelope, a parse error or a transport exception each go to
 * notifyLoadingFailure.
 */
package com.priretor.qizhi.presenter.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.biz.common.IAuthListener;
import com.priretor.qizhi.biz.impl.common.AuthListenerImpl;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.common.IAuthView;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public class AuthPresenter extends BasePresenter {
    IAuthView authView;
    IAuthListener authListener;

    public AuthPresenter(Context context , IAuthView authView) {
        super(context);
        this.authView = authView;
        this.authListener = new AuthListenerImpl();
    }

    public void checkIsAllow(int roomId){
        showProgress(mContext, mContext.getString(R.string.msg_loading), true);
        // The first argument comes back as msg.what for a completed request, so the handler's case
        // label must match it.
        new CustomAsyncTask(2000, mContext, getHandler()).execute(getParams(roomId));
    }

    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the dialog opened in checkIsAllow before any branch runs, so it closes on
                // every outcome.
                dismissProgress();
                switch (msg.what) {
                    case 2000:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        okHttpResponse.getHeaders();
                        LogUtil.json(body);
                        // A non-OK HTTP status reaches neither checkResult nor
                        // notifyLoadingFailure.
                        if (HttpURLConnection.HTTP_OK == code) {
                            try {
                                Gson gson = Util.gson;
                                Type type = new TypeToken<ResponsePackage<StudioSummary>>() {
                                }.getType();
                                ResponsePackage<StudioSummary> pack = gson.fromJson(body, type);
                                // Only an envelope code of 200 passes isAllow to the view; any
                                // other code forwards the server's message as a failure.
                                if (HttpURLConnection.HTTP_OK == pack.getCode()) {
                                    authView.checkResult(pack.getData().getIsAllow());
                                } else {
                                    authView.notifyLoadingFailure(pack.getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                String error = ExceptionUtil.convertToString(e);
                                authView.notifyLoadingFailure(error);
                            }
                        }
                        break;
                    // A message with what 9999 carries an Exception in obj, which is turned into
                    // text for the view.
                    case 9999: {
                        Exception error = (Exception) msg.obj;
                        String errorText = ExceptionUtil.convertToString(error);
                        authView.notifyLoadingFailure(errorText);
                    }
                    break;
                }
            }
        };
    }

    private Object[] getParams(int roomId) {
        // The room id goes in the query string, and the null second element follows the same
        // argument shape as UserInfoPresenter's request.
        return new Object[]{"http://api.service.example/api/v1/room/user" + "?roomId=" + roomId, null};
    }
}
