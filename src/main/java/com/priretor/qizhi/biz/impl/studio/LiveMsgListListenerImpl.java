/*
 * Applies live-room feed responses to a message list view. onGetFeedSuccessListener shows an
 * empty-state text only when both the response and the existing list are empty. Otherwise it
 * passes feeds, deleted feed ids and top feeds to the view and updates paging by refresh mode.
 * onGetSendFeedSuccessListener returns a posted feed to the view.
 */
package com.priretor.qizhi.biz.impl.studio;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.LiveFeedVo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.studio.ILiveMsgListListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.ILiveMsgListView;

/**
 * @ClassName: LiveMsgListListenerImpl
 * @Description: 直播间
 */
public class LiveMsgListListenerImpl implements ILiveMsgListListener {
    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) {

    }

    @Override
    public void onGetFeedSuccessListener(Context context, int httpCode, String reuslt, int type, ILiveMsgListView t, boolean isRefresh) throws JsonSyntaxException {
        ResponsePackage<LiveFeedVo> responsePackage = null;
        if (200 == httpCode) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<LiveFeedVo>>() {
            }.getType());
            if (200 == responsePackage.getCode()) {
                // The empty state needs both conditions at once: no feeds in this response and
                // nothing already in the view. For example, an empty later page on a filled list
                // still takes the else branch.
                if ((responsePackage.getData() == null || responsePackage.getData().getFeeds() == null || responsePackage.getData().getFeeds()
                        .size() == 0) && (t.getDropDownListViewDataSource() == null || t.getDropDownListViewDataSource()
                        .size() == 0)) {
                    t.nodata("高手还没有发布直播消息哦~",false);
                } else {
                    // Called with empty text and true, the reverse of the empty-state call above.
                    t.nodata("",true);
                    // A null data block can reach this point when the view already has items;
                    // returning here avoids reading it and leaves paging unchanged.
                    if (responsePackage.getData() == null) {
                        return;
                    }
                    t.setDropDownListViewDataSource(responsePackage.getData().getFeeds(), responsePackage.getData().getFeedIdsDel(), responsePackage.getData().getFeedsTop(), isRefresh);
                    // A refresh stores the response's sinceTime with the server time. A load-more
                    // uses the three-argument overload, passing null first and sinceTime last.
                    if (isRefresh) {
                        t.setPageParams(responsePackage.getData().getSinceTime(), responsePackage.getServerTime());
                    } else {
                        t.setPageParams(null, responsePackage.getServerTime(), responsePackage.getData().getSinceTime());

                    }
                }
            } else {
                // A non-200 body code is both toasted and reported through notifyLoadingFailure
                // with the same message.
                Util.toast(context, responsePackage.getMsg());
                t.notifyLoadingFailure(responsePackage.getMsg());
            }
        }
    }

    @Override
    public void onGetSendFeedSuccessListener(Context context, int httpCode, String reuslt,  ILiveMsgListView t) throws JsonSyntaxException {
        ResponsePackage<LiveFeed> responsePackage = null;
        if (200 == httpCode) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<LiveFeed>>() {
            }.getType());
            if (responsePackage != null) {
                LiveFeed details = responsePackage.getData();
                if (details != null) {
                    t.setSendMsg(details);
                } else if (!TextUtils.isEmpty(responsePackage.getMsg())) {
                    t.showTip(responsePackage.getMsg());
                }
            } else {
                // When parsing yields no package, the raw response text is shown and reported as
                // the failure.
                Util.toast(context, reuslt);
                t.notifyLoadingFailure(reuslt);
            }
        }
    }

    @Override
    public void onFailureListener(Exception e) {

    }


}
