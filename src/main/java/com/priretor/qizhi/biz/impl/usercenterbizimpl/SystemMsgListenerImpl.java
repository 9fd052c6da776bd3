/*
 * Parses system-message replies for an ISystemMsgView according to SystemMsgType. unread loads a
 * page of messages, read fetches a single MsgInfo, and clean reports a successful clean-up. The
 * unread branch uses isRefresh to tell an empty first load from the end of paging. No branch
 * checks the HTTP status, and only read and clean check the package code.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.MsgInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.SystemMsg;
import com.priretor.qizhi.biz.usercenterbiz.ISystemMsgListener;
import com.priretor.qizhi.presenter.usercenterpresenter.SystemMsgPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.ISystemMsgView;

import java.util.List;

/**
 * 系统消息界面解析
 */

public class SystemMsgListenerImpl implements ISystemMsgListener {
    @Override
    public void onSuccessListener(int status, String response, ISystemMsgView mView, SystemMsgPresenter.SystemMsgType mType, boolean isRefresh) {
        if (mType == SystemMsgPresenter.SystemMsgType.unread) {
            ResponsePackage<SystemMsg> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<SystemMsg>>() {
            }.getType());
            if (mPackage != null) {
                SystemMsg mSystemMsg = mPackage.getData();
                if (mSystemMsg != null) {
                    List<MsgInfo> list = mSystemMsg.getData();
                    // A non-empty list fills the adapter. For example, a refresh returning 0 items
                    // shows the no-data state, while a later page returning 0 items only finishes
                    // loading.
                    if (list != null && list.size() > 0) {
                        mView.fillAdapter(list);
                    } else {
                        if (isRefresh) {
                            mView.noSystemData();
                        } else {
                            mView.onFinish();
                        }
                    }
                } else {
                    // A missing data object shows the no-data state whether or not this is a
                    // refresh.
                    mView.noSystemData();
                }
            }
        } else if (mType == SystemMsgPresenter.SystemMsgType.read) {
            ResponsePackage<MsgInfo> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<MsgInfo>>() {
            }.getType());
            if (mPackage != null) {
                MsgInfo mSystemMsg = mPackage.getData();
                if (mPackage.getCode() == 200 && mSystemMsg != null) {
                    mView.read(mSystemMsg);
                }
            }
        } else if (mType == SystemMsgPresenter.SystemMsgType.clean) {
            ResponsePackage mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
            }.getType());
            if (mPackage != null && mPackage.getCode() == 200) {
                mView.clean();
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
