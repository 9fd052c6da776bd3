/*
 * Binds executed-trade entries as price, volume and execution time.
 */
package com.zentalia.futures.model.trades.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.library.utils.TimeUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 成交记录详情
 */
public class TradesRecordDetailAdapter extends BaseQuickAdapter<TradesBean, BaseViewHolder> {

    public TradesRecordDetailAdapter() {
        super(R.layout.item_trades_record_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradesBean item) {
        helper.setText(
                R.id.tv_trades_price,
                item.price
        );//价格

        helper.setText(
                R.id.tv_trades_volume,
                item.volume
        );//数量

        // executionTime is parsed into milliseconds with the DEFAULT_SDF4 pattern, then formatted
        // again with DEFAULT_SDF6. The stored string must therefore follow the SDF4 layout.
        helper.setText(
                R.id.tv_trades_time,
                TimeUtils.milliseconds2String(
                        TimeUtils.string2Milliseconds(item.executionTime,TimeUtils.DEFAULT_SDF4),
                        TimeUtils.DEFAULT_SDF6
                )
        );//成交时间
    }

}
