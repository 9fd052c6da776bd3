/*
 * Parses a page of teacher consultation data and pushes it to an ITeacherInfoView: the remaining
 * consult count and the question list, sent to the replied or unreplied list by request type. A
 * status other than 200, a null parse, a failing package code or null data all skip the list
 * update. A failing code also shows the server message.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.TeacherInfoData;
import com.priretor.qizhi.biz.studio.ITeacherInfoListener;
import com.priretor.qizhi.presenter.studio.TeacherInfoPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.ITeacherInfoView;

public class TeacherInfoListenerImpl implements ITeacherInfoListener {
    @Override
    public void onFailureListener(Exception e) {

    }

    @Override
    public void onSuccessListener(int status, String response, ITeacherInfoView mView, int type) {
        if (status == 200) {
            ResponsePackage<TeacherInfoData> resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage<TeacherInfoData>>() {
            }.getType());

            if (null != resp ) {

                if (resp.getCode() == 200) {
                    TeacherInfoData data = resp.getData();

                    if (null != data) {
                        mView.setConsultCount(data.askNumleft);
                        // The replied type fills the replied list, and every other type fills the
                        // unreplied list.
                        if (type == TeacherInfoPresenter.reply_type) {
                            mView.setReplyList(data.asklist);
                        } else {
                            mView.setUnReplyList(data.asklist);
                        }
                    }

                } else {
                    mView.showTip(resp.getMsg());
                }

            }

        }

        // Sits outside every status and code check, so the view is told to finish loading for this
        // type on every path, including failed requests.
        mView.finishLoadMore(type);
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) throws JsonSyntaxException {

    }
}
