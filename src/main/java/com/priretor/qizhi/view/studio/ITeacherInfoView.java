package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.TeacherInfoData;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ITeacherInfoView extends IView {

	void setHead(String head);

	void setIntro(String intro);

	void setConsultCount(int consultCount);

	/**
	 * Unreplied and replied questions arrive in separate lists.
	 */
	void setUnReplyList(List<TeacherInfoData.AsklistBean> unAskList);

	void setReplyList(List<TeacherInfoData.AsklistBean> askList);

	/**
	 * type is the reply type (1 replied, 0 unreplied) of the list whose load-more finished.
	 */
	void finishLoadMore(int type);

	void endRefresh();

	void showTip(String msg);

}
