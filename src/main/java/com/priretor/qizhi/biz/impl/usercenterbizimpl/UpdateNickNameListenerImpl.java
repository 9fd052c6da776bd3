/*
 * Handles the reply to a nickname change for an IUpdateNickNameView. The reply is logged and
 * parsed into a raw ResponsePackage. Code 200 shows a fixed toast saying the change succeeded and
 * awaits review, then closes the screen. Any other code shows the server's message.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.usercenterbiz.IUpdateNickNameListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IUpdateNickNameView;
import com.orhanobut.logger.Logger;

/**
 * 编辑昵称界面，解析请求类
 */

public class UpdateNickNameListenerImpl implements IUpdateNickNameListener {
    @Override
    public void onSuccessListener(int status, String response, IUpdateNickNameView mView) {
        // The HTTP status is not checked, so any reply body is parsed and its package code decides
        // the outcome.
        Logger.json(response);
        ResponsePackage mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
        }.getType());
        if (mPackage != null) {
            int code = mPackage.getCode();
            if (code == 200) {
                mView.showToast("修改成功，等待审核");
                mView.finishActivity();
            } else {
                mView.showToast(mPackage.getMsg());
            }
        }
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
