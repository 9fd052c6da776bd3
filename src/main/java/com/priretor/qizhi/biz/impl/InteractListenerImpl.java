/*
 * Routes a feed response to the interaction view by its InteractType. Load results refresh the
 * feed, PostMsg results show either the sent message or the server's message, and HISTORY results
 * fill older entries. An empty body is ignored, and only HISTORY checks the HTTP status. Load
 * updates the add since-time and clears the add-init flag, while the first HISTORY response sets
 * the server time; both paths call pollload on the view. The Object-view overload and the failure
 * callback do nothing.
 */
package com.priretor.qizhi.biz.impl;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.FeedChatData;
import com.priretor.qizhi.bean.FeedInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.IInteractListener;
import com.priretor.qizhi.presenter.InteractPresenter;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IInteractView;

public class InteractListenerImpl implements IInteractListener {
    @Override
    public void onSuccessListener(int statusCode, String requestResult, IInteractView iInteractView, InteractPresenter.InteractType interactType) {
        if (!TextUtils.isEmpty(requestResult)) {
            LogUtil.json(requestResult);
            if (interactType == InteractPresenter.InteractType.Load) {
                ResponsePackage<FeedChatData> responsePackage = Util.gson.fromJson(requestResult, new TypeToken<ResponsePackage<FeedChatData>>(){}.getType());
                if (null != responsePackage) {
                    FeedChatData feed = responsePackage.getData();
                    // setData runs even when data is null; only the since-time update below needs
                    // a non-null feed.
                    iInteractView.setData(feed, interactType);

                    if (feed != null) {
                        iInteractView.setAddSinceTime(feed.getSinceTime());
                    }
                    if (iInteractView.isAddInit()) {
                        iInteractView.setAddInit(false);
                    }
                    // pollload is called after every parsed Load response, whatever its data.
                    iInteractView.pollload();
                }
            }
            else if (interactType == InteractPresenter.InteractType.PostMsg) {
                ResponsePackage<FeedInfo> responsePackage = Util.gson.fromJson(requestResult, new TypeToken<ResponsePackage<FeedInfo>>(){}.getType());
                if (null != responsePackage) {
                    FeedInfo feedInfo = responsePackage.getData();
                    // With no data, a non-empty server message is shown as a tip instead; with
                    // neither, nothing is shown.
                    if (feedInfo != null) {
                        iInteractView.setSendMsg(feedInfo);
                    } else if (!TextUtils.isEmpty(responsePackage.getMsg())) {
                        iInteractView.showTip(responsePackage.getMsg());
                    }
                }
            }
            else if (interactType == InteractPresenter.InteractType.HISTORY) {

                if (statusCode != 200) {
                    // The raw ResponsePackage type is enough here because only the message is read
                    // for the failure notice.
                    ResponsePackage responsePackage = Util.gson.fromJson(requestResult, new TypeToken<ResponsePackage>(){}.getType());
                    iInteractView.notifyLoadingFailure(responsePackage.getMsg());
                    return;
                }

                ResponsePackage<FeedChatData> responsePackage = Util.gson.fromJson(requestResult, new TypeToken<ResponsePackage<FeedChatData>>(){}.getType());
                if (null != responsePackage) {
                    FeedChatData feed = responsePackage.getData();
                    iInteractView.setData(feed, interactType);
                    iInteractView.onDropDownComplete();

                    // A null feed resets the history since-time to 0.
                    iInteractView.setHistorySinceTime(feed != null ? feed.getSinceTime() : 0);
                    // Only the first history response sets the server time and calls pollload;
                    // later drop-down loads skip this because the flag is cleared here.
                    if (iInteractView.isHistoryInit()) {
                        iInteractView.setHistoryInit(false);
                        iInteractView.setServerTime(responsePackage.getServerTime());
                        iInteractView.pollload();

                    }
                }
            }
        }
    }

    @Override
    public void onFailureListener(Exception exception) {

    }

    @Override
    public void onSuccessListener(int statusCode, String requestResult, Object view) throws JsonSyntaxException {

    }
}
