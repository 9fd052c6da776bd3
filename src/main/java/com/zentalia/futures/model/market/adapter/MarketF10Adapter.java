/*
 * Lists MarketNewsBean entries as key and value rows.
 */
package com.zentalia.futures.model.market.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketNewsBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MarketF10Adapter extends BaseQuickAdapter<MarketNewsBean, BaseViewHolder> {

    public MarketF10Adapter() {
        super(R.layout.item_market_f10);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketNewsBean item) {
        // A full-width colon is appended to the key; a null Key shows as "null：" through string
        // concatenation.
        helper.setText(R.id.tv_market_f10_name, item.Key + "：");
        helper.setText(R.id.tv_market_f10_value, item.Value);
    }
}
