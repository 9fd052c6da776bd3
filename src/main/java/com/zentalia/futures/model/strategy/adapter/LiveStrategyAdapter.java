/*
 * Binds strategies to item_live_strategy rows. Glide loads the app image, the name and description
 * are set, and the subscribe button's label, text colour and border colour switch on isSub().
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

public class LiveStrategyAdapter extends BaseQuickAdapter<StrategyBean, BaseViewHolder> {

    public LiveStrategyAdapter() {
        super(R.layout.item_live_strategy);
    }

    @Override
    protected void convert(BaseViewHolder holder, StrategyBean item) {
        GlideImageLoader.glideLoad(mContext, item.strategyImgApp, (ImageView) holder.getView(R.id.iv_strategy_img));
        holder.setText(R.id.tv_strategy_name, item.strategyName);
        holder.setText(R.id.tv_strategy_desc, item.strategyDesc);

        RoundTextView mBtn = holder.getView(R.id.btn_strategy_sub);
        // Subscribed rows show "已订阅" in the muted color_c6. Others show "+订阅" in color_c10. Text
        // and stroke always share one colour.
        if (item.isSub()) {
            mBtn.setText("已订阅");
            mBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_c6));
            mBtn.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_c6));

        } else {
            mBtn.setText("+订阅");
            mBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_c10));
            mBtn.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_c10));

        }
        // The button is registered as a clickable child so the host can handle subscribe taps. The
        // label set above only reflects the item's current state.
        holder.addOnClickListener(R.id.btn_strategy_sub);
    }

}
