/*
 * View contract that fills a list adapter with SilkBagInfo items and ends a load-more.
 */
package com.priretor.qizhi.view.silkbag;

import com.priretor.qizhi.bean.SilkBagInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ISilkBagListView extends IView {
	
	void fillAdapter(List<SilkBagInfo> list);

	void finishLoadMore();
	
}
