/*
 * Parses the settings screen's three replies, chosen by the Setting request type, and passes each
 * to the ISettingView. CHECK yields an UpdateInfo, LOGINOUT yields only the package code, and
 * VERSONURL yields a VersionInfo whose URL goes to the view along with the code. Every reply is
 * logged first, and no branch checks the HTTP status.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.UpdateInfo;
import com.priretor.qizhi.bean.VersionInfo;
import com.priretor.qizhi.biz.usercenterbiz.ISettingListener;
import com.priretor.qizhi.presenter.usercenterpresenter.SettingPresenter;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.ISettingView;

/**
 * 设置界面，请求网络解析类
 */

public class SettingListenerImpl implements ISettingListener {
    @Override
    public void onSuccessListener(int status, String response, ISettingView mView, SettingPresenter.Setting mReauestType) {
        LogUtil.json(response);
        if (mReauestType == SettingPresenter.Setting.CHECK) {
            ResponsePackage<UpdateInfo> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<UpdateInfo>>() {
            }.getType());
            if (mPackage != null) {
                UpdateInfo mInfo = mPackage.getData();
                // The package code is not checked here, so the view receives whatever data was
                // parsed, which may be null.
                mView.checkUpdate(mInfo);
            }
        } else if (mReauestType == SettingPresenter.Setting.LOGINOUT) {
            ResponsePackage mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
            }.getType());
            if (mPackage != null) {
                // The raw code goes to the view, which judges success or failure.
                mView.loginOut(mPackage.getCode());
            }
        } else if (mReauestType == SettingPresenter.Setting.VERSONURL) {
            ResponsePackage<VersionInfo> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<VersionInfo>>() {
            }.getType());
            if (mPackage != null) {
                VersionInfo mInfo = mPackage.getData();
                if (mInfo != null) {
                // This branch needs non-null data because the URL is read from it.
                mView.version(mPackage.getCode(), mInfo.getUrl());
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
