/*
 * Loads strategy live feeds into a list view by merging the open and closed lists into one list.
 * The type argument is passed to fillAdapter. When it equals StrategyLiveFragment.refresh_data,
 * the open list is also offered to showAddStrategyDialog.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StrategyData;
import com.priretor.qizhi.biz.studio.IStrategyLiveListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.fragment.StrategyLiveFragment;
import com.priretor.qizhi.view.studio.IStrategyLiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: StrategyLiveListenerImpl
 */
public class StrategyLiveListenerImpl implements IStrategyLiveListener {

    @Override
    public void onSuccessListener(int httpCode, String reuslt, IStrategyLiveView t, int type) {
        ResponsePackage<StrategyData> responsePackage = null;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<StrategyData>>() {
            }.getType());

            if (responsePackage != null) {
                if (responsePackage.getCode() == 200) {
                    // sinceTime is passed to the view first on every body code 200, even when both
                    // lists are empty.
                    t.setSinceTime(responsePackage.getData().sinceTime);
                    List<LiveFeed> list = new ArrayList<LiveFeed>();
                    if (responsePackage.getData().openList != null && responsePackage.getData().openList.size() > 0) {
                        // Open feeds come first, then closed ones; for example, 2 open and 3
                        // closed give a 5-item list with the open feeds at indexes 0 and 1.
                        list.addAll(responsePackage.getData().openList);
                    }
                    if (responsePackage.getData().closeList != null && responsePackage.getData().closeList.size() > 0) {
                        list.addAll(responsePackage.getData().closeList);
                    }
                    if (type == StrategyLiveFragment.refresh_data) {
                        t.showAddStrategyDialog(responsePackage.getData().openList);
                    }
                    t.fillAdapter(list, type);
                }
            }
        }
        // Called on every normal return, whatever the HTTP status or body code, so the view's
        // load-more state is ended.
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
