/*
 * Binds hosted-account records to rows of item_trades_cloud_account, each showing labelled equity,
 * available funds, margin, risk rate, stop loss and cumulative profit. The skin flag is read at
 * each setNewData call and reused by every convert call until the next one. Clicks on the details
 * button are passed through the base adapter's child-click listener.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 云托管账户
 */

public class CloudAccountAdapter extends BaseQuickAdapter<CloudHostingBean, BaseViewHolder> {

    /**
     * Cached skin mode; false until the first setNewData call, so rows bound before then use the
     * non-light colour choices.
     */
    private boolean isLightSkin;

    public CloudAccountAdapter() {
        super(R.layout.item_trades_cloud_account);
    }

    @Override
    public void setNewData(@Nullable List<CloudHostingBean> data) {
        // Read ahead of the base call so the rows bound for the new list use the current skin.
        isLightSkin = SkinUtils.isLightSkin();
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudHostingBean item) {
        helper.addOnClickListener(R.id.btn_trades_cloud_details);
        helper.setText(R.id.tv_trades_cloud_name, item.accountName);
        // Only the value part of the text is coloured: colorPrimary on the light skin, color_c5
        // otherwise.
        helper.setText(R.id.tv_trades_cloud_total, StringUtils.spannableStringColor("权益   " + item.total,
                item.total, ContextCompat.getColor(mContext, isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
        helper.setText(R.id.tv_trades_cloud_available, StringUtils.spannableStringColor("可用资金   " + item.available,
                item.available, ContextCompat.getColor(mContext, isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
        helper.setText(R.id.tv_trades_cloud_margin, StringUtils.spannableStringColor("占用保证金   " + item.margin,
                item.margin, ContextCompat.getColor(mContext, isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
        helper.setText(R.id.tv_trades_cloud_riskRate, StringUtils.spannableStringColor("风险度   " + item.riskRate,
                item.riskRate, ContextCompat.getColor(mContext, isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
        helper.setText(R.id.tv_trades_cloud_stopLosss, StringUtils.spannableStringColor("止损   " + item.stopLosss,
                item.stopLosss, ContextCompat.getColor(mContext, isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
        // The profit string goes through QuoteUtils.removeAddValue and is coloured by
        // QuoteUtils.getValueColor at the skin's colour level. It is then appended after a plain,
        // uncoloured label.
        helper.setText(R.id.tv_trades_cloud_profit, new SpannableStringBuilder().append("累计收益   ")
                .append(StringUtils.spannableStringColor(QuoteUtils.removeAddValue(item.profit), QuoteUtils.getValueColor(item.profit,
                        isLightSkin ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white))));
        // Stop-loss and profit rows show only for accountType 1; every other type hides both.
        helper.setVisible(R.id.tv_trades_cloud_stopLosss, item.accountType == 1);
        helper.setVisible(R.id.tv_trades_cloud_profit, item.accountType == 1);
        // The divider hides only at the last position counted by getItemCount. For example, with a
        // count of 3, position 2 has no line.
        helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
    }
}
