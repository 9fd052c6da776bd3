/*
 * Binds the rows of a list of IBottomPushBean choices: the name, a check icon on the chosen row,
 * and a divider on every row except the last. When an item asks for it, the name is colored by its
 * chosen state, and the unchosen color follows the skin read once in the constructor.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.bottomPush.IBottomPushBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class TradesTimeAdapter extends BaseQuickAdapter<IBottomPushBean, BaseViewHolder> {

    private final boolean lightSkin;

    public TradesTimeAdapter() {
        super(R.layout.item_trades_time);
        // The skin is read once, so a later skin change only shows up in a newly created adapter.
        lightSkin = SkinUtils.isLightSkin();
    }

    @Override
    protected void convert(BaseViewHolder helper, IBottomPushBean item) {
        // Hides the divider only on the row whose adapter position equals getItemCount() - 1; with
        // 5 rows, only position 4 has no line.
        helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.tv_trades_time, item.getName());

        helper.setVisible(R.id.iv_trades_time_choose, item.isChoose());

        // When the item does not ask for state coloring, the text color is left untouched and
        // keeps whatever the reused view already had.
        if (item.isChangeColorByState()) {
            int unChoseColorRes = lightSkin ? R.color.color_1F222D : R.color.color_f3f3f3;
            helper.setTextColor(R.id.tv_trades_time, ContextCompat.getColor(mContext, item.isChoose() ? R.color.color_ff6f33 : unChoseColorRes));
        }

    }
}
