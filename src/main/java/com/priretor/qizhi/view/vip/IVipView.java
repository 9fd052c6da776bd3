/*
 * View contract for a screen filled in pieces: overall VipData, trend and strategy lists each
 * tagged with an int type, a loop(type) callback, tips, a deadline tip, a since-time value, and an
 * endRefresh that carries a message.
 */
package com.priretor.qizhi.view.vip;

import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.bean.VipData;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IVipView extends IView {
    void setViewTip(String msg);

    void setViewData(VipData vipData);

    void setTrendList(List<TrendInfo> data, int type);

    void setStrategyList(List<QuantitativeStrategyInfo> data, int type);

    void loop(int type);

    void setViewDeadLineTip(String tip);

    void setSinceTime(int time);

    void showTip(String msg);

    void endRefresh(String msg);
}
