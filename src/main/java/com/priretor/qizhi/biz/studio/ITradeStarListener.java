/*
 * Callback contract for the trade star screen, with one success callback for the main response and
 * a separate onStarSuccessListener for star responses.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.ITradeStarView;

public interface ITradeStarListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody, ITradeStarView view);

    void onStarSuccessListener(int statusCode, String responseBody, ITradeStarView view);

    @Override
    void onFailureListener(Exception exception);
}
