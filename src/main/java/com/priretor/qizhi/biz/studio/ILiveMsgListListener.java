/*
 * Callback contract for the live message list, with one callback for fetched feeds and one for a
 * sent feed; both take a Context and may throw JsonSyntaxException.
 */
package com.priretor.qizhi.biz.studio;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.ILiveMsgListView;

public interface ILiveMsgListListener extends IListener {
    void onGetFeedSuccessListener(Context context, int statusCode, String responseBody, int method, ILiveMsgListView view, boolean isRefresh) throws JsonSyntaxException;

    void onGetSendFeedSuccessListener(Context context, int statusCode, String responseBody, ILiveMsgListView view) throws JsonSyntaxException;
}
