package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IStrategyLiveView extends IView {

	/**
	 * type, the load type, comes with the feeds so the view knows which load arrived.
	 */
	void fillAdapter(List<LiveFeed> feeds, int type);

	void finishLoadMore();

	void setSinceTime(long sinceTime);

	void loop(int type);

	void showAddStrategyDialog(List<LiveFeed> liveFeeds);

}
