/*
 * Loads one strategy's detail for the view, and separately reports a feed as read with a
 * form-encoded POST whose result nothing here receives. pullStrategyDetail shows a progress dialog
 * and starts a GET. Its Handler dismisses the dialog on every message, parses the Gson envelope
 * and, on an envelope code of 200, calls callbackShowStrategy with the data. Server messages
 * become toasts, while parse and transport errors reach the view through notifyLoadingFailure.
 */
package com.priretor.qizhi.presenter.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.Strategy;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.common.IStrategyView;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

/**
 * Strategy module presenter.
 */
public class StrategyPresenter extends BasePresenter {

    IStrategyView strategyView;

    public StrategyPresenter(Context context, IStrategyView strategyView) {
        super(context);
        this.strategyView = strategyView;
    }

    public void pullStrategyDetail(int strategyId) {
        showProgress(mContext, mContext.getString(R.string.msg_loading), true);
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(
                getParams(strategyId));
    }

    @SuppressWarnings("unchecked")
    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        LogUtil.json(body);
                        // Any other HTTP status ends with only the dialog dismissed.
                        if (HttpURLConnection.HTTP_OK == code) {
                            try {
                                Type type = new TypeToken<ResponsePackage<Strategy>>() {
                                }.getType();
                                ResponsePackage<Strategy> pack = Util.gson.fromJson(body, type);
                                // Envelope codes other than 200 show the server's message as a
                                // toast rather than a view failure.
                                if (HttpURLConnection.HTTP_OK == pack.getCode()) {
                                    strategyView.callbackShowStrategy(pack.getData());
                                } else {
                                    Util.toast(mContext, pack.getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                String error = ExceptionUtil.convertToString(e);
                                strategyView.notifyLoadingFailure(error);
                            }
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION: {
                        Exception error = (Exception) msg.obj;
                        String errorText = ExceptionUtil.convertToString(error);
                        strategyView.notifyLoadingFailure(errorText);
                    }
                    break;
                }
            }
        };
    }

    private Object[] getParams(int strategyId) {
        // Unlike the other GET parameters in these presenters, this array holds only the URL.
        return new Object[]{
                "http://api.service.example/api/v1/strategy/detail" + "?strategyId=" + strategyId};
    }

    /**
     * Reports to the server that the given feed was read.
     *
     * @param feedId     feed id
     */
    public void uploadUserOperateAction(String feedId){
        // A null context or an empty feed id returns before any request is built.
        if (null == mContext) {
            return;
        }
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        // The names feedId and op are passed with the values feedId and "10", in that order.
        Object[] params = {"http://api.service.example/api/v3/feedlive/read",
                Util.generateParams(new String[]{"feedId", "op"}, feedId,
                        "10")};
        // No Handler is given, so nothing here receives the result; any exception thrown while
        // creating or starting the task is caught and dropped.
        try {
            new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, null).execute(params);
        } catch (Exception e) {

        }
    }
}
