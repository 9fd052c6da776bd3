/*
 * Callback for the disclaimer request, declaring here only success with a state code, message and
 * view.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.usercenterview.IDisclaimerView;

public interface IDisclaimeListener extends IListener {
	void onSuccessListener(int state , String msg,IDisclaimerView view);
}
