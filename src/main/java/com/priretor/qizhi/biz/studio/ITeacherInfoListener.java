package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.ITeacherInfoView;

public interface ITeacherInfoListener extends IListener {
    /**
     * The subscribe value travels with the teacher info response.
     */
    void onSuccessListener(int statusCode, String responseBody, ITeacherInfoView view, int subscribe);

    @Override
    void onFailureListener(Exception exception);
}
