/*
 * Renders bank transfer records, one per row. Each row shows the transfer name, a state badge
 * colored by entrustNo, and labeled bank, time, amount and reason lines. Each of these lines
 * passes its value part to spannableStringSize with a 16dp size and a skin color. The title and
 * value colors come from the skin captured once, when the adapter is created.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

/**
 * 查询出入金记录
 */
public class TradesBankRecordAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {
    /**
     * Read once in the constructor, so a skin switch during the adapter's life does not change its
     * colors until a new adapter is made.
     */
    private final boolean lightSkin;

    public TradesBankRecordAdapter() {
        super(R.layout.item_trades_bank_record);
        lightSkin = SkinUtils.isLightSkin();
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        helper.setText(R.id.tv_bank_record_title, item.transName);
        helper.setTextColor(R.id.tv_bank_record_title, ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c11));
        helper.setText(R.id.tv_bank_record_state, item.entrustName);
        // The same state color is used for the badge text and its round stroke, so the two always
        // match.
        helper.setTextColor(R.id.tv_bank_record_state, getStateColor(item.entrustNo));
        RoundTextView textView = helper.getView(R.id.tv_bank_record_state);
        textView.getDelegate().setStrokeColor(getStateColor(item.entrustNo));
        // Each labeled line passes the full text, the value part within it, 16dp converted to
        // pixels and the skin-dependent color.
        helper.setText(R.id.tv_bank_record_name, StringUtils.spannableStringSize("银行   " + item.bankName, item.bankName, DensityUtils.dip2px(mContext, 16), ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)));
        helper.setText(R.id.tv_bank_record_price, StringUtils.spannableStringSize("时间   " + item.tradeTimeStr, item.tradeTimeStr, DensityUtils.dip2px(mContext, 16), ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)));
        helper.setText(R.id.tv_bank_record_time, StringUtils.spannableStringSize("金额   " + item.tradeAmount, item.tradeAmount, DensityUtils.dip2px(mContext, 16), ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)));
        helper.setText(R.id.tv_bank_record_cause, StringUtils.spannableStringSize("原因   " + item.note, item.note, DensityUtils.dip2px(mContext, 16), ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)));
        // TextUtils.isEmpty treats null and "" alike, so records with no note hide the reason line
        // entirely.
        helper.setVisible(R.id.tv_bank_record_cause,!TextUtils.isEmpty(item.note));
    }

    /**
     * entrustNo 0 selects color_c7, and any other value, including negative ones, selects
     * color_c8.
     */
    private int getStateColor(int entrustNo) {
        if (entrustNo == 0) {
            return ContextCompat.getColor(mContext, R.color.color_c7);
        } else {
            return ContextCompat.getColor(mContext, R.color.color_c8);
        }
    }
}
