/*
 * Success callback for settings requests; the SettingPresenter.Setting value identifies which
 * setting the returned state code and message belong to.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.presenter.usercenterpresenter.SettingPresenter;
import com.priretor.qizhi.view.usercenterview.ISettingView;

public interface ISettingListener extends IListener {
	void onSuccessListener(int state,String msg,ISettingView view,SettingPresenter.Setting settingType);
}
