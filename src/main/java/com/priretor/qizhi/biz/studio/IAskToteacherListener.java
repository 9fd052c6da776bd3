/*
 * Callback contract for a question-to-teacher request, receiving the status, body and the
 * IAskToTeacherView to update.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IAskToTeacherView;

public interface IAskToteacherListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody, IAskToTeacherView view);

    @Override
    void onFailureListener(Exception exception);
}
