/*
 * Handles two responses for the bag view: the unclaimed-bag list and the result of buying one bag.
 * Each parses the body with the shared Gson instance only on HTTP 200 and then branches on the
 * body's own code. Data goes to the view on code 200, and the server message goes to an error
 * handler otherwise. The buy callback forwards the list position it was given to buySuccess.
 */
package com.priretor.qizhi.biz.impl.silkbag;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.BuySilkBagInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.UnclaimedSilkBagData;
import com.priretor.qizhi.bean.UnclaimedSilkBagInfo;
import com.priretor.qizhi.biz.silkbag.ISilkBagListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.silkbag.ISilkBagView;

import java.util.List;

/**
 * @ClassName: SilkBagListenerImpl
 * @Description:丝袋
 */
public class SilkBagListenerImpl implements ISilkBagListener {

    @Override
    public void onSuccessListener(int httpCode, String reuslt, ISilkBagView t) {
        ResponsePackage<UnclaimedSilkBagData> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<UnclaimedSilkBagData>>() {
            }.getType());
            if (responsePackage != null) {
                // On body code 200 the bag list is read from the data block; a null list means no
                // fillAdapter call.
                if (responsePackage.getCode() == 200) {
                    List<UnclaimedSilkBagInfo> list = responsePackage.getData().baglist;
                    if (list != null) {
                        t.fillAdapter(list);
                    }
                } else {
                    // Any other body code shows the server message through error.
                    t.error(responsePackage.getMsg());
                }
            }
        }
    }

    @Override
    public void onBuySuccessListener(int httpCode, String reuslt, ISilkBagView t, int position, UnclaimedSilkBagInfo data) {
        ResponsePackage<BuySilkBagInfo> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<BuySilkBagInfo>>() {
            }.getType());
            // Three body codes are handled: 200 reports the purchase with the given position, 400
            // goes to error and 234 to buyError; any other code makes no view call.
            if (responsePackage.getCode() == 200) {
                t.buySuccess(position, responsePackage.getData());
            } else if (responsePackage.getCode() == 400) {
                t.error(responsePackage.getMsg());
            } else if (responsePackage.getCode() == 234) {
                t.buyError(responsePackage.getMsg());
            }
        }
    }

    // 下面代码都是没有实现的，如果需要请自己实现
    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {

    }

    /**
     * Transport failures are ignored here, and the view gets no callback.
     */
    @Override
    public void onFailureListener(Exception e) {

    }
}
