package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.ITeacherInfoView;

public interface ITeacherInfoListener extends IListener {
    /**
     * type is the reply type asked for: TeacherInfoPresenter.reply_type or unreply_type.
     */
    void onSuccessListener(int statusCode, String responseBody, ITeacherInfoView view, int type);

    @Override
    void onFailureListener(Exception exception);
}
