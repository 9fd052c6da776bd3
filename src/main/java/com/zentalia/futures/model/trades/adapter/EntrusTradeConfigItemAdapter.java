/*
 * Lists selectable entries with the chosen one highlighted. A chosen row uses the tabdivider color
 * and shows a check icon, and the others use a text color that depends on the current skin.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class EntrusTradeConfigItemAdapter extends
        BaseQuickAdapter<EntrustTradeConfigBean, BaseViewHolder> {

    public EntrusTradeConfigItemAdapter() {
        super(R.layout.item_trades_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntrustTradeConfigBean item) {
        // Only the last row shows head_line and only the other rows show line, so each row has
        // exactly one of the two separators. With 3 items, position 2 gets head_line and positions
        // 0 and 1 get line.
        helper.setVisible(R.id.head_line,
                helper.getAdapterPosition() == getItemCount() - 1);
        helper.setVisible(R.id.line,
                helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.tv_trades_time, item.orderTypeStr);
        if (item.isChoose()) {
            helper.setTextColor(R.id.tv_trades_time, ContextCompat.getColor(mContext, R.color.tabdivider));
        } else {
            // The skin is checked on every bind, so a skin change shows once rows are rebound.
            if (SkinUtils.isLightSkin()) {
                helper.setTextColor(R.id.tv_trades_time, ContextCompat.getColor(mContext, R.color.color_4b4e56));
            } else {
                helper.setTextColor(R.id.tv_trades_time, ContextCompat.getColor(mContext, R.color.color_f3f3f3));
            }
        }
        helper.setVisible(R.id.iv_trades_time_choose, item.isChoose());
    }
}
