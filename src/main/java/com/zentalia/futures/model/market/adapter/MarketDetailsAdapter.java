/*
 * Renders one MarketBean per row of a detail list: time, price, current volume, addPos and
 * posSide. The price is colored with QuoteUtils.getValueColor and the current volume with
 * getValueColor1, each from its own raw value.
 */
package com.zentalia.futures.model.market.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MarketDetailsAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> {

    public MarketDetailsAdapter() {
        super(R.layout.item_market_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketBean item) {
        // Colors are computed from the raw fields, while the text set just below passes through
        // QuoteUtils.getValue first.
        helper.setTextColor(R.id.tv_market_details_price,QuoteUtils.getValueColor(item.nowV));
        helper.setTextColor(R.id.tv_market_details_curr,QuoteUtils.getValueColor1(item.currHands));
        helper.setText(R.id.tv_market_details_time, item.time);
        helper.setText(R.id.tv_market_details_price, QuoteUtils.getValue(item.nowV));
        helper.setText(R.id.tv_market_details_curr, QuoteUtils.getValue(item.currHands));
        helper.setText(R.id.tv_market_details_addPos, item.addPos);
        helper.setText(R.id.tv_market_details_posSide, item.posSide);
    }
}
