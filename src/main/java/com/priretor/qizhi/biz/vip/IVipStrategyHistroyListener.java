package com.priretor.qizhi.biz.vip;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.vip.IVipStrategyHistroyView;

/**
 * isLoadMore goes with each result. A failure carries only the exception.
 */
public interface IVipStrategyHistroyListener extends IListener {
	
	public void onSuccessListener(int state , String msg,IVipStrategyHistroyView view,boolean isLoadMore);
	
	public void onFailureListener(Exception e);
}
