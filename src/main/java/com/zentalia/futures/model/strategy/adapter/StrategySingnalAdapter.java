/*
 * Binds a sectioned signal list in which header rows show a group label and each item row shows
 * one StrategySingnalBean, using the same item_strategy_signal layout as the detail adapter's
 * signal rows. The section base class decides whether a row is a header or an item. That choice
 * routes the row to convertHead or convert, and dividerPaint uses it to pick between a thick band
 * for header rows and a thin line for the rest.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.bean.StrategySingnalSection;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.utils.TimeUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.divider.FlexibleDividerDecoration;

import java.util.List;

public class StrategySingnalAdapter extends BaseSectionQuickAdapter<StrategySingnalSection, BaseViewHolder> implements FlexibleDividerDecoration.PaintProvider{


    public StrategySingnalAdapter(List<StrategySingnalSection> data) {
        super(R.layout.item_strategy_signal, R.layout.item_strategy_signal_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StrategySingnalSection item) {
        // The header text goes into the header layout's tv_signal_time, which is the same id the
        // item layout uses for its trade time.
        helper.setText(R.id.tv_signal_time,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategySingnalSection item) {
        final StrategySingnalBean singnalBean=item.t;
        helper.setText(R.id.tv_future_name,singnalBean.name);
        helper.setText(R.id.tv_position_offset, QuoteUtils.getOffset(singnalBean.openClose));
        // Trade time is parsed with DEFAULT_SDF4 and printed with DEFAULT_SDF8.
        helper.setText(R.id.tv_signal_time,
                TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(singnalBean.tradeTime,
                        TimeUtils.DEFAULT_SDF4), TimeUtils.DEFAULT_SDF8));
        // openClose 1 is an opening signal, with one price row and the first side badge. Any other
        // value shows the second price row with close and cost prices and fills the second badge.
        // Visibilities are set in both branches because item holders are recycled.
        if(singnalBean.openClose==1){
            helper.setVisible(R.id.view_signal_price2,false);
            helper.setVisible(R.id.tv_position_side, true);
            helper.setText(R.id.tv_position_side,QuoteUtils.getOrderSide(singnalBean.longShort));
            helper.setBackgroundColor(R.id.tv_position_side,QuoteUtils.getOrderSideColor(singnalBean.longShort));
            helper.setText(R.id.tv_signal_price1, StringUtils.spannableStringColor("开仓点位    "+singnalBean.openPrice,singnalBean.openPrice,
                    ContextCompat.getColor(mContext, R.color.color_c5)));
        }else{
            helper.setVisible(R.id.view_signal_price2,true);
            helper.setVisible(R.id.tv_position_side, false);
            helper.setText(R.id.tv_position_side1,QuoteUtils.getOrderSide(singnalBean.longShort));
            helper.setBackgroundColor(R.id.tv_position_side1,QuoteUtils.getOrderSideColor(singnalBean.longShort));
            helper.setText(R.id.tv_signal_price1, StringUtils.spannableStringColor("平仓点位    "+singnalBean.closePrice,singnalBean.closePrice,
                    ContextCompat.getColor(mContext, R.color.color_c5)));
            helper.setText(R.id.tv_signal_price2, StringUtils.spannableStringColor("成本价        "+singnalBean.openPrice,singnalBean.openPrice,
                    ContextCompat.getColor(mContext, R.color.color_c5)));

        }
        // These two lines run for every row after the branch, so the first badge always ends up
        // holding the order side text and color, even when the close branch has hidden it.
        helper.setText(R.id.tv_position_side,QuoteUtils.getOrderSide(singnalBean.longShort));
        helper.setBackgroundColor(R.id.tv_position_side,QuoteUtils.getOrderSideColor(singnalBean.longShort));
        // Position change line: previous quantity, arrow image, current quantity, with both
        // quantities colored color_c5.
        helper.setText(R.id.tv_signal_price3,new SpannableStringBuilder().append("仓位变化    ").append(StringUtils.spannableStringColor(singnalBean.lastPos,
                ContextCompat.getColor(mContext, R.color.color_c5)))
                .append("  ").append(StringUtils.spannableStringImg("⟶",ContextCompat.getDrawable(mContext, R.mipmap.flower_arrow)))
                .append("  ").append(StringUtils.spannableStringColor(singnalBean.nowPos,
                ContextCompat.getColor(mContext, R.color.color_c5))));
        // The fourth price row is not used in this list and is hidden on every bind.
        helper.setVisible(R.id.tv_signal_price4,false);
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int type = adapter.getItemViewType(position);
        Paint paint = new Paint();
        switch (type) {
            // section header view type
            case SECTION_HEADER_VIEW:
                paint.setColor(ContextCompat.getColor(mContext, R.color.color_c2));
                paint.setStrokeWidth(DensityUtils.dip2px(mContext, 10f));
                break;
            default:
                paint.setColor(ContextCompat.getColor(mContext, R.color.divider));
                paint.setStrokeWidth(DensityUtils.dip2px(mContext, 0.5f));
                break;
        }
        return paint;
    }
}
