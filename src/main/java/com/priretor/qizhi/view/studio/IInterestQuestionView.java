/*
 * View contract for a quiz question that receives its id, title, score cost, correct result,
 * options and credit figures.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.InterestingQuestionInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IInterestQuestionView extends IView {

	void setQuestionId(int questionId);

	void setQuestionTitle(String title);

	void setConsumeScore(int consumeScore);

	void setRightReult(String rightResult);

	void questionList(List<InterestingQuestionInfo.Option> chooseAnswer);

	void setCredit(String credit);
	
	void setCurrentAllCredit(String creditAll);

	/**
	 * Takes separate flags for showing the answer layout and for a right answer.
	 */
	void setAnswerView(boolean showAnswerLayout, boolean isRightAnswer);

	void showErrorDialog();
	
	void showMsg(String msg);

}
