package com.zentalia.futures.model.trades.adapter;

import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesLogBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 交易日志
 */

public class TradeLogListAdapter extends BaseMultiItemQuickAdapter<TradesLogBean, BaseViewHolder> {

    public TradeLogListAdapter(List<TradesLogBean> data) {
        super(data);
        // 0 is a log entry and 1 is a time heading; no layout is registered for other item types.
        addItemType(0, R.layout.item_trades_log);
        addItemType(1, R.layout.item_trades_log_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradesLogBean item) {
        switch (item.getItemType()) {
            case 0: {
                View lineView = helper.getView(R.id.line);
                View itemView = helper.getView(R.id.rlTradesLog);
                helper.setText(R.id.tvTime, item.getAddTime())
                        .setText(R.id.tvContent, item.getText());
                // measured height is cached in the view tag; it is cleared on each bind
                // because a recycled view still carries the previous entry's height.
                itemView.setTag(null);
                Integer itemHeight = (Integer) itemView.getTag();
                if (itemHeight == null) {
                    // measure(0, 0) passes UNSPECIFIED for both sides, so this is the row's
                    // natural height, not its height at the parent's width.
                    itemView.measure(0, 0);
                    int itemPeakWith = itemView.getMeasuredHeight();
                    // The tag stays with the recycled view until the next bind clears it.
                    itemView.setTag(itemPeakWith);
                    // Keeps the line view at least as tall as the row.
                    lineView.setMinimumHeight(itemPeakWith);
                } else {
                    lineView.setMinimumHeight(itemHeight);
                }
            }
            break;
            case 1: {
                helper.setText(R.id.tvTimeTitle, item.getAddTime());
            }
            break;
        }
    }
}
