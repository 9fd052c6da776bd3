/*
 * Parses a page of the user's credit points into a CreditValueData and fills the ICreditValueView
 * with its list and total score. Both are set only for HTTP status 200, a non-null parse and
 * package code 200, and the list is handed over before the total.
 */
package com.priretor.qizhi.biz.impl.usercenterbizimpl;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.CreditValueData;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.usercenterbiz.ICreditValueListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.ICreditValueView;

/**
 * 我的积分解析类
 */

public class CreditValueListenerImpl implements ICreditValueListener {
    @Override
    public void onSuccessListener(int status, String response, ICreditValueView mView) {
        if (status == 200) {
            ResponsePackage<CreditValueData> mPackage = Util.gson.fromJson(response, new TypeToken<ResponsePackage<CreditValueData>>() {
            }.getType());
            if (mPackage != null) {
                int code = mPackage.getCode();
                if (code == 200) {
                    mView.fillAdapter(mPackage.getData().list);
                    mView.setCreditCount(mPackage.getData().totalScore);
                }
            }
        }
        // Runs on every path, including a non-200 status or a failing code, so the view always has
        // its load-more finished after a reply.
        mView.finishLoadMore();
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) throws JsonSyntaxException {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
