/*
 * View contract that receives a check result as an Integer error code, which may be null.
 */
package com.priretor.qizhi.view.common;

import com.priretor.qizhi.view.IView;

public interface IAuthView extends IView {
	void checkResult(Integer errcode);
}
