/*
 * Adds a single new-message success callback to IListener, taking the status, body and list view.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.ILiveKillerStrategryListView;

public interface ILiveKillerStrategryListListener extends IListener {
    void onNewMsgSuccessListener(int statusCode, String responseBody, ILiveKillerStrategryListView view);
}
