/*
 * Completes a login from the server's answer. With HTTP 200 and body code 200, it builds the User
 * from the response, the token header and the credentials typed into the view, then stores it,
 * records the sign-in for analytics, clears the password field and opens the next screen. With
 * HTTP 200 but another body code, it shows the server message; a silent login also posts
 * SilentLoginError and returns to LoginActivity. Other HTTP statuses and failures do nothing.
 */
package com.priretor.qizhi.biz.impl;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.SilentLoginError;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.biz.ILoginListener;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.AgreementActivity;
import com.priretor.qizhi.ui.LoginActivity;
import com.priretor.qizhi.ui.NewMainActivity;
import com.priretor.qizhi.view.ILoginView;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public class LoginListenerImpl implements ILoginListener {
    @Override
    public void onSuccessListener(int statusCode, String result, Headers headers, Context context, ILoginView iLoginView, boolean silentLogin) throws JsonSyntaxException {
        if (200 == statusCode) {
            ResponsePackage<User> responsePackage = Util.gson.fromJson(result, new TypeToken<ResponsePackage<User>>() {}.getType());
            if (200 == responsePackage.getCode()) {
                // OkHttp's Headers.get returns null when no token header is present, so the user
                // then holds a null token.
                String token = headers.get("token");
                User user = responsePackage.getData();
                // Username and password come from the view, not from the response.
                user.setUsername(iLoginView.getUsername());
                user.setPassword(iLoginView.getPassword());
                user.setToken(token);
                ConfigureManager.getInstance().loginSuccessUser(context.getApplicationContext(), responsePackage.getData());
                //友盟统计
                MobclickAgent.onProfileSignIn(String.valueOf(user.getUserId()));

                iLoginView.setPassword("");

                // The username tested is the one just copied from the view, so for example
                // "test_01" goes straight to NewMainActivity, just as a silent login does.
                if (silentLogin || user.getUsername().startsWith("test_")) {//静默登录及测试账号不提示阅读协议
                    context.startActivity(new Intent(context, NewMainActivity.class));
                } else {
                    context.startActivity(new Intent(context, AgreementActivity.class));
                }
            } else {
                if (!silentLogin) {
                    Util.toast(context, responsePackage.getMsg());
                } else {
                    Util.toast(context, responsePackage.getMsg());
                    EventBus.getDefault().post(new SilentLoginError());
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                // The password field is cleared on the error path as well as on success.
                iLoginView.setPassword("");
            }
        }
    }

    @Override
    public void onFailureListener(Exception exception) {

    }
}
