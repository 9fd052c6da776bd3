/*
 * Success callback for personal-center requests; the PersonalCenterPressenter.RequestType argument
 * tells the receiver which request produced the returned state code and message.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.presenter.usercenterpresenter.PersonalCenterPressenter;
import com.priretor.qizhi.view.usercenterview.IPersonalCenterView;

public interface IPersonalCenterListener extends IListener {
	public void onSuccessListener(int state,String msg, IPersonalCenterView view, PersonalCenterPressenter.RequestType reqType);
}
