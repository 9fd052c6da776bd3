/*
 * Login callback, separate from IListener: the success method also receives the response headers,
 * a Context and the login view, plus whether the login ran silently.
 */
package com.priretor.qizhi.biz;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.view.ILoginView;

import okhttp3.Headers;

public interface ILoginListener {
    /**
     * @param silentLogin 是否为静默登录 true是 false 不是
     */
    void onSuccessListener(int statusCode, String requestResult, Headers headers, Context context, ILoginView iLoginView, boolean silentLogin) throws JsonSyntaxException;
    void onFailureListener(Exception exception);
}
