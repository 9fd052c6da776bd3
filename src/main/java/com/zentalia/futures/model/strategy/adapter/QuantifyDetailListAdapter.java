/*
 * Binds strategies to item_quantify_detail_list rows: title, follow badge, subscribe button, and
 * Sharpe, profit and drawdown figures. The profit colour and the button text colour depend on a
 * skin flag that is read when the list is replaced.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.annotation.Nullable;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

public class QuantifyDetailListAdapter extends BaseQuickAdapter<StrategyBean, BaseViewHolder> {
    /**
     * Skin snapshot taken in setNewData and read by convert, so it is false until setNewData first
     * runs and is refreshed only when the list is replaced.
     */
    private boolean lightSkin;

    public QuantifyDetailListAdapter() {
        super(R.layout.item_quantify_detail_list);
    }

    @Override
    public void setNewData(@Nullable List<StrategyBean> data) {
        lightSkin = SkinUtils.isLightSkin();
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyBean item) {
        // subStatus 0 shows "+订阅" and any other value shows "已订阅". The follow badge is visible
        // only when followStatus is 1. The profit ratio's colour level is chosen by the skin.
        helper.setText(R.id.tvQuantifyTitle, item.strategyName)
                .setVisible(R.id.tvTrusteepStatus, item.followStatus == 1)
                .setText(R.id.tvSub, item.subStatus == 0 ? "+订阅" : "已订阅")
                .setText(R.id.tvSharpeRatio, item.sharpeRatio)
                .setText(R.id.tvProfitRatio, item.profitRatio)
                .setText(R.id.tvMaxDrawdown, item.maxDrawdown)
                .setTextColor(R.id.tvProfitRatio, QuoteUtils.getValueColor(item.profitRatio, lightSkin ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white))
                .addOnClickListener(R.id.tvSub);
        RoundTextView roundTextView = helper.getView(R.id.tvSub);
        // The stroke is color_c14 when unsubscribed and color_c9 otherwise.
        roundTextView.getDelegate().setStrokeColor(mContext.getResources().getColor(item.subStatus == 0 ? R.color.color_c14 : R.color.color_c9));
        // Nested choice for the text colour. When unsubscribed it is color_1F222D on a light skin
        // or color_c5 on a dark one. When subscribed it is color_c9 for either skin, so subStatus
        // 1 on a light skin gives c9.
        roundTextView.setTextColor(mContext.getResources().getColor(item.subStatus == 0 ? lightSkin ? R.color.color_1F222D : R.color.color_c5 : R.color.color_c9));
    }
}
