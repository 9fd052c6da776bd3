/*
 * Handles four responses for a public live room view: the question list, posting a question, the
 * live detail and a check call. Each parses the body with the shared Gson instance on HTTP 200. A
 * successful detail reply sets the video info and live state, then calls getQuestions on the view.
 * That chains the question-list load onto a successful detail load.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.bean.LiveRoomQuestionData;
import com.priretor.qizhi.bean.PublicLiveRoomQuestionInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.studio.IPublicLiveRoomListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IPublicLiveRoomView;

/**
 * @ClassName: PublicLiveRoomListenerImpl
 */
public class PublicLiveRoomListenerImpl implements IPublicLiveRoomListener {
    @Override
    public void onQuestionSuccessListener(int httpCode, String reuslt, IPublicLiveRoomView t) {
        ResponsePackage<LiveRoomQuestionData> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<LiveRoomQuestionData>>() {
            }.getType());
            // The body code is not checked here; any parsed data block is passed on, and its
            // questionList may be null.
            if (responsePackage != null && responsePackage.getData() != null) {
                t.fillAdapter(responsePackage.getData().questionList);
            }
        }
        // Runs on every normal return, including non-200 statuses, so the view's load-more state
        // is ended in those cases too.
        t.finishLoadMore();
    }

    @Override
    public void onAskSuccessListener(int httpCode, String reuslt, IPublicLiveRoomView t) {
        ResponsePackage<PublicLiveRoomQuestionInfo> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<PublicLiveRoomQuestionInfo>>() {
            }.getType());
            if (responsePackage != null) {
                if (responsePackage.getCode() == 200) {
                    t.postSuccess(responsePackage.getData());
                } else {
                    t.showMsg(responsePackage.getMsg());
                }
            }
        }
    }

    @Override
    public void onDetailSuccessListener(int httpCode, String reuslt, IPublicLiveRoomView t) {
        ResponsePackage<LiveInfo> responsePackage;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<LiveInfo>>() {
            }.getType());
            if (responsePackage != null) {
                // A 200 body code without data falls to the else branch and shows the server
                // message.
                if (responsePackage.getCode() == 200 && responsePackage.getData() != null) {
                    t.setPlayVideoInfo(responsePackage.getData());
                    // Status 0 also shows the cover info as a preview. setLiveState gets true only
                    // for status 1, so status 2 gives false with no preview.
                    if (responsePackage.getData().status == 0) {
                        t.setPreviewInformation(responsePackage.getData().coverInfo);
                    }
                    t.setLiveState(responsePackage.getData().status == 1);
                    t.getQuestions();
                } else {
                    t.showMsg(responsePackage.getMsg());
                }
            }
        }
    }

    @Override
    public void onCheckSuccessListener(int httpCode, String reuslt, IPublicLiveRoomView t) {
        ResponsePackage responsePackage;
        if (httpCode == 200) {
            // The raw ResponsePackage type is enough because only the code and message are read.
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage>() {
            }.getType());
            if (responsePackage != null) {
                if (responsePackage.getCode() == 200) {
                    t.checkSuccess();
                } else {
                    // Any non-200 body code is treated as a failed check, and its message is
                    // passed to checkFail.
                    t.checkFail(responsePackage.getMsg());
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
