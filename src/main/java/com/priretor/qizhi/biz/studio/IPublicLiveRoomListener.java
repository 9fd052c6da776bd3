/*
 * Callback contract for the public live room, with separate success callbacks for ask, check,
 * detail and question responses, each given the same IPublicLiveRoomView, plus a shared failure
 * callback.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IPublicLiveRoomView;

public interface IPublicLiveRoomListener extends IListener {
    void onAskSuccessListener(int statusCode, String responseBody, IPublicLiveRoomView view);

    void onCheckSuccessListener(int statusCode, String responseBody, IPublicLiveRoomView view);

    void onDetailSuccessListener(int statusCode, String responseBody, IPublicLiveRoomView view);

    void onQuestionSuccessListener(int statusCode, String responseBody, IPublicLiveRoomView view);

    @Override
    void onFailureListener(Exception exception);
}
