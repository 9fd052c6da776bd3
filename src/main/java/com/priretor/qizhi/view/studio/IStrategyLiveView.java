package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IStrategyLiveView extends IView {

	/**
	 * page comes with the feeds so the view knows which page arrived.
	 */
	void fillAdapter(List<LiveFeed> feeds, int page);

	void finishLoadMore();

	void setSinceTime(long sinceTime);

	void loop(int id);

	void showAddStrategyDialog(List<LiveFeed> liveFeeds);

}
