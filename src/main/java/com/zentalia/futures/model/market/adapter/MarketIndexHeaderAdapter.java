/*
 * Binds MarketIndexBean entries into header cards showing name, price, change and change rate. It
 * flashes a card's background when the card's price differs from the last one bound at the same
 * adapter position. Previous prices live in a SparseArray keyed by position, and nothing in this
 * class clears it.
 */
package com.zentalia.futures.model.market.adapter;

import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketIndexBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widgets.animation.BreatheInterpolator;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MarketIndexHeaderAdapter extends BaseQuickAdapter<MarketIndexBean, BaseViewHolder> {

    /**
     * Last nowV per adapter position; it is null at the first bind, so there is no flash then.
     */
    private SparseArray<String> pre;
    public MarketIndexHeaderAdapter() {
        super(R.layout.item_market_index_header);
        pre = new SparseArray<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketIndexBean item) {
        String preV = pre.get(helper.getAdapterPosition());
        String nowV = item.nowV;
        // The raw strings decide whether to flash. The numbers parsed after QuoteUtils.getValue
        // decide the color: red for a rise, green for a fall, transparent when equal.
        if(preV!=null&&!preV.equals(nowV)){
            String getValueV = QuoteUtils.getValue(nowV);
            String getValuePreV = QuoteUtils.getValue(preV);
            double v1 = Double.parseDouble(getValueV);
            double v2 = Double.parseDouble(getValuePreV);
            View changeBgLayout = helper.getView(R.id.changeBgLayout);
            // Without changeBgLayout in the layout, coloring and the 1400 ms fade are skipped, but
            // the price is still recorded below.
            if(changeBgLayout!=null){
                if(v1>v2){
                    changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
                } else if (v1 < v2){
                    changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
                }else {
                    changeBgLayout.setBackgroundResource(R.color.transparent);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(changeBgLayout, "alpha", 0f, 1f);
                animator.setDuration(1400);
                animator.setInterpolator(new BreatheInterpolator());
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
            }

        }
        // Recorded on every bind, whether or not a flash ran, so each comparison uses the price
        // shown just before.
        pre.put(helper.getAdapterPosition(), item.nowV);

        helper.setText(R.id.tv_index_header_name,item.contractName);
        helper.setText(R.id.tv_index_header_pirce, QuoteUtils.getValue(item.nowV));
        // The price and the change rate share the same color, both taken from upDownRate.
        helper.setTextColor(R.id.tv_index_header_pirce, QuoteUtils.getValueColor(item.upDownRate));
        helper.setText(R.id.tv_index_header_updown, item.upDown);
        helper.setTextColor(R.id.tv_index_header_updown, QuoteUtils.getValueColor(item.upDown));
        helper.setText(R.id.tv_index_header_updownrate, item.upDownRate);
        helper.setTextColor(R.id.tv_index_header_updownrate, QuoteUtils.getValueColor(item.upDownRate));
    }
}
