/*
 * Binds rows of futures quotes and flashes a row's background when its price differs from the
 * price seen at the previous bind of the same adapter position. pre holds that last price per
 * position, and clearPre empties it so the next binds make no comparison. The right-hand column
 * shows one of five fields chosen by index; it is clickable so the host can change the index,
 * after which a refresh is needed.
 */
package com.zentalia.futures.model.market.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widgets.animation.BreatheInterpolator;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

public class OptionAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    /**
     * Selects the sort column content, 0 to 4 as in the block comment below; any other value
     * leaves that column as the recycled holder had it.
     */
    private int index = 0;

    /**
     * Keyed by adapter position, not by contract, so if rows change position the next comparison
     * pairs prices of different contracts until clearPre is called.
     */
    private SparseArray<String> pre = new SparseArray<>();

    public OptionAdapter() {
        super(R.layout.item_market_futures_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        // Null on the first bind of a position, so no flash is shown then.
        String oldV = pre.get(helper.getAdapterPosition());
        String newV = item.nowV;
        // 涨跌色
        if(oldV != null && !oldV.equals(newV)){

            // Both strings pass through QuoteUtils.getValue before parsing, so the comparison uses
            // the displayed form.
            String newValue = QuoteUtils.getValue(newV);
            String oldValue = QuoteUtils.getValue(oldV);

            double nowNumber = Double.parseDouble(newValue);
            double beforeNumber = Double.parseDouble(oldValue);

            View view = helper.getView(R.id.changeBgLayout);

            // An old value of 3500 and a new value of 3510 give a red background, a fall gives
            // green, and numerically equal but textually different values give transparent.
            if (nowNumber > beforeNumber) {
                view.setBackgroundResource(R.drawable.shape_mystock_red_bg);

            } else if (nowNumber < beforeNumber) {
                view.setBackgroundResource(R.drawable.shape_mystock_green_bg);
            } else {
                view.setBackgroundResource(R.color.transparent);
            }
            // Fades the background layer's alpha from 0 to 1 over 1400 ms using the breathe
            // interpolator.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            animator.setDuration(1400);
            animator.setInterpolator(new BreatheInterpolator());
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();

        }
        // Stored after the comparison, so the next bind of this position compares against this
        // value.
        pre.put(helper.getAdapterPosition(), item.nowV);
        helper.setText(R.id.tv_futures_name, item.contractName);
        helper.setText(R.id.tv_futures_code, item.symbol);
        //填充数据
        helper.setText(R.id.tv_futures_type, item.exShort);
        helper.setInvisible(R.id.tv_futures_type, TextUtils.isEmpty(item.exShort));
        // contractFlag takes precedence over mainContract for the tag text; the tag is hidden only
        // when the field it uses is empty.
        if (!TextUtils.isEmpty(item.contractFlag)) {
            helper.setText(R.id.tv_futures_main, item.contractFlag);
            helper.setInvisible(R.id.tv_futures_main, TextUtils.isEmpty(item.contractFlag));
        }else{
            helper.setText(R.id.tv_futures_main, item.mainContract);
            helper.setInvisible(R.id.tv_futures_main, TextUtils.isEmpty(item.mainContract));
        }
        //连续、指数合约标签背景色
        try {
            // The flags "连" and "指" get one background colour and every other flag gets another;
            // any exception here is swallowed so binding continues.
            if(item.contractFlag != null && (item.contractFlag.equals("连") || item.contractFlag.equals("指"))){
                helper.setBackgroundColor(R.id.tv_futures_main, AppContext.getContext().getResources().getColor(R.color.color_f3ad00));
            } else {
                helper.setBackgroundColor(R.id.tv_futures_main, AppContext.getContext().getResources().getColor(R.color.color_c9));
            }

        }catch (Exception e) {

        }
        helper.setText(R.id.tv_futures_position, item.position);
        helper.setVisible(R.id.tv_futures_position, !TextUtils.isEmpty(item.position));
        helper.setText(R.id.tv_futures_price, QuoteUtils.getValue(item.nowV));
        // The price colour follows the sign of upDownRate, not the change since the previous bind.
        helper.setTextColor(R.id.tv_futures_price, QuoteUtils.getValueColor(item.upDownRate));
            /*
            排序列显示内容
            0, 涨跌幅
            1, 涨跌
            2, 成交量
            3, 持仓量
            4, 增仓
            */
        helper.addOnClickListener(R.id.tv_futures_sort);
        // Rate and change are coloured by their sign; volume, open interest and increase use the
        // neutral c6 colour for both text and stroke.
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
            default:
                break;
        }
    }

    /**
     * Does not notify the adapter; the caller must refresh for the column to change.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The next bind of every position then shows no flash.
     */
    public void clearPre(){
        pre.clear();
    }
}
