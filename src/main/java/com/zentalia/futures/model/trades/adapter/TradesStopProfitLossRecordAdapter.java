/*
 * Binds stop-profit and stop-loss records in one of two modes, fixed by the index given at
 * construction. Index 1 is the trigger mode and shows the state tag, the trigger result and the
 * trigger time. Any other index shows the stop prices and their order values, with the last
 * modification time instead. The side tag comes from posSide. The state tag's text, text colour
 * and border colour all come from stopType.
 */
package com.zentalia.futures.model.trades.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesStopProfitLossRecordAdapter extends BaseQuickAdapter<TradesBean, BaseViewHolder> {
    /**
     * Read only through isTrigger(). 1 selects the trigger mode; any other value selects the
     * pending mode.
     */
    private int index;

    public TradesStopProfitLossRecordAdapter(int index) {
        super(R.layout.item_trades_stop_record);
        this.index = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, TradesBean item) {
        // The stop-price and order-price rows and the state and result rows are always visible in
        // opposite modes, so each recycled row is fully reset.
        helper.setVisible(R.id.tv_trades_stop_profit_str, !isTrigger());
        helper.setVisible(R.id.tv_trades_stop_profit, !isTrigger());
        helper.setVisible(R.id.tv_trades_stop_loss_str, !isTrigger());
        helper.setVisible(R.id.tv_trades_stop_loss, !isTrigger());

        helper.setVisible(R.id.tv_order_stop_profit_str, !isTrigger());
        helper.setVisible(R.id.tv_order_stop_profit, !isTrigger());
        helper.setVisible(R.id.tv_order_stop_loss_str, !isTrigger());
        helper.setVisible(R.id.tv_order_stop_loss, !isTrigger());

        helper.setVisible(R.id.tv_trades_state, isTrigger());

        helper.setVisible(R.id.tv_trades_order_result_str, isTrigger());
        helper.setVisible(R.id.tv_trades_order_result, isTrigger());


        helper.setText(R.id.tv_futures_name, item.name);
        helper.setText(R.id.tv_futures_side, QuoteUtils.getOrderSide(item.posSide));//多空
        helper.setBackgroundColor(R.id.tv_futures_side, QuoteUtils.getOrderSideColor(item.posSide));//多空

        helper.setText(R.id.tv_trades_state, QuoteUtils.getStopTypeStr(item.stopType));//状态
        helper.setTextColor(R.id.tv_trades_state, QuoteUtils.getStopTypeColor(item.stopType));//状态

        ((RoundTextView) helper.getView(R.id.tv_trades_state)).getDelegate().setStrokeColor(QuoteUtils.getStopTypeColor(item.stopType));//状态

        helper.setText(R.id.tv_trades_stop_profit, item.stopProfitPx);//止盈价
        helper.setText(R.id.tv_trades_stop_loss, item.stopLossPx);//止损价

        helper.setText(R.id.tv_order_stop_profit, item.stopProfitType);//止盈委托价
        helper.setText(R.id.tv_order_stop_loss, item.stopLossType);//止损委托价

        // Both the caption and the time source switch with the mode: triggerTime in trigger mode,
        // lastUpdateTime otherwise.
        helper.setText(R.id.tv_trades_time_str, isTrigger() ? "触发时间" : "最后修改时间");//标题
        helper.setText(R.id.tv_trades_time, isTrigger() ? item.triggerTime : item.lastUpdateTime);//时间

        // Set in both modes, even though the result row is visible only in trigger mode.
        helper.setText(R.id.tv_trades_order_result, item.result);//触发结果
    }

    private boolean isTrigger() {
        return index == 1;
    }
}
