/*
 * Lists MarketNewsBean entries as a title plus one line that joins the item's time and source.
 */
package com.zentalia.futures.model.market.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketNewsBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MarketNewsAdapter extends BaseQuickAdapter<MarketNewsBean, BaseViewHolder> {

    public MarketNewsAdapter() {
        super(R.layout.item_market_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketNewsBean item) {
        helper.setText(R.id.tv_market_news_name, item.Title);
        // Time and Source are joined by a middle dot; String.format prints a null part as "null".
        helper.setText(R.id.tv_market_news_dec, String.format("%s・%s", item.Time, item.Source));
    }
}
