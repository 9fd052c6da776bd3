/*
 * Callback for the credit value request: success delivers a state code, message and view; failure
 * delivers the exception.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.usercenterview.ICreditValueView;

public interface ICreditValueListener  extends IListener {
	void onSuccessListener(int state , String msg,ICreditValueView view);
	void onFailureListener(Exception e);
}
