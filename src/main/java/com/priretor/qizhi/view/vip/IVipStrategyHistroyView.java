package com.priretor.qizhi.view.vip;

import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface IVipStrategyHistroyView extends IView {

    /**
     * isLoadMore marks a later page (a load-more) rather than the first page of results.
     */
    void setStrategyList(List<QuantitativeStrategyInfo> data, boolean isLoadMore);

    void endRefresh();

    void showTip(String s);
}
