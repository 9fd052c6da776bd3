package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IStudioIntroductionView;

public interface IStudioInfoListener extends IListener {
    void onApplySuccessListener(int statusCode, String responseBody, IStudioIntroductionView view);

    /**
     * positon identifies the entry the subscribe result applies to.
     */
    void onSubscribeSuccessListener(int statusCode, String responseBody, IStudioIntroductionView view, int positon);

    /**
     * Sound result for the studio introduction view.
     */
    void onSoundSuccessListener(int statusCode, String responseBody, IStudioIntroductionView view);
}
