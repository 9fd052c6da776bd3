/*
 * Reports the outcome of an upload request to an IUploadResultView. With HTTP status 200 and
 * package code 200 the view's success callback runs, and a 200 status with another code shows the
 * server message. Any other status or a null parse leaves the view untouched.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.studio.IUploadListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IUploadResultView;

public class UploadResultListenerImpl implements IUploadListener {
    @Override
    public void onFailureListener(Exception e) {

    }

    @Override
    public void onSuccessListener(int status, String response, IUploadResultView mView) {
        if (status == 200) {
            ResponsePackage resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
            }.getType());
            if (null != resp) {
                if (resp.getCode() == 200) {
                    mView.success();

                } else {
                    mView.showMsg(resp.getMsg());
                }
            }

        }
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) throws JsonSyntaxException {

    }
}
