package com.priretor.qizhi.biz.impl.silkbag;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.SilkBagDetail;
import com.priretor.qizhi.biz.silkbag.ISilkBagDetailListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.silkbag.ISilkBagDetailView;

/**
 * @ClassName: SilkBagDetailListenerImpl
 * @Description: 锦囊详情
 */
public class SilkBagDetailListenerImpl implements ISilkBagDetailListener {
    /**
     * Fills the detail view only for HTTP 200. The body's own code field is not checked, so title,
     * content and time are set whenever parsing yields a package with a data block.
     */
    @Override
    public void onSuccessListener(int httpCode, String reuslt, ISilkBagDetailView t) {
        ResponsePackage<SilkBagDetail> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<SilkBagDetail>>() {
            }.getType());
            if (responsePackage != null && responsePackage.getData() != null) {
                t.setSilkBagTitle(responsePackage.getData().title);
                t.setSilkBagContent(responsePackage.getData().content);
                t.setSilkBagTime(responsePackage.getData().ctime);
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
