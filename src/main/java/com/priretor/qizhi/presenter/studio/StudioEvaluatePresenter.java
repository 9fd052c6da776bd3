/*
 * Submits a comment about a user in a room as a form POST and reports the outcome by toast. commit
 * checks the text, shows a progress dialog and starts the task. The handler closes the dialog,
 * parses the body into a ResponsePackage and calls notifyCommitSuccess only when the package code
 * is 200. Every failure path, from a bad HTTP status to a parse error, ends in a toast of the
 * error text.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IStudioEvaluateView;

public class StudioEvaluatePresenter extends BasePresenter {
    IStudioEvaluateView mStudioEvaluateView;

    public StudioEvaluatePresenter(Context mContext, IStudioEvaluateView studioEvaluateView) {
        super(mContext);
        mStudioEvaluateView = studioEvaluateView;
    }

    /**
     * 提交评价，内容为空时只提示
     */
    public void commit(int roomId, int toUserId, String content) {
        // Null, empty and whitespace-only text such as "   " gets a toast and no request.
        // Otherwise the content is sent untrimmed.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            showProgress(mContext, mContext.getString(R.string.msg_uploading), true);
            CustomAsyncTask asyncTask = new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getHandler());
            asyncTask.execute(getParams(roomId, toUserId, content));
        } else {
            Util.toast(mContext, "评价信息不可为空");
        }

    }

    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String string = okHttpResponse.getBody();
                        okHttpResponse.getHeaders();
                        LogUtil.json(string);
                        try {
                            // A non-200 HTTP status is thrown as a RuntimeException so it ends in
                            // the same catch and toast as parse errors.
                            if (code != 200) {
                                throw new RuntimeException("响应错误");
                            }
                            ResponsePackage rp = Util.gson.fromJson(string, new TypeToken<ResponsePackage>() {
                            }.getType());
                            if (200 == rp.getCode()) {
                                Toast.makeText(mContext, rp.getMsg(), Toast.LENGTH_LONG).show();
                                mStudioEvaluateView.notifyCommitSuccess();
                            } else if ((200 > rp.getCode() || 300 <= rp.getCode()) && TextUtils.isEmpty(rp.getMsg())) {
                                throw new RuntimeException("提交失败");
                            } else {
                                Toast.makeText(mContext, rp.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String error = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, error);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String error = ExceptionUtil.convertToString(e);
                        Util.toast(mContext, error);
                        break;
                }
            }
        };
    }

    /**
     * 提交评价信息的请求参数：房间 id、目标用户 id、内容
     */
    public Object[] getParams(Object... params) {
        // Expects at least three arguments in the order roomId, toUserId, content, each turned
        // into text with String.valueOf. Fewer arguments throw ArrayIndexOutOfBoundsException, and
        // extra ones are ignored.
        Object[] obj = new Object[2];
        obj[0] = "http://www1.live-studio.example/api/v1/room/postcomment";
        Object strArray = Util.generateParams(new String[]{"roomId", "toUserId", "content"}, String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]));
        obj[1] = strArray;
        return obj;
    }
}
