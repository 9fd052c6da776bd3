/*
 * Binds each strategy signal to an item_live_singnal row and picks one of four layouts from
 * strategyType (1 or 99) and openClose. Opening signals, and type-99 signals that are not closes,
 * are tinted by direction through getColor. Closes are tinted yellow and move the side badge to
 * tv_strategy_side. The two label/value pairs under the headline price change per case: position
 * change with an arrow, cost or opening price, opening time, or suggested take-profit and
 * stop-loss. Type-99 rows also show a reason row, and taps on the name and order button are
 * registered for the host.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.utils.TimeUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundLinearLayout;

public class LiveSingnalAdapter extends BaseQuickAdapter<StrategySingnalBean, BaseViewHolder> {

    public LiveSingnalAdapter() {
        super(R.layout.item_live_singnal);
    }

    /**
     * Rows are recycled, so each of the four branches sets the visibility of every badge and value
     * row it uses; otherwise an earlier item's layout would show through.
     */
    @Override
    protected void convert(BaseViewHolder holder, StrategySingnalBean item) {
        holder.setText(R.id.tv_strategy_name, "策略:" + item.strategyName);

        // tradeTime is parsed into milliseconds with the DEFAULT_SDF4 pattern and formatted again
        // with DEFAULT_SDF7, so the stored string must follow SDF4.
        holder.setText(R.id.tv_strategy_time, TimeUtils.milliseconds2String(TimeUtils
                .string2Milliseconds(item.tradeTime, TimeUtils.DEFAULT_SDF4), TimeUtils.DEFAULT_SDF7));
        holder.setText(R.id.tv_granary_contract, item.name);

        RoundLinearLayout mLayout = holder.getView(R.id.item_layout);
        // For type 1, only openClose 1 gets the opening layout. Any other value takes the close
        // layout.
        if (item.strategyType == 1) {
            // Type-1 rows always hide the watermark. Only the non-close type-99 branch can show
            // it.
            holder.setVisible(R.id.iv_singnal_watermark, false);

            holder.setText(R.id.tv_granary_offset, QuoteUtils.getOffset(item.openClose));
            if (item.openClose == 1) {
                // Opening rows use the direction colour for border, header and order button. For
                // example, longShort 1 gives red and 2 gives green.
                mLayout.getDelegate().setStrokeColor(getColor(item.longShort));
                holder.setBackgroundColor(R.id.item_layout_head, getColor(item.longShort));
                holder.setBackgroundColor(R.id.btn_singnal_order, getColor(item.longShort));
                holder.setVisible(R.id.tv_granary_side, true);
                holder.setVisible(R.id.tv_strategy_side, false);
                holder.setText(R.id.tv_granary_side, QuoteUtils.getOrderSide(item.longShort));
                holder.setBackgroundColor(R.id.tv_granary_side, getColor(item.longShort));

                // Only the headline pair and the third pair are shown here, because the middle row
                // is hidden below. The third pair shows the previous and the current position.
                holder.setText(R.id.tv_strategy_dot_str, "开仓点位");
                holder.setText(R.id.tv_strategy_dot, item.openPrice);
                holder.setVisible(R.id.tv_strategy_profit_layout, false);

                holder.setText(R.id.tv_strategy_loss_str, "仓位变化");
                // Builds "lastPos  ⟶  nowPos". The arrow is drawn with the flower_arrow_black
                // drawable through spannableStringImg, and both positions are coloured
                // color_text2.
                holder.setText(R.id.tv_strategy_loss, new SpannableStringBuilder()
                        .append(StringUtils.spannableStringColor(item.lastPos, ContextCompat.getColor(mContext, R.color.color_text2)))
                        .append("  ").append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(mContext, R.mipmap.flower_arrow_black)))
                        .append("  ").append(StringUtils.spannableStringColor(item.nowPos, ContextCompat.getColor(mContext, R.color.color_text2))));

            } else {
                // Closes use the fixed yellow colour for any direction. The direction then appears
                // only on the tv_strategy_side badge.
                mLayout.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_quote_value_yellow));
                holder.setBackgroundColor(R.id.item_layout_head, ContextCompat.getColor(mContext, R.color.color_quote_value_yellow));
                holder.setBackgroundColor(R.id.btn_singnal_order, ContextCompat.getColor(mContext, R.color.color_quote_value_yellow));
                holder.setVisible(R.id.tv_granary_side, false);
                holder.setVisible(R.id.tv_strategy_profit_layout, true);
                holder.setVisible(R.id.tv_strategy_side, true);
                holder.setText(R.id.tv_strategy_side, QuoteUtils.getOrderSide(item.longShort));
                holder.setBackgroundColor(R.id.tv_strategy_side, getColor(item.longShort));

                // The close price is the headline value, and the opening price is shown as the
                // cost in the middle row.
                holder.setText(R.id.tv_strategy_dot_str, "平仓点位");
                holder.setText(R.id.tv_strategy_dot, item.closePrice);
                holder.setText(R.id.tv_strategy_profit_str, "成本价    ");
                holder.setText(R.id.tv_strategy_profit, item.openPrice);

                holder.setText(R.id.tv_strategy_loss_str, "仓位变化");
                holder.setText(R.id.tv_strategy_loss, new SpannableStringBuilder()
                        .append(StringUtils.spannableStringColor(item.lastPos, ContextCompat.getColor(mContext, R.color.color_text2)))
                        .append("  ").append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(mContext, R.mipmap.flower_arrow_black)))
                        .append("  ").append(StringUtils.spannableStringColor(item.nowPos, ContextCompat.getColor(mContext, R.color.color_text2))));

            }

        } else if (item.strategyType == 99) {
            // Type 99 formats the offset with getTeacherOffset and treats openClose 2 as the close
            // case, whereas type 1 keys on 1.
            holder.setText(R.id.tv_granary_offset, QuoteUtils.getTeacherOffset(item.openClose));
            if (item.openClose == 2) {
                mLayout.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_quote_value_yellow));
                holder.setBackgroundColor(R.id.item_layout_head, ContextCompat.getColor(mContext, R.color.color_quote_value_yellow));
                holder.setBackgroundColor(R.id.btn_singnal_order, ContextCompat.getColor(mContext, R.color.color_quote_value_yellow));
                holder.setVisible(R.id.tv_granary_side, false);
                holder.setVisible(R.id.tv_strategy_profit_layout, true);
                holder.setVisible(R.id.tv_strategy_side, true);
                holder.setText(R.id.tv_strategy_side, QuoteUtils.getOrderSide(item.longShort));
                holder.setBackgroundColor(R.id.tv_strategy_side, getColor(item.longShort));

                holder.setText(R.id.tv_strategy_dot_str, "平仓点位");
                holder.setText(R.id.tv_strategy_dot, item.closePrice);

                holder.setText(R.id.tv_strategy_profit_str, "开仓点位");
                holder.setText(R.id.tv_strategy_profit, item.openPrice);

                holder.setText(R.id.tv_strategy_loss_str, "开仓时间");
                // Same SDF4 parse as the trade time, but formatted with DEFAULT_SDF8.
                holder.setText(R.id.tv_strategy_loss, TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(item.openTime, TimeUtils.DEFAULT_SDF4), TimeUtils.DEFAULT_SDF8));
                holder.setVisible(R.id.iv_singnal_watermark, false);
            } else {
                // Every other openClose value, 3 included, shows the entry price plus suggested
                // take-profit and stop-loss prices in the direction colour.
                mLayout.getDelegate().setStrokeColor(getColor(item.longShort));
                holder.setBackgroundColor(R.id.item_layout_head, getColor(item.longShort));
                holder.setBackgroundColor(R.id.btn_singnal_order, getColor(item.longShort));
                holder.setVisible(R.id.tv_granary_side, true);
                holder.setVisible(R.id.tv_strategy_side, false);
                holder.setText(R.id.tv_granary_side, QuoteUtils.getOrderSide(item.longShort));
                holder.setBackgroundColor(R.id.tv_granary_side, getColor(item.longShort));

                holder.setText(R.id.tv_strategy_dot_str, "开仓点位");
                holder.setText(R.id.tv_strategy_dot, item.openPrice);
                holder.setVisible(R.id.tv_strategy_profit_layout, true);
                holder.setText(R.id.tv_strategy_profit_str, "止盈建议");
                holder.setText(R.id.tv_strategy_profit, item.limitProfitPx);

                holder.setText(R.id.tv_strategy_loss_str, "止损建议");
                holder.setText(R.id.tv_strategy_loss, item.limitLossPx);

                // The watermark is visible only for openClose 3 and is tinted color_c6_90. The
                // filter is set even when the watermark is hidden.
                holder.setVisible(R.id.iv_singnal_watermark, item.openClose == 3);
                ((ImageView) holder.getView(R.id.iv_singnal_watermark)).setColorFilter(ContextCompat.getColor(mContext, R.color.color_c6_90));

            }

        }

        // The divider and reason rows belong to type 99 only. For other types the reason text is
        // cleared, so a recycled row cannot keep an earlier reason.
        holder.setVisible(R.id.line, item.strategyType == 99);
        holder.setVisible(R.id.tv_strategy_reason_str, item.strategyType == 99);
        holder.setVisible(R.id.tv_strategy_reason, item.strategyType == 99);
        holder.setText(R.id.tv_strategy_reason, item.strategyType == 99 ? item.reason : "");

        // Registering these children lets the adapter's child-click listener react to taps on the
        // strategy name and on the order button.
        holder.addOnClickListener(R.id.tv_strategy_name);
        holder.addOnClickListener(R.id.btn_singnal_order);
    }

    /**
     * Maps longShort to a quote colour: 1 is red, 2 is green, and any other value, for example 0,
     * is gray.
     */
    private int getColor(int longShort) {
        if (longShort == 1) {
            return ContextCompat.getColor(mContext, R.color.color_quote_value_red);
        } else if (longShort == 2) {
            return ContextCompat.getColor(mContext, R.color.color_quote_value_green);
        } else {
            return ContextCompat.getColor(mContext, R.color.color_quote_value_gray);
        }
    }

}
