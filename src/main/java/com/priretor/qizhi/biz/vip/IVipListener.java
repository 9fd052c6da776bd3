package com.priretor.qizhi.biz.vip;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.vip.IVipView;

/**
 * type, the load mode (VipPresenter.init_data, Refresh_data or loop_data), goes with each success.
 */
public interface IVipListener extends IListener{
	public void onSuccessListener(int state , String msg,IVipView view,int type);
	
	public void onFailureListener(Exception e);
}
