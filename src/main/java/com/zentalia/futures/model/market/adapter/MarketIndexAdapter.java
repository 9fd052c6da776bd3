/*
 * Binds MarketIndexBean rows into a quote list and flashes a row's background when its price
 * differs from the one last bound at the same adapter position. Previous prices sit in a
 * SparseArray keyed by position, not by contract. After the list is reordered, the first bind at
 * each position compares against whatever contract held it before unless clearPre runs first. The
 * last column's content depends on index, which setIndex changes. A row is only redrawn on its
 * next bind.
 */
package com.zentalia.futures.model.market.adapter;

import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketIndexBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widgets.animation.BreatheInterpolator;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

public class MarketIndexAdapter extends BaseQuickAdapter<MarketIndexBean, BaseViewHolder> {
    /**
     * Selects the sort column: 0 change rate, 1 change, 2 current volume, 3 open interest, 4
     * masukura; any other value sets nothing there.
     */
    private int index = 0;
    /**
     * Last nowV bound at each adapter position; the first bind at a position finds null and does
     * not flash.
     */
    private SparseArray<String> pre;
    public MarketIndexAdapter() {
        super(R.layout.item_market_index_list);
        pre = new SparseArray<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketIndexBean item) {
        String preV = pre.get(helper.getAdapterPosition());
        String nowV = item.nowV;
        // Raw strings are compared first, and then both are passed through QuoteUtils.getValue and
        // parsed. If two different strings parse to the same number, the branch still runs and
        // paints the transparent background.
        if(preV!=null&&!preV.equals(nowV)){
            String getValueV = QuoteUtils.getValue(nowV);
            String getValuePreV = QuoteUtils.getValue(preV);
            double v1 = Double.parseDouble(getValueV);
            double v2 = Double.parseDouble(getValuePreV);
            View changeBgLayout = helper.getView(R.id.changeBgLayout);
            // A rise paints the red shape and a fall the green one; for example, 3500 after 3498
            // gives red.
            if(v1>v2){
                changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
            } else if (v1 < v2){
                changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
            }else {
                changeBgLayout.setBackgroundResource(R.color.transparent);
            }
            // Fades the painted background in, from alpha 0 to 1, over 1400 ms, shaped by
            // BreatheInterpolator.
            ObjectAnimator animator = ObjectAnimator.ofFloat(changeBgLayout, "alpha", 0f, 1f);
            animator.setDuration(1400);
            animator.setInterpolator(new BreatheInterpolator());
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.start();
        }
        // Stored after the comparison, so the next bind at this position compares against this
        // price.
        pre.put(helper.getAdapterPosition(), item.nowV);
        helper.setText(R.id.tv_futures_name, item.contractName);
        helper.setText(R.id.tv_futures_code, item.symbol);
        helper.setText(R.id.tv_futures_type, item.exShort);
        helper.setInvisible(R.id.tv_futures_type, TextUtils.isEmpty(item.exShort));
        helper.setText(R.id.tv_futures_main, item.contractFlag);
        helper.setInvisible(R.id.tv_futures_main, TextUtils.isEmpty(item.contractFlag));
        try {
            // Only the "连" and "指" flags set the color_f3ad00 background. Other flags get the
            // layout's color_c9 back.
            if(item.contractFlag !=null &&(item.contractFlag.equals("连")||item.contractFlag.equals("指"))){
                int color = AppContext.getContext().getResources().getColor(R.color.color_f3ad00);
                helper.setBackgroundColor(R.id.tv_futures_main,color);
            } else {
                helper.setBackgroundColor(R.id.tv_futures_main, AppContext.getContext().getResources().getColor(R.color.color_c9));
            }
        }catch (Exception e){

        }
        // The position view is hidden on every row, whatever the item holds.
        helper.setVisible(R.id.tv_futures_position, false);
        helper.setText(R.id.tv_futures_price, QuoteUtils.getValue(item.nowV));
        // The price is colored by upDownRate, not by its own value, so it matches the change-rate
        // column.
        helper.setTextColor(R.id.tv_futures_price, QuoteUtils.getValueColor(item.upDownRate));

        // Taps on the sort cell reach the adapter's child-click listener rather than the row
        // click.
        helper.addOnClickListener(R.id.tv_futures_sort);
        // Every case casts tv_futures_sort to RoundTextView so the border color can match the text
        // color. Rates and changes use value-based colors, while counts use the neutral color_c6.
        switch (index) {
            case 0:
                helper.setText(R.id.tv_futures_sort, item.upDownRate);
                helper.setTextColor(R.id.tv_futures_sort, QuoteUtils.getValueColor(item.upDownRate));
                ((RoundTextView) helper.getView(R.id.tv_futures_sort)).getDelegate().setStrokeColor(QuoteUtils.getValueColor(item.upDownRate));
                break;
            case 1:
                helper.setText(R.id.tv_futures_sort, item.upDown);
                helper.setTextColor(R.id.tv_futures_sort, QuoteUtils.getValueColor(item.upDown));
                ((RoundTextView) helper.getView(R.id.tv_futures_sort)).getDelegate().setStrokeColor(QuoteUtils.getValueColor(item.upDown));
                break;
            case 2:
                // curVolume is converted with String.valueOf, so a numeric field shows in Java's
                // default form.
                helper.setText(R.id.tv_futures_sort, String.valueOf(item.curVolume));
                helper.setTextColor(R.id.tv_futures_sort, ContextCompat.getColor(mContext, R.color.color_c6));
                ((RoundTextView) helper.getView(R.id.tv_futures_sort)).getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_c6));
                break;
            case 3:
                helper.setText(R.id.tv_futures_sort, String.valueOf(item.openInterest));
                helper.setTextColor(R.id.tv_futures_sort, ContextCompat.getColor(mContext, R.color.color_c6));
                ((RoundTextView) helper.getView(R.id.tv_futures_sort)).getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_c6));
                break;
            case 4:
                helper.setText(R.id.tv_futures_sort, String.valueOf(item.masukura));
                helper.setTextColor(R.id.tv_futures_sort, ContextCompat.getColor(mContext, R.color.color_c6));
                ((RoundTextView) helper.getView(R.id.tv_futures_sort)).getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_c6));
                break;
        }
    }

    /**
     * Only stores the column choice; visible rows keep the old column until they are bound again.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Drops every stored price, so the next bind at every position shows no flash.
     */
    public void clearPre(){
        pre.clear();
    }
}
