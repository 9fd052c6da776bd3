/*
 * Callback for quantitative-detail loads: success brings a state code, message and view; failure
 * brings the exception.
 */
package com.priretor.qizhi.biz.vip;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.vip.IQuantitativeDetaiView;

public interface IQuantitativeDetaiListener extends IListener {
void onSuccessListener(int state , String msg,IQuantitativeDetaiView view);
	
	void onFailureListener(Exception e);
}
