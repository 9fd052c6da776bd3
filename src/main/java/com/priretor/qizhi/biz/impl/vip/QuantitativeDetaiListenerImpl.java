/*
 * Turns a quantitative-detail HTTP response into view updates. onSuccessListener parses the body
 * with Util.gson into a ResponsePackage of QuantitativeDetaiData. It passes the info field to the
 * view when both the HTTP status and the package code are 200, and otherwise shows the package
 * message. The untyped IListener overload and onFailureListener have empty bodies, so responses or
 * errors routed through them change nothing.
 */
package com.priretor.qizhi.biz.impl.vip;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.QuantitativeDetaiData;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.vip.IQuantitativeDetaiListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.vip.IQuantitativeDetaiView;

import java.lang.reflect.Type;

public class QuantitativeDetaiListenerImpl implements IQuantitativeDetaiListener {
    @Override
    public void onSuccessListener(int statusCode, String responseBody, IQuantitativeDetaiView view) {
        // Any other HTTP status returns without touching the view, so the user gets no tip either.
        if (statusCode == 200) {
            Type dataType = new TypeToken<ResponsePackage<QuantitativeDetaiData>>() {
            }.getType();
            ResponsePackage<QuantitativeDetaiData> packagebean = Util.gson
                    .fromJson(responseBody, dataType);
            if (packagebean != null && packagebean.getCode() == 200) {
                QuantitativeDetaiData data = packagebean.getData();
                if (data != null) {
                    view.setDatat(data.info);
                }
            } else {
                if (packagebean != null)
                    view.showTip(packagebean.getMsg());
            }
        }
    }

    @Override
    public void onSuccessListener(int statusCode, String responseBody, Object view) throws JsonSyntaxException {

    }

    @Override
    public void onFailureListener(Exception exception) {

    }
}
