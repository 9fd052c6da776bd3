/*
 * Binds order records into item_trades_record: name, offset, side, status with its colour, price,
 * quantity, time, filled and cancelled counts. A failure reason is added for status 6. The showYMD
 * flag, fixed at construction, picks which of two time rows is shown and hides the bottom text
 * when true. Only the name view registers a child click.
 */
package com.zentalia.futures.model.trades.adapter;

import android.text.TextUtils;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class TradesRecordAdapter extends BaseQuickAdapter<TradesBean, BaseViewHolder> {
    /**
     * True shows the time row whose text is noted as carrying year, month and day, and hides the
     * other time row and tv_trades_bottmstr.
     */
    private boolean showYMD;

    public TradesRecordAdapter(boolean showYMD) {
        super(R.layout.item_trades_record);
        this.showYMD = showYMD;
    }

    @Override
    protected void convert(BaseViewHolder helper, TradesBean item) {
        helper.setVisible(R.id.ll_entrust_time, !showYMD);
        helper.setVisible(R.id.ll_entrust_time_new, showYMD);
        helper.setText(R.id.tv_futures_name, item.name);
        helper.setText(R.id.tv_futures_offset, QuoteUtils.getOffset(item.offset));
        // The offset tag is hidden whenever QuoteUtils.getOffset returns an empty string for the
        // item's offset.
        helper.setVisible(R.id.tv_futures_offset, !TextUtils.isEmpty(QuoteUtils.getOffset(item.offset)));
        //多空
        helper.setText(R.id.tv_futures_side, item.orderSideStr);
        // Visibility is decided by QuoteUtils.getOrderSide(orderSide), while the text shown is
        // orderSideStr, so the two come from different fields.
        helper.setVisible(R.id.tv_futures_side, !TextUtils.isEmpty(QuoteUtils.getOrderSide(item.orderSide)));
        helper.setBackgroundColor(R.id.tv_futures_side, QuoteUtils.getOrderSideColor(item.orderSide));//多空
        //状态
        helper.setText(R.id.tv_order_status, item.orderStatusStr);
        helper.setTextColor(R.id.tv_order_status, QuoteUtils.getOrderStatusColor(item.orderStatus));

        helper.setText(R.id.tv_entrust_price, item.price);
        helper.setText(R.id.tv_entrust_quantity, item.quantity);
        helper.setText(R.id.tv_entrust_time, item.orderTimeStr);
        // Both time views get the same orderTimeStr. Only one is visible, depending on showYMD.
        helper.setText(R.id.tv_entrust_time_new, item.orderTimeStr);//该时间带年月日
        helper.setText(R.id.tv_entrust_filled, item.filled);
        helper.setText(R.id.tv_entrust_cancelnum, item.canceled + "");

        helper.addOnClickListener(R.id.tv_futures_name);

        // Status 6 shows the failure caption followed by errorMsg. The else branch hides it again
        // so a recycled row does not keep an earlier row's message.
        if (item.orderStatus == 6) {
            helper.setVisible(R.id.tv_trades_defeated_str, true);
            helper.setText(
                    R.id.tv_trades_defeated_str,
                    "失败原因：" + item.errorMsg
            );

        } else {
            helper.setVisible(R.id.tv_trades_defeated_str, false);
        }

        helper.setVisible(R.id.tv_trades_bottmstr, !showYMD);
    }
}
