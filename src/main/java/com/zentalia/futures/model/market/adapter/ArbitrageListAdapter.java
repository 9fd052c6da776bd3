/*
 * Binds ArbitrageBean rows into one of two row layouts, chosen once from the type string passed to
 * the constructor. The same string is kept in a field and checked again in convert, so the views
 * bound always match the layout inflated. Every row, in either layout, gets an image loaded by
 * Glide, the contract name, the spot price and a change rate colored by its own value.
 */
package com.zentalia.futures.model.market.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.ArbitrageBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class ArbitrageListAdapter extends BaseQuickAdapter<ArbitrageBean, BaseViewHolder> {

    private String type;

    public ArbitrageListAdapter(String type) {
        // Type "102" picks the spot layout; any other value, including null, picks the futures
        // layout, because "102".equals(null) is false.
        super("102".equals(type) ? R.layout.item_arbitrage_spot_list : R.layout.item_arbitrage_futures_list);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArbitrageBean item) {

        // Only the spot layout colors the spot price by its value. The futures branch shows the
        // exchange and flag badges, each hidden when its text is empty, plus the future price and
        // the change colored by sign.
        if ("102".equals(type)) {
            helper.setTextColor(R.id.tv_spot_num,QuoteUtils.getValueColor(item.spotPx));
            helper.setText(R.id.tv_futures_symbol, item.symbol);
        } else {
            helper.setText(R.id.tv_futures_type, item.exShort);
            helper.setVisible(R.id.tv_futures_type, !TextUtils.isEmpty(item.exShort));
            helper.setText(R.id.tv_futures_main, item.contractFlag);
            helper.setVisible(R.id.tv_futures_main, !TextUtils.isEmpty(item.contractFlag));
            helper.setText(R.id.tv_future_num, item.futurePx);
            helper.setText(R.id.tv_updown_num, QuoteUtils.removeAddValue(item.upDown));
            helper.setTextColor(R.id.tv_updown_num,QuoteUtils.getValueColor(item.upDown));
        }
        ImageView imageView = helper.getView(R.id.iv_arbitrage_imgurl);
        Glide.with(mContext).load(item.imgUrl).into(imageView);
        helper.setText(R.id.tv_futures_name, item.contractName);
        helper.setText(R.id.tv_spot_num, QuoteUtils.getValue(item.spotPx));
        helper.setText(R.id.tv_updownrate_num, item.upDownRate);
        helper.setTextColor(R.id.tv_updownrate_num,QuoteUtils.getValueColor(item.upDownRate));


    }

}
