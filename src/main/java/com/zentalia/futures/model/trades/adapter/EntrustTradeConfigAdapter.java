/*
 * Shows each configuration entry's config type and order type strings in a single row.
 */
package com.zentalia.futures.model.trades.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 委托设置
 */
public class EntrustTradeConfigAdapter extends BaseQuickAdapter<EntrustTradeConfigBean, BaseViewHolder> {

    public EntrustTradeConfigAdapter() {
        super(R.layout.item_entrusttrade_config);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntrustTradeConfigBean item) {
        helper.setText(R.id.tv_configtype_str, item.configTypeStr);
        helper.setText(R.id.tv_ordertype_str, item.orderTypeStr);
        // The divider is hidden only on the last row, so the list does not end with a separator
        // line.
        helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
    }
}
