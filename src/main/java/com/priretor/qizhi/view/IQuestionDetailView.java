/*
 * View contract for one question's detail; the question, answer and agree updates each carry the
 * QuestionDetail, while close and setError take no data.
 */
package com.priretor.qizhi.view;

import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.QuestionDetail;

public interface IQuestionDetailView extends IView {

	void setAction(String action);

	void setQuestion(QuestionDetail questionDetail, Question qeHistory);

	void setAnswer(QuestionDetail questionDetail, Question qeHistory);

	void close();

	void setError();

	void setAgree(QuestionDetail questionDetail);

}
