/*
 * View contract for a chat room that supplies the room id, recipient id, message text and time
 * cursors to its caller, and receives loaded feeds tagged with an InteractPresenter.InteractType.
 */
package com.priretor.qizhi.view;

import com.priretor.qizhi.bean.FeedChatData;
import com.priretor.qizhi.bean.FeedInfo;
import com.priretor.qizhi.presenter.InteractPresenter;

public interface IInteractView extends IView {

	int getRoomId();

	int getChatIdTo();

	long getServerTime();

	String getChatContent();

	long getHistorySinceTime();

	long getAddSinceTime();

	void setData(FeedChatData feeds, InteractPresenter.InteractType type);

	void onDropDownComplete();

	void showTip(String msg);

	/**
	 * The history and add cursors each have a getter, a setter and an init flag, so the caller can
	 * read and move each one separately.
	 */
	void setHistorySinceTime(long historySinceTime);

	void setAddSinceTime(long addSinceTime);
	
	void setServerTime(long serverTime);

	void pollload();

	void setSendMsg(FeedInfo feed);
	
	void setHistoryInit(boolean historyInit);
	
	void setAddInit(boolean addInit);
	
	boolean isHistoryInit();
	
	boolean isAddInit();
}
