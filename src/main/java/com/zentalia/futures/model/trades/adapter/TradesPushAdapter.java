/*
 * Lists FuturesAccountBean entries as selectable rows. Each row shows the bean's name and a check
 * icon when isChoose() is true, with a divider under every row but the last.
 */
package com.zentalia.futures.model.trades.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class TradesPushAdapter extends BaseQuickAdapter<FuturesAccountBean, BaseViewHolder> {

    public TradesPushAdapter() {
        super(R.layout.item_trades_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuturesAccountBean item) {
        helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.tv_trades_time, item.name);
        // Selection is read from the bean itself, so a row shows a changed choice only after it is
        // bound again.
        helper.setVisible(R.id.iv_trades_time_choose, item.isChoose());
    }
}
