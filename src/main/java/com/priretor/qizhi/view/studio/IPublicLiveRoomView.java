/*
 * View contract for a public live room covering question posting and paging, cover preview,
 * playback info, live state and a check outcome.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.bean.PublicLiveRoomQuestionInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IPublicLiveRoomView extends IView {

	void postSuccess(PublicLiveRoomQuestionInfo post);

	void fillAdapter(List<PublicLiveRoomQuestionInfo> questionList);

	void finishLoadMore();

	void setDataViewState(boolean showDataView);

	void setPreviewInformation(LiveInfo.CoverInfo info);

	/**
	 * A request method on the view itself rather than a data callback.
	 */
	void getQuestions();

	void showMsg(String msg);

	void setPlayVideoInfo(LiveInfo info);

	void setLiveState(boolean isLive);

	String getQuestion();

	void checkFail(String retMsg);

	void checkSuccess();

}
