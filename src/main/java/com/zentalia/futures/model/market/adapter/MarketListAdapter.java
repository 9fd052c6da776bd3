/*
 * Binds MarketBean rows into the futures quote list, starting from the data list given to the
 * constructor. When a row's price differs from the one last bound at the same adapter position,
 * its background briefly turns red for a rise or green for a fall. Previous prices are kept per
 * position in a SparseArray, so clearPre must run before rebinding a reordered list, or rows
 * compare against another contract's price. setIndex picks what the last column shows. Rows change
 * only when they are rebound.
 */
package com.zentalia.futures.model.market.adapter;

import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widgets.animation.BreatheInterpolator;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

public class MarketListAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> {
    /**
     * Sort-column selector: 0 change rate, 1 change, 2 current volume, 3 open interest, 4
     * masukura; other values leave that cell unset.
     */
    private int index = 0;
    /**
     * Maps each adapter position to the last nowV bound there; empty until the first bind.
     */
    private SparseArray<String> pre ;

    public MarketListAdapter(List<MarketBean> data) {
        super(R.layout.item_market_futures_list,data);
        pre = new SparseArray<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketBean item) {

        String preV = pre.get(helper.getAdapterPosition());
        String nowV = item.nowV;
        // Needs a stored price and a changed string. For example, a stored "3498" and a new "3500"
        // parse to 3500 > 3498 and paint the red shape. Equal numbers from different strings give
        // a transparent background but still animate.
        if(preV!=null&&!preV.equals(nowV)){
            String getValueV = QuoteUtils.getValue(nowV);
            String getValuePreV = QuoteUtils.getValue(preV);
            double v1 = Double.parseDouble(getValueV);
            double v2 = Double.parseDouble(getValuePreV);
            View changeBgLayout = helper.getView(R.id.changeBgLayout);
                if(v1>v2){
                    changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
                } else if (v1 < v2){
                    changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
                }else {
                    changeBgLayout.setBackgroundResource(R.color.transparent);
                }
                // Fades the new background in from alpha 0 to 1 over 1400 ms with
                // BreatheInterpolator.
                ObjectAnimator animator = ObjectAnimator.ofFloat(changeBgLayout, "alpha", 0f, 1f);
                animator.setDuration(1400);
                animator.setInterpolator(new BreatheInterpolator());
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
        }
        // Saved after the comparison, so this price is the baseline for the next update at this
        // position.
        pre.put(helper.getAdapterPosition(), item.nowV);

        helper.setText(R.id.tv_futures_name, item.contractName);
        helper.setText(R.id.tv_futures_code, item.symbol);


        //交易所
        helper.setText(R.id.tv_futures_type, item.exShort);
        // The badge is hidden when the exchange short name is null or empty.
        helper.setInvisible(R.id.tv_futures_type, TextUtils.isEmpty(item.exShort));
        //主力/连续
        helper.setText(R.id.tv_futures_main, item.contractFlag);
        helper.setInvisible(R.id.tv_futures_main, TextUtils.isEmpty(item.contractFlag));
        try {
            // "连" and "指" get the color_f3ad00 background. Other flags get the layout's
            // color_c9 back.
            if(item.contractFlag !=null &&(item.contractFlag.equals("连")||item.contractFlag.equals("指"))){
                int color = AppContext.getContext().getResources().getColor(R.color.color_f3ad00);
                helper.setBackgroundColor(R.id.tv_futures_main,color);
            } else {
                helper.setBackgroundColor(R.id.tv_futures_main, AppContext.getContext().getResources().getColor(R.color.color_c9));
            }
        }catch (Exception e){

        }
        // The position view is hidden on every row.
        helper.setVisible(R.id.tv_futures_position, false);
        helper.setText(R.id.tv_futures_price, QuoteUtils.getValue(item.nowV));
        // The price takes its color from upDownRate, not from its own value.
        helper.setTextColor(R.id.tv_futures_price, QuoteUtils.getValueColor(item.upDownRate));

        // Sends taps on the sort cell to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_futures_sort);
        // Each case sets the text, text color and RoundTextView border together, so
        // tv_futures_sort must be a RoundTextView. Counts use the neutral color_c6, while rate and
        // change use value-based colors.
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
     * Stores the choice only; the list needs a rebind for rows to switch columns.
     */
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Forgets all stored prices, so no row flashes on its next bind.
     */
    public void clearPre(){
        pre.clear();
    }
}
