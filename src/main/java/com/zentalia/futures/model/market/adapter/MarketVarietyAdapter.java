/*
 * Binds a list of market varieties, showing only each variety's name in the item layout.
 */
package com.zentalia.futures.model.market.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 品种选择列表适配器
 */
public class MarketVarietyAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> {

    public MarketVarietyAdapter() {
        super(R.layout.item_market_variety);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketBean item) {
        // Only varietyName is shown; the bean's other fields are unused here.
        helper.setText(R.id.tv_veriefy_name, item.varietyName);
    }
}
