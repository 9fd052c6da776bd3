/*
 * Turns the reply to a question submission into a view outcome: success on body code 200,
 * otherwise a tip with the server message.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.studio.IAskToteacherListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IAskToTeacherView;

/**
 * @ClassName: AskToTeacherListenerImpl
 * @Description:向导师提问
 */
public class AskToTeacherListenerImpl implements IAskToteacherListener{
    @Override
    public void onSuccessListener(int httpCode, String reuslt, IAskToTeacherView t) {
        ResponsePackage responsePackage = null;
        if (httpCode == 200) {
            // The raw ResponsePackage type is enough because only the code and message are read,
            // never the data block.
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage>() {
            }.getType());
            if (responsePackage!=null&&responsePackage.getCode()==200) {
                t.success();
            } else if (responsePackage!=null) {
                // Non-200 body codes reach showTip; a null package or a non-200 HTTP status makes
                // no view call.
                t.showTip(responsePackage.getMsg());
            }
        }
    }

    // 空的实现，如果需要请自己实现
    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
