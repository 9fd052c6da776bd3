package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IStudioIntroductionView;

public interface IStudioInfoListener extends IListener {
    void onApplySuccessListener(int statusCode, String responseBody, IStudioIntroductionView view);

    /**
     * soundType is the sound setting that was sent with the subscribe request.
     */
    void onSubscribeSuccessListener(int statusCode, String responseBody, IStudioIntroductionView view, int soundType);

    /**
     * Sound result for the studio introduction view.
     */
    void onSoundSuccessListener(int statusCode, String responseBody, IStudioIntroductionView view);
}
