package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.view.IView;

public interface IUploadResultView extends IView {

	String getContent();

	void success();

	void showMsg(String msg);

	/**
	 * rate is the profit rate, shown with a % sign.
	 */
	void setViewShow(float rate);

}
