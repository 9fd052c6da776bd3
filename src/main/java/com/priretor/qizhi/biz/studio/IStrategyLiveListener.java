package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IStrategyLiveView;

public interface IStrategyLiveListener extends IListener {
    /**
     * method is passed along with the strategy live response.
     */
    void onSuccessListener(int statusCode, String responseBody, IStrategyLiveView view, int method);

    @Override
    void onFailureListener(Exception exception);
}
