package com.priretor.qizhi.biz.vip;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.vip.IVipView;

/**
 * totalPage goes with each success, so the view can bound its paging.
 */
public interface IVipListener extends IListener{
	public void onSuccessListener(int state , String msg,IVipView view,int totalPage);
	
	public void onFailureListener(Exception e);
}
