package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.view.IView;

public interface IUploadResultView extends IView {

	String getContent();

	void success();

	void showMsg(String msg);

	/**
	 * The only layout call here; rightMargin is a float.
	 */
	void setViewShow(float rightMargin);

}
