/*
 * Binds trade execution records to rows showing name, offset and side tags, price, volume and
 * time, and registers the name as a child click.
 */
package com.zentalia.futures.model.trades.adapter;

import android.text.TextUtils;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 成交记录
 */
public class TradesHistoryAdapter extends BaseQuickAdapter<TradesBean, BaseViewHolder> {

    public TradesHistoryAdapter() {
        super(R.layout.item_trades_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradesBean item) {
        helper.setText(R.id.tv_futures_name, item.name);
        helper.setText(R.id.tv_futures_offset, QuoteUtils.getOffset(item.offset));
        // The offset tag is hidden when QuoteUtils.getOffset maps the item's offset to an empty
        // string.
        helper.setVisible(R.id.tv_futures_offset, !TextUtils.isEmpty(QuoteUtils.getOffset(item.offset)));
        helper.setText(R.id.tv_futures_side, item.orderSideStr);
        // Visibility is decided by mapping orderSide, while the text shown is orderSideStr, so the
        // two fields are read independently.
        helper.setVisible(R.id.tv_futures_side, !TextUtils.isEmpty(QuoteUtils.getOrderSide(item.orderSide)));
        // The tag background follows orderSide through QuoteUtils.
        helper.setBackgroundColor(R.id.tv_futures_side, QuoteUtils.getOrderSideColor(item.orderSide));

        helper.setText(R.id.tv_trades_price, item.price);
        helper.setText(R.id.tv_trades_volume, item.volume);
        helper.setText(R.id.tv_trades_time, item.executionTimeStr);
        helper.addOnClickListener(R.id.tv_futures_name);
    }
}
