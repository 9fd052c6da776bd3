/*
 * Parses a received-bag list response with the shared Gson instance, hands a non-empty bag list to
 * the list view's adapter, then ends the view's load-more state.
 */
package com.priretor.qizhi.biz.impl.silkbag;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ReceivedSilkBagData;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.silkbag.ISilkBagListListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.silkbag.ISilkBagListView;

/**
 * @ClassName: SilkBagListListenerImpl
 * @Description:锦囊列表
 */
public class SilkBagListListenerImpl implements ISilkBagListListener {

    @Override
    public void onSuccessListener(int httpCode, String reuslt, ISilkBagListView t) {
        ResponsePackage<ReceivedSilkBagData> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<ReceivedSilkBagData>>() {
            }.getType());
            if (responsePackage != null && responsePackage.getData() != null) {
                // An empty or null baglist skips fillAdapter entirely, and the body's own code
                // field is not consulted here.
                if (responsePackage.getData().baglist != null && !responsePackage.getData().baglist.isEmpty()) {
                    t.fillAdapter(responsePackage.getData().baglist);
                }
            }
        }
        // Runs for non-200 statuses and empty results as well, so the view is told loading has
        // finished on every path that returns normally.
        t.finishLoadMore();
    }

    // 空的实现，如果需要请自己实现
    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
