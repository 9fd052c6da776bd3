/*
 * View contract for user info, an avatar refresh and an unread-message count.
 */
package com.priretor.qizhi.view;

import com.priretor.qizhi.bean.User;

public interface IUserInfoView extends IView {

	void setUser(User user);

	void updateAvator();

	void setUnReadMsgNum(int num);

}
