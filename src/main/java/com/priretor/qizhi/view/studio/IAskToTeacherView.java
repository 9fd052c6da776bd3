/*
 * View contract that supplies its text content and receives a success signal or tip messages.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.view.IView;

public interface IAskToTeacherView extends IView {

	String getContent();

	void success();

	void showTip(String msg);

}
