/*
 * View contract holding a Strategy list that can be replaced or appended to; each call also passes
 * a second list.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.Strategy;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ILiveKillerStrategryListView extends IView {

	void addDropDownListViewDataSource(List<Strategy> strategys,
			List<Strategy> sels);

	List<Strategy> getDropDownListViewDataSource();

	void setDropDownListViewDataSource(List<Strategy> strategys,
			List<Strategy> strategys2);

}
