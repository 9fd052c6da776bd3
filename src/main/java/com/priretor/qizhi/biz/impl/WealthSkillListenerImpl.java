/*
 * Shows wealth-skill entries from a response on the IWealthSkillView. With HTTP 200, body code 200
 * passes the skill list to the view and any other code shows the server message; other statuses
 * show nothing. The Object-view overload and the failure callback do nothing.
 */
package com.priretor.qizhi.biz.impl;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.WealthSkillData;
import com.priretor.qizhi.biz.IWealthSkillListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IWealthSkillView;

public class WealthSkillListenerImpl implements IWealthSkillListener {

    @Override
    public void onSuccessListener(int statusCode, String responseResult, IWealthSkillView iWealthSkillView) {
        if (statusCode == 200) {
            ResponsePackage<WealthSkillData> responsePackage = Util.gson.fromJson(responseResult, new TypeToken<ResponsePackage<WealthSkillData>>() {}.getType());
            if ( responsePackage != null ) {
                if (responsePackage.getCode() == 200) {
                    iWealthSkillView.setWealthSkillView(responsePackage.getData().skilllist);
                }else {
                    iWealthSkillView.showMsg(responsePackage.getMsg());
                }
            }
        }
        // finishLoadMore runs after every call that parses without throwing, including non-200
        // statuses and a null package, so the load-more state ends even when nothing is shown.
        iWealthSkillView.finishLoadMore();
    }

    @Override
    public void onFailureListener(Exception exception) {

    }

    @Override
    public void onSuccessListener(int statusCode, String result, Object view) throws JsonSyntaxException {

    }
}
