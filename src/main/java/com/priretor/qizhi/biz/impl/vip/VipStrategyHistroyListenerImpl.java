/*
 * Parses a strategy-history response into VipStrategyHistroyData and hands its strategyList to the
 * view. Only an HTTP 200 whose package code is also 200 reaches the list. A package with another
 * code shows its message through showTip, and an HTTP status other than 200 is dropped without
 * feedback. The untyped overload and onFailureListener are empty.
 */
package com.priretor.qizhi.biz.impl.vip;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.VipStrategyHistroyData;
import com.priretor.qizhi.biz.vip.IVipStrategyHistroyListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.vip.IVipStrategyHistroyView;

import java.lang.reflect.Type;

/**
 * Handles strategy history pages. isLoadMore is passed through to the view unchanged.
 */
public class VipStrategyHistroyListenerImpl implements IVipStrategyHistroyListener {
    @Override
    public void onSuccessListener(int statusCode, String responseBody,
                                  IVipStrategyHistroyView view, boolean isLoadMore) {
        if (statusCode == 200) {
            Type dataType = new TypeToken<ResponsePackage<VipStrategyHistroyData>>() {
            }.getType();
            ResponsePackage<VipStrategyHistroyData> packagebean = Util.gson
                    .fromJson(responseBody, dataType);
            // A null packagebean, which fromJson can return, skips both branches, so neither the
            // list nor a tip is updated.
            if (packagebean != null && packagebean.getCode() == 200) {
                VipStrategyHistroyData data = packagebean.getData();
                if (data != null)
                    view.setStrategyList(data.strategyList, isLoadMore);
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
