/*
 * Routes personal-center replies by request type. For IPDATEHEAD the reply is parsed into a
 * HeadImageInfo, and its image URL is given to the IPersonalCenterView. The HTTP status argument
 * is not consulted.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.HeadImageInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.usercenterbiz.IPersonalCenterListener;
import com.priretor.qizhi.presenter.usercenterpresenter.PersonalCenterPressenter;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IPersonalCenterView;

/**
 * 个人中心初步解析
 */

public class PersonalCenterListenerImpl implements IPersonalCenterListener {
    @Override
    public void onSuccessListener(int status, String response, IPersonalCenterView mView, PersonalCenterPressenter.RequestType mType) {
        // Logs every reply as JSON before the request type is checked, whatever that type is.
        LogUtil.json(response);
        if (mType == PersonalCenterPressenter.RequestType.USERINFO) {

        } else if (mType == PersonalCenterPressenter.RequestType.IPDATEHEAD) {
            ResponsePackage<HeadImageInfo> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<HeadImageInfo>>() {
            }.getType());
            if (mPackage == null) {
                return;
            }
            int code = mPackage.getCode();

            // Only the package code decides here. A code other than 200, or null data, leaves the
            // head image unchanged.
            if (code == 200) {
                HeadImageInfo mInfo = mPackage.getData();
                if (mInfo != null) {
                    mView.setHeadImage(mInfo.getImgUrl());
                }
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
