/*
 * View contract for a name-change screen: supplies the new name, shows toasts and finishes the
 * screen.
 */
package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.view.IView;

/**
 * 修改用户名
 */
public interface IUpdateNickNameView extends IView {
    void finishActivity();

    String getUserName();

    void showToast(String msg);
}
