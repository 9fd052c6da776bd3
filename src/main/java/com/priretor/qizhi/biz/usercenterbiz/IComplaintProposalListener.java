/*
 * Callback for the complaint and proposal request: success delivers a state code, message and
 * view; failure delivers the exception.
 */
package com.priretor.qizhi.biz.usercenterbiz;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.usercenterview.IComplaintProposalView;

public interface IComplaintProposalListener extends IListener {
	void onSuccessListener(int state , String msg,IComplaintProposalView view);
	void onFailureListener(Exception e);
}
