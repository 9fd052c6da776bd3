/*
 * Turns server replies for a studio introduction screen into calls on an IStudioIntroductionView:
 * studio details, join requests, subscriptions and sound state. Each handler acts only when the
 * HTTP status is 200. It parses the body with the shared Util.gson into a ResponsePackage whose
 * generic data type matches the request, then checks the package's own code, which must also be
 * 200 for success. The view comes in with each call, so the class keeps no state of its own.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioDetail;
import com.priretor.qizhi.biz.studio.IStudioInfoListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IStudioIntroductionView;

import java.util.Map;

/**
 * 工作室简介
 */
public class StudioInfoImpl implements IStudioInfoListener {
    @Override
    public void onSuccessListener(int status, String response, Object mObject) throws JsonSyntaxException {
        // mObject arrives untyped, and anything other than a studio introduction view is ignored
        // with no callback.
        if (!(mObject instanceof IStudioIntroductionView)) {
            return;
        }
        IStudioIntroductionView mView = (IStudioIntroductionView) mObject;
        if (200 == status) {
            ResponsePackage<StudioDetail> resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage<StudioDetail>>() {
            }.getType());
            if (200 == resp.getCode()) {

                mView.setStudioDetail(resp.getData());

            } else {
                mView.notifyLoadingFailure(resp.getMsg());
            }
        }
    }

    @Override
    public void onFailureListener(Exception e) {

    }

    @Override
    public void onApplySuccessListener(int status, String response, IStudioIntroductionView mView) {
        if (200 == status) {
            ResponsePackage resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
            }.getType());
            if (200 == resp.getCode()) {
                mView.onApplySuccess(resp);
            } else {
                mView.onApplyFailure(resp.getMsg());
            }
        }
    }

    @Override
    public void onSubscribeSuccessListener(int status, String response, IStudioIntroductionView mView, int soundType) {
        if (200 == status) {
            ResponsePackage resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage>() {
            }.getType());
            if (200 == resp.getCode()) {
                // soundType is not read from the reply; the caller's value is handed back to the
                // view unchanged.
                mView.onSubscribeSuccess(soundType);
            } else {
                mView.onSubscribeFailure(resp.getMsg());
            }
        }
    }

    @Override
    public void onSoundSuccessListener(int status, String response, IStudioIntroductionView mView) {
        if (200 == status) {
            ResponsePackage<Map<String, Integer>> resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage<Map<String, Integer>>>() {
            }.getType());

            if (200 == resp.getCode()) {
                // The data map is read by the key soundStatus. A package code other than 200 gives
                // the view no callback here, unlike the apply and subscribe handlers, which report
                // the server message.
                mView.soundState(resp.getData().get("soundStatus"));
            }
        }
    }

}
