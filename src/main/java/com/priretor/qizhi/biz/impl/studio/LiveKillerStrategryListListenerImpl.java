/*
 * Loads open and closed strategy lists into a drop-down list view from StrategyVo responses. The
 * generic onSuccessListener replaces the view's data source and reports a body-level failure
 * message. onNewMsgSuccessListener appends through addDropDownListViewDataSource and ignores
 * non-200 body codes. Both act only on HTTP 200.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StrategyVo;
import com.priretor.qizhi.biz.studio.ILiveKillerStrategryListListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.ILiveKillerStrategryListView;

/**
 * @ClassName: LiveKillerStrategryListListenerImpl
 * @Description: 投顾系列直播
 */

public class LiveKillerStrategryListListenerImpl implements ILiveKillerStrategryListListener {

    @Override
    public void onNewMsgSuccessListener(int httpCode, String reuslt, ILiveKillerStrategryListView t) {
        ResponsePackage<StrategyVo> responsePackage;
        if (200 == httpCode) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<StrategyVo>>() {
            }.getType());
            // Both lists come from the same data block in open-then-closed order; non-200 body
            // codes make no view call on this path.
            if (200 == responsePackage.getCode()) {
                t.addDropDownListViewDataSource(
                        responsePackage.getData().getOpenList(),
                        responsePackage.getData().getClosedList());
            }
        }
    }

    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {
        // The callback receives an untyped object, so anything other than the list view is ignored
        // before any parsing happens.
        if (!(object instanceof ILiveKillerStrategryListView)) {
            return;
        }
        ILiveKillerStrategryListView t = (ILiveKillerStrategryListView) object;
        ResponsePackage<StrategyVo> responsePackage;
        if (200 == httpCode) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<StrategyVo>>() {
            }.getType());
            if (200 == responsePackage.getCode()) {
                t.setDropDownListViewDataSource(
                        responsePackage.getData().getOpenList(),
                        responsePackage.getData().getClosedList());
            } else {
                // Unlike the append path, a failed body code is reported to the view with the
                // server message.
                t.notifyLoadingFailure(responsePackage.getMsg());
            }
        }
    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
