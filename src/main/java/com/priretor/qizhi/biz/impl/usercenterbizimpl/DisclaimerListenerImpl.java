/*
 * Parses an information page's reply into a DisclaimerInfo and hands it to an IDisclaimerView. The
 * raw reply is logged as JSON first. The view gets the info only when the package code is 200 and
 * the data is present. The HTTP status argument is not consulted.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.DisclaimerInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.usercenterbiz.IDisclaimeListener;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IDisclaimerView;

/**
 * 关于我们等解析
 */

public class DisclaimerListenerImpl implements IDisclaimeListener {
    @Override
    public void onSuccessListener(int status, String response, IDisclaimerView mView) {
        // Any exception from logging or parsing, including malformed JSON, is caught and dropped,
        // so a bad reply leaves the view unchanged.
        try {
            LogUtil.json(response);
            ResponsePackage<DisclaimerInfo> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<DisclaimerInfo>>() {
            }.getType());
            if (mPackage != null) {
                int code = mPackage.getCode();
                if (code == 200) {
                    DisclaimerInfo mInfo = mPackage.getData();
                    if (mInfo != null) {
                        mView.setInfo(mInfo);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
