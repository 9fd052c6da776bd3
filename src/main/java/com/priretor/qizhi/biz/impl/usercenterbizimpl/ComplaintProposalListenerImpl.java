/*
 * Interprets the reply to posting a complaint or review. Only the package code and message are
 * read, so the body is parsed into a raw ResponsePackage with no typed data. Code 200 tells the
 * view the post succeeded, and any other code shows the server's message. A non-200 HTTP status or
 * a null parse produces no callback.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.usercenterbiz.IComplaintProposalListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IComplaintProposalView;

/**
 * 评价投诉相关的接口解析类
 */

public class ComplaintProposalListenerImpl implements IComplaintProposalListener {
    @Override
    public void onSuccessListener(int status, String response, IComplaintProposalView mView) {
        if (status == 200) {
            ResponsePackage mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
            }.getType());
            if (mPackage != null) {
                int code = mPackage.getCode();
                if (code == 200) {
                    mView.postSuccess();
                } else {
                    mView.showMsg(mPackage.getMsg());
                }
            }
        }
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) throws JsonSyntaxException {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
