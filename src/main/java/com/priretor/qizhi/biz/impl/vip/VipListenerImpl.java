/*
 * Parses a VIP page response into VipData and pushes it to IVipView, with the type argument
 * choosing which parts are sent. Both status checks must pass before data reaches the view. A
 * package with another code shows its message, and a 200 package with null data does nothing. The
 * untyped overload and onFailureListener are empty.
 */
package com.priretor.qizhi.biz.impl.vip;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.VipData;
import com.priretor.qizhi.biz.vip.IVipListener;
import com.priretor.qizhi.presenter.vip.VipPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.vip.IVipView;

import java.lang.reflect.Type;

public class VipListenerImpl implements IVipListener {
    @Override
    public void onSuccessListener(int statusCode, String responseBody, IVipView view, int type) {
        if (statusCode == 200) {
            Type dataType = new TypeToken<ResponsePackage<VipData>>() {
            }.getType();
            ResponsePackage<VipData> packagebean = Util.gson
                    .fromJson(responseBody, dataType);
            if (packagebean != null && packagebean.getCode() == 200) {
                VipData data = packagebean.getData();
                if (data != null) {
                    // For Refresh_data the view gets setViewData, both lists, both tips and then
                    // endRefresh(lastDay). For loop_data it skips setViewData and ends with
                    // setSinceTime(sinceTime). Any other type gets only setViewData, the lists and
                    // the tips.
                    if (type != VipPresenter.loop_data)
                        view.setViewData(data);
                    view.setTrendList(data.trendList, type);
                    view.setStrategyList(data.strategyList, type);
                    view.setViewTip(data.statement);//设置提示信息
                    view.setViewDeadLineTip(data.vipLeftTip);//设置截止时间提示信息

                    if (type == VipPresenter.Refresh_data)
                        view.endRefresh(data.lastDay);
                    if (type == VipPresenter.loop_data)
                        view.setSinceTime(data.sinceTime);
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
