/*
 * View contract for a question list that supplies new question text and its studio, and receives
 * pages flagged as history or not.
 */
package com.priretor.qizhi.view;

import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.StudioSummary;

import java.util.List;

public interface IQuestionView extends IView {

	void setQuestions(List<Question> questionList, boolean isHistory);

	void resetEdit();

	String getContent();

	StudioSummary getStudio();

	void completeMore();

	void completeRefresh();

	/**
	 * Tells the view whether another page exists.
	 */
	void hasMore(boolean has);

}
