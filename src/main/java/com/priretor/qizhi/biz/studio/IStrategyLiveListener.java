package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IStrategyLiveView;

public interface IStrategyLiveListener extends IListener {
    /**
     * type, the load type, is passed along with the strategy live response.
     */
    void onSuccessListener(int statusCode, String responseBody, IStrategyLiveView view, int type);

    @Override
    void onFailureListener(Exception exception);
}
