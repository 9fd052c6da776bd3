/*
 * Binds TradesBean rows into one item layout in one of two forms, chosen by the index given at
 * construction. Index 0 fills position fields: side, volume, closable volume, floating profit,
 * latest and average price, value, margin, and stop-profit and stop-loss prices. Any other index
 * fills order fields: side, latest price, order price, filled and ordered quantity, offset and
 * status. An accountType of 0 shows the action buttons. The skin flag is read in setNewData and
 * reused by every later convert call.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;
import java.util.Locale;

public class TradesPageChildAdapter extends BaseQuickAdapter<TradesBean, BaseViewHolder> {
    /**
     * 14dp converted to pixels once, when the adapter is built; every label passes it as the size
     * for its value part.
     */
    private int size = UIUtils.dp2px(14);
    /**
     * Picks the branch in convert. No setter is shown, so an adapter stays in one form for its
     * whole life and recycled rows never switch between the two forms.
     */
    private int index;
    private int state;
    /**
     * Cached result of SkinUtils.isLightSkin(). Every label colour in convert is chosen from it:
     * color_1F222D when true, color_c5 when false.
     */
    private boolean lightSkin;

    /**
     * 0 shows the action buttons and the stop-price rows; any other value hides them.
     */
    private int accountType;

    public TradesPageChildAdapter(int index, int state, int accountType) {
        super(R.layout.item_trades_child);
        this.index = index;
        this.state = state;
        this.accountType = accountType;
    }

    @Override
    public void setNewData(@Nullable List<TradesBean> data) {
        // Routes the base-class entry point through the two-argument form, so plain data updates
        // always re-read the skin.
        setNewData(data, true);
    }

    /**
     * Passing false keeps the cached skin flag. Rows bound after a skin change keep the old
     * colours until a call with true is made.
     */
    public void setNewData(@Nullable List<TradesBean> data, boolean refreshSkin) {
        if (refreshSkin) {
            lightSkin = SkinUtils.isLightSkin();
        }
        // The flag is updated before the base call, so the rows rebound by the new data already
        // see the new skin.
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradesBean item) {
        helper.setText(R.id.tv_futures_name, item.name);
        if (index == 0) {
            // Averaging and trade buttons appear only for accountType 0. btn_futures_cancel is not
            // touched in this branch, so it keeps whatever the layout gives it.
            helper.setVisible(R.id.btn_futures_average, accountType == 0);
            helper.setVisible(R.id.btn_futures_trades, accountType == 0);
            // Floating profit is always shown, whatever the account type.
            helper.setVisible(R.id.tv_futures_text3, true);

            helper.setVisible(R.id.btn_futures_stop, accountType == 0);
            helper.setVisible(R.id.tv_futures_text8, accountType == 0);
            helper.setVisible(R.id.tv_futures_text9, accountType == 0);
            helper.setVisible(R.id.btn_futures_backhand, accountType == 0);
            helper.setText(R.id.tv_futures_side, QuoteUtils.getOrderSide(item.posSide));//多空
            helper.setBackgroundColor(R.id.tv_futures_side, QuoteUtils.getOrderSideColor(item.posSide));//多空
            // Each label is the caption, three spaces and the value. The value alone is passed
            // again with the size and colour for its span, e.g. "手数   5" with span "5".
            helper.setText(
                    R.id.tv_futures_text1,
                    StringUtils.spannableStringSize(
                            "手数   " + item.volume,
                            item.volume,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//手数
            helper.setText(
                    R.id.tv_futures_text2,
                    StringUtils.spannableStringSize(
                            "可用   " + item.canCloseVol,
                            item.canCloseVol,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//可用
            // "--" passes through unformatted. Any other result must parse as a double and is
            // shown with two decimals in the default locale, e.g. "3.1" becomes "3.10", or "3,10"
            // in a locale with a comma separator.
            String dropIncomeFloat = QuoteUtils.removeAddValue(item.dropIncomeFloat);
            if (!"--".equals(dropIncomeFloat)) {
                dropIncomeFloat = String.format(Locale.getDefault(), "%.2f", Double.valueOf(dropIncomeFloat));
            }

            // The span text is the formatted value, but the colour comes from the raw
            // item.dropIncomeFloat.
            helper.setText(
                    R.id.tv_futures_text3,
                    StringUtils.spannableStringSize(
                            "浮盈   " + dropIncomeFloat,
                            dropIncomeFloat,
                            size,
                            QuoteUtils.getValueColor1(item.dropIncomeFloat)
                    )
            );//浮盈
            helper.setText(
                    R.id.tv_futures_text4,
                    StringUtils.spannableStringSize(
                            "最新   " + item.lastPx,
                            item.lastPx,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//最新
            helper.setText(
                    R.id.tv_futures_text5,
                    StringUtils.spannableStringSize("均价   " + item.avgPx,
                            item.avgPx,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//均价
            helper.setText(
                    R.id.tv_futures_text6,
                    StringUtils.spannableStringSize("价值   " + item.marketValue,
                            item.marketValue,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//价值

            helper.setText(
                    R.id.tv_futures_text7,
                    StringUtils.spannableStringSize(
                            "保证金   " + item.margin,
                            item.margin,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//保证金
            helper.setText(
                    R.id.tv_futures_text8,
                    StringUtils.spannableStringSize(
                            "止盈   " + item.stopProfitPx,
                            item.stopProfitPx,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//止盈
            helper.setText(
                    R.id.tv_futures_text9,
                    StringUtils.spannableStringSize(
                            "止损   " + item.stopLossPx,
                            item.stopLossPx,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );//止损
        } else {//委托列表
            // The order form sets padding on every bind: 15dp on the left and right, 25dp on the
            // top and bottom.
            helper.getView(R.id.rlRoot).setPadding(UIUtils.dp2px(15), UIUtils.dp2px(25), UIUtils.dp2px(15), UIUtils.dp2px(25));
            // Only the cancel button depends on accountType here. The reverse button is always
            // hidden in this form.
            helper.setVisible(R.id.btn_futures_cancel, accountType == 0);
            helper.setVisible(R.id.btn_futures_backhand, false);
            // The text comes from the prepared orderSideStr and the colour from orderSide, where
            // the position form uses posSide for both.
            helper.setText(R.id.tv_futures_side, item.orderSideStr);//多空
            helper.setBackgroundColor(R.id.tv_futures_side, QuoteUtils.getOrderSideColor(item.orderSide));//多空
            // QuoteUtils.getValue runs twice, for the full text and for the span. Both calls must
            // return the same string for the span to line up.
            helper.setText(
                    R.id.tv_futures_text1,
                    StringUtils.spannableStringSize(
                            "最新价   " + QuoteUtils.getValue(item.lastPx),
                            QuoteUtils.getValue(item.lastPx),
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );
            helper.setText(
                    R.id.tv_futures_text2,
                    StringUtils.spannableStringSize(
                            "委托价   " + item.price,
                            item.price,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );
            helper.setText(
                    R.id.tv_futures_text4,
                    StringUtils.spannableStringSize(
                            "成交量   " + item.filled,
                            item.filled,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );
            helper.setText(
                    R.id.tv_futures_text5,
                    StringUtils.spannableStringSize(
                            "委托量   " + item.quantity,
                            item.quantity,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );
            helper.setText(
                    R.id.tv_futures_text6,
                    StringUtils.spannableStringSize(
                            "开平   " + QuoteUtils.getOffset(item.offset),
                            QuoteUtils.getOffset(item.offset),
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );

            helper.setText(
                    R.id.tv_futures_text7,
                    StringUtils.spannableStringSize(
                            "状态   " + item.orderStatusStr,
                            item.orderStatusStr,
                            size,
                            ContextCompat.getColor(mContext, lightSkin ? R.color.color_1F222D : R.color.color_c5)
                    )
            );
        }
        // All five buttons are registered on every row in both forms. The child-click handler must
        // tell them apart by view id.
        helper.addOnClickListener(R.id.btn_futures_cancel);
        helper.addOnClickListener(R.id.btn_futures_average);
        helper.addOnClickListener(R.id.btn_futures_trades);
        helper.addOnClickListener(R.id.btn_futures_stop);
        helper.addOnClickListener(R.id.btn_futures_backhand);

        // Worked out at bind time against the current item count, so only the row bound as last
        // hides its divider.
        helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
