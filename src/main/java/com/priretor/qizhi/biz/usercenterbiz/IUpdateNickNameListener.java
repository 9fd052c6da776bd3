/*
 * Success callback for the nickname update, carrying the state code, message and view to refresh.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.usercenterview.IUpdateNickNameView;

public interface IUpdateNickNameListener extends IListener {
	public void onSuccessListener(int state,String msg,IUpdateNickNameView view);
}
