/*
 * Binds ended hosting records to history rows showing strategy logo, account name, profit, profit
 * ratio and end time. The profit and ratio text are each coloured by QuoteUtils.getValueColor1,
 * applied to the same string that is displayed.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 云委托详情历史列表
 */

public class CloudHistoryListAdapter extends BaseQuickAdapter<CloudHostingBean, BaseViewHolder> {

    public CloudHistoryListAdapter() {
        super(R.layout.item_cloud_history_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudHostingBean item) {
        GlideImageLoader.glideLoad(mContext, item.strategyLogo, (ImageView) helper.getView(R.id.iv_strategy_img));
        helper.setText(R.id.tv_strategy_name, item.accountName);
        // Shown exactly as received; only the colour on the next line is derived from the value.
        helper.setText(R.id.tv_strategy_earnings, item.profit);
        helper.setTextColor(R.id.tv_strategy_earnings, QuoteUtils.getValueColor1(item.profit));
        helper.setText(R.id.tv_strategy_percent, item.profitRatio);
        helper.setTextColor(R.id.tv_strategy_percent, QuoteUtils.getValueColor1(item.profitRatio));
        // The end time is shown as received, after a fixed label.
        helper.setText(R.id.tv_strategy_time, "结束时间：" + item.endTime);
    }
}
