package com.priretor.qizhi.view.vip;

import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IVipStrategyHistroyView extends IView {

    /**
     * isFirstPage marks whether this list is the first page of results.
     */
    void setStrategyList(List<QuantitativeStrategyInfo> data, boolean isFirstPage);

    void endRefresh();

    void showTip(String s);
}
