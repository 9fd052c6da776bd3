/*
 * Callbacks the host app supplies to open a user page, a user description or a stock detail, and
 * to show an image set at a given index from a view.
 */
package com.talrevel.stock.live;

import android.app.Activity;
import android.view.View;

/**
 * 用户主页或者股票详情页面 都是外部接口
 */
public interface LiveListener {

    void openUserMain(Activity activity, String userId, String userName);

    void openUserDesc(Activity activity, String userId);

    void openStockDetail(Activity activity, String stockName, String stockCode, String stockType, String socketId);

    void showBigImg(Activity activity, View itemView, String[] imageLoad, int postion);

}
