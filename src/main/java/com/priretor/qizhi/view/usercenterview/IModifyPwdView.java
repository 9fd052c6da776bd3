/*
 * Marker view contract that declares no methods beyond those of IView.
 */
package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.view.IView;

public interface IModifyPwdView extends IView {
}
