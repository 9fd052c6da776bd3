/*
 * Callback contract for interest-question responses, with two success overloads; the second also
 * carries a String id supplied by the caller.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IInterestQuestionView;

public interface IInterestQuestListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody, IInterestQuestionView view);

    void onSuccessListener(int statusCode, String responseBody, IInterestQuestionView view, String id);

    @Override
    void onFailureListener(Exception exception);
}
