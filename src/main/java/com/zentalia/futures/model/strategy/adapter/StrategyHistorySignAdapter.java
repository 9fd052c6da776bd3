/*
 * Fills one history signal row per StrategySignalListBean, all from the single
 * item_strategy_history_signal layout.
 */
package com.zentalia.futures.model.strategy.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategySignalListBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class StrategyHistorySignAdapter extends BaseQuickAdapter<StrategySignalListBean, BaseViewHolder>{
    public StrategyHistorySignAdapter() {
        super(R.layout.item_strategy_history_signal);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategySignalListBean item) {
        // The offset value drives the offset label, the point label built from it, and the cost
        // title and price, which appear only when the value equals 2. The order side text is
        // colored color_c7 when it is exactly 买入 and color_c8 otherwise, including when it is
        // null.
        helper.setText(R.id.tv_future_name,item.getName())
                .setText(R.id.tvOffset, QuoteUtils.getOffset(item.getOffsetV())+"点位")
                .setText(R.id.tvOffsetPrice,item.getPrice())
                .setVisible(R.id.tvCostTitle,item.getOffsetV()==2)
                .setVisible(R.id.tvCostPrice,item.getOffsetV()==2)
                .setText(R.id.tvCostPrice,item.getCostPx())
                .setText(R.id.tv_signal_time,item.getSignalTime())
                .setText(R.id.tv_order_side,item.getOrderSide())
                .setTextColor(R.id.tv_order_side,"买入".equals(item.getOrderSide())?mContext.getResources().getColor(R.color.color_c7):mContext.getResources().getColor(R.color.color_c8))
                .setText(R.id.tv_position_offset, QuoteUtils.getOffset(item.getOffsetV()));
    }
}
