/*
 * Success callback for system-message loads, passing the state code, message and view along with
 * the SystemMsgPresenter.SystemMsgType requested and that load's isResetAction flag.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.presenter.usercenterpresenter.SystemMsgPresenter;
import com.priretor.qizhi.view.usercenterview.ISystemMsgView;

public interface ISystemMsgListener extends IListener {
	public void onSuccessListener(int state,String msg, ISystemMsgView view,SystemMsgPresenter.SystemMsgType type,boolean isResetAction);
}
