/*
 * Fetches the signed-in user's profile, stores it in ConfigureManager and persists it. It then
 * updates the view with the user, the avatar and the unread system-message count. pullUserInfo
 * starts a GET through CustomAsyncTask. The Handler from getHandler, created on the calling
 * thread's Looper, receives the result, parses the Gson envelope and applies it.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.UserVo;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IUserInfoView;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public class UserInfoPresenter extends BasePresenter {
    IUserInfoView mUserInfoView;

    public UserInfoPresenter(Context context, IUserInfoView userInfoView){
        super(context);
        mUserInfoView = userInfoView;
    }

    public void pullUserInfo() {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(
                getParams());
    }

    /**
     * The returned array becomes the varargs of execute: the URL followed by null.
     */
    private Object[] getParams() {
        return new Object[]{"http://api.service.example/api/v1/user/userinfo", null};
    }

    @SuppressWarnings("unchecked")
    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs before any branch for every message; this presenter shows no dialog itself.
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        LogUtil.json(body);
                        // Any other HTTP status is ignored without a message.
                        if (HttpURLConnection.HTTP_OK == code) {
                            try {
                                Type type = new TypeToken<ResponsePackage<UserVo>>() {
                                }.getType();
                                ResponsePackage<UserVo> pack = Util.gson.fromJson(body, type);
                                if (HttpURLConnection.HTTP_OK == pack.getCode()) {

                                    // The user is stored first and then read back through
                                    // getCurrentUser to be persisted with the application context.
                                    ConfigureManager.getInstance().setCurrentUser(pack.getData().getUserinfo());
                                    ConfigureManager.getInstance().persistentUser(mContext.getApplicationContext(), ConfigureManager.getInstance().getCurrentUser(mContext));
                                    // sysMsgNum arrives as a string and is converted with
                                    // Integer.parseInt.
                                    mUserInfoView.setUnReadMsgNum(Integer.parseInt(pack.getData().getSysMsgNum()));
                                    mUserInfoView.updateAvator();
                                    mUserInfoView.setUser(pack.getData().getUserinfo());
                                } else {
                                    Util.toast(mContext, pack.getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                // Parse errors only raise a toast; the view is not told of a
                                // failure here.
                                e.printStackTrace();
                                String error = ExceptionUtil.convertToString(e);
                                Util.toast(mContext, error);
                            }
                        }
                        break;
                    // Transport errors from the task arrive as an Exception in obj and are shown
                    // as a toast.
                    case CustomAsyncTask.EXCEPTION: {
                        Exception error = (Exception) msg.obj;
                        String errorText = ExceptionUtil.convertToString(error);
                        Util.toast(mContext, errorText);
                    }
                    break;
                }
            }
        };
    }
}
