/*
 * View contract for a live message list that is set or appended with strategy ids and a latest
 * feed, with chat sending.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ILiveMsgListView extends IView {

	void setDropDownListViewDataSource(List<LiveFeed> liveFeeds,
			List<Integer> strategyIds, LiveFeed mLatestData, boolean refreshIds);

	void addDropDownListViewDataSource(List<LiveFeed> liveFeeds,
			List<Integer> strategyIds, LiveFeed mLatestData);

	/**
	 * Takes untyped varargs, so callers and implementers must agree on the order and types.
	 */
	void setPageParams(Object... params);

	List<LiveFeed> getDropDownListViewDataSource();

	void loopLatestData();

	void nodata(String msg, boolean hasData);

	String getChatContent();

	void showTip(String errMsg);

	void setSendMsg(LiveFeed mFeed);
}
