/*
 * Turns an agreement response into a title and content shown on an IAgreementView. The view
 * arrives as the Object argument of onSuccessListener and is kept in a field. Parsing and display
 * happen only when both the HTTP status and the body code are 200, and failures are ignored.
 */
package com.priretor.qizhi.biz.impl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.Agreement;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.IAgreementListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IAgreementView;

public class AgreementListenerImpl implements IAgreementListener {

    private IAgreementView mAgreementView;
    @Override
    public void onSuccessListener(int statusCode, String requestResult, Object object) {
        // If the argument is not an IAgreementView, the field keeps whatever an earlier call
        // stored.
        if (object instanceof IAgreementView)
            mAgreementView = (IAgreementView) object;
        if (200 == statusCode) {
            ResponsePackage<Agreement> responsePackage = Util.gson.fromJson(requestResult, new TypeToken<ResponsePackage<Agreement>>(){}.getType());
            if (200 == responsePackage.getCode()) {
                mAgreementView.setAgreement(
                        responsePackage.getData().getTitle(), responsePackage.getData().getContent());
            }
        }
    }

    @Override
    public void onFailureListener(Exception exception) {

    }
}
