/*
 * Drives a question view through two responses: loading a question and submitting an answer. Both
 * parse the body with the shared Gson instance on HTTP 200 and branch on the body code. Loading
 * fills the question id, title and options. Answering reports the earned score, the next-question
 * flag, the user's total and nextScore. It also posts an InterestingQuestionEvent on the default
 * EventBus.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.AnswerQuestionInfo;
import com.priretor.qizhi.bean.InterestingQuestionInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.studio.IInterestQuestListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.InterestingQuestionView;
import com.priretor.qizhi.view.studio.IInterestQuestionView;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: InterestQuestListenerImpl
 */
public class InterestQuestListenerImpl implements IInterestQuestListener {
    @Override
    public void onSuccessListener(int httpCode, String reuslt, IInterestQuestionView t) {
        ResponsePackage<InterestingQuestionInfo> responsePackage = null;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<InterestingQuestionInfo>>() {
            }.getType());
            if (responsePackage != null) {
                if (responsePackage.getCode() == 200) {
                    InterestingQuestionInfo data = responsePackage.getData();
                    if (data != null) {
                        t.setQuestionId(data.id);
                        t.setQuestionTitle(data.title);
                        t.questionList(data.option);
                    }
                } else if (responsePackage.getCode() == 234) {
                    t.showErrorDialog();
                } else {
                    t.showMsg(responsePackage.getMsg());
                }
            }
        }
    }

    @Override
    public void onSuccessListener(int httpCode, String reuslt, IInterestQuestionView t, String questionid) {
        ResponsePackage<AnswerQuestionInfo> responsePackage = null;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<AnswerQuestionInfo>>() {
            }.getType());
            if (responsePackage != null) {
                // Posted before the body code is examined, so subscribers receive it for every
                // parsed answer reply, including non-200 codes.
                EventBus.getDefault().post(new InterestingQuestionView.InterestingQuestionEvent());
                AnswerQuestionInfo data = responsePackage.getData();
                if (responsePackage.getCode() == 200) {
                    if (data != null) {
                        // Prefixes the score with a plus sign; for example, a score of 5 is shown
                        // as "+5".
                        t.setCredit(String.valueOf("+" + data.score));
                        // isNext is read as a flag: any non-zero value passes true, so 1 gives
                        // true and 0 gives false.
                        t.setAnswerView(true, data.isNext != 0);
                        t.setCurrentAllCredit(String.valueOf(data.userScore));
                        t.setConsumeScore(data.nextScore);
                    }
                } else if (responsePackage.getCode() == 233) {
                    t.setCredit("");
                    t.setAnswerView(false, data != null && data.isNext != 0);
                    if (data != null) {
                        t.setConsumeScore(data.nextScore);
                        t.setRightReult(data.answerContent);
                    }
                } else {
                    t.showMsg(responsePackage.getMsg());
                }
            }
        }
    }

    // 空的实现，如果需要请自己实现
    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {

    }

    @Override
    public void onFailureListener(Exception e) {

    }
}
