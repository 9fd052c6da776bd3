/*
 * View contract that receives a wealth-skill list, ends a load-more and shows messages.
 */
package com.priretor.qizhi.view;

import com.priretor.qizhi.bean.WealthSkillInfo;

import java.util.List;

public interface IWealthSkillView extends IView {

	void setWealthSkillView(List<WealthSkillInfo> wealthSkillList);
	
	void finishLoadMore();
	
	void showMsg(String msg);
}
