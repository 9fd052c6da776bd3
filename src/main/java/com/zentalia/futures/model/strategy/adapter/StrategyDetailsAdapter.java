/*
 * Binds the rows of a strategy detail list: each StrategyDetailsMultiple item carries a view type,
 * and that type picks both its layout and the branch of convert that fills it. The strategyType
 * field is set from outside through setStrategyType. It changes how the introduction, position
 * header, position and signal rows are laid out, and the values 1 and 99 each get their own signal
 * layout. As a divider paint provider, the adapter also tells the list decoration the thickness
 * and color of each row's divider, based on the row's type and position.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyDetailsMultiple;
import com.zentalia.futures.data.bean.StrategyPositionBean;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.utils.TimeUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.divider.FlexibleDividerDecoration;

import java.util.List;

public class StrategyDetailsAdapter extends BaseMultiItemQuickAdapter<StrategyDetailsMultiple, BaseViewHolder>implements FlexibleDividerDecoration.PaintProvider{

    /**
     * Only the values 1 and 99 select their own branches. It stays 0 until setStrategyType is
     * called, and in that case a signal row fills only its name, time and key button.
     */
    private int strategyType;
    /**
     * Registers one layout per row type. EMPTY and PERMISSION share the tips_empty layout and are
     * told apart only in convert: EMPTY shows text under an icon with a 40dp top margin, while
     * PERMISSION shows an image with no margin and no text.
     */
    public StrategyDetailsAdapter(List<StrategyDetailsMultiple> data) {
        super(data);
        addItemType(StrategyDetailsMultiple.EMPTY,R.layout.tips_empty);
        addItemType(StrategyDetailsMultiple.HEADER,R.layout.item_strategy_header);
        addItemType(StrategyDetailsMultiple.INTRODUCE,R.layout.item_strategy_introduce);
        addItemType(StrategyDetailsMultiple.POSITION_HEADER,R.layout.item_strategy_position_header);
        addItemType(StrategyDetailsMultiple.POSITION,R.layout.item_strategy_position);
        addItemType(StrategyDetailsMultiple.SIGNAL,R.layout.item_strategy_signal);
        addItemType(StrategyDetailsMultiple.PERMISSION,R.layout.tips_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyDetailsMultiple item) {

        // Switches on the holder's view type rather than on a field of the item, so each case
        // relies on the layout registered for that type in the constructor.
        switch (helper.getItemViewType()){
            case StrategyDetailsMultiple.EMPTY:
                // A fresh params object replaces whatever the layout declared for the icon,
                // pushing it 40dp down while WRAP_CONTENT keeps its natural size.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.topMargin = DensityUtils.dip2px(mContext,40);
                helper.getView(R.id.icon).setLayoutParams(ll);
                helper.setText(R.id.description,item.getIntroduce());
                break;
            case StrategyDetailsMultiple.HEADER:
                helper.setText(R.id.tv_find_head,item.getHeaderTitle());
                break;
            case StrategyDetailsMultiple.INTRODUCE:
                helper.setText(R.id.tv_strategy_introduce,item.getIntroduce());
                helper.setText(R.id.tv_strategy_collocation_price,String.format("每份策略云托管金额：%s",item.getFollowUnits()));
                // The hosting amount line is filled for every strategy type but is only shown when
                // strategyType is 1.
                helper.setVisible(R.id.tv_strategy_collocation_price,strategyType==1);
                break;
            case StrategyDetailsMultiple.POSITION_HEADER:
                // Keeps the column titles matched to the POSITION rows below them: for type 1 the
                // third column is toggled one way and the fourth reads profit and loss, and for
                // any other type the third is toggled the other way and the fourth reads open
                // time.
                if(strategyType==1){
                    helper.setInvisible(R.id.tv_granary_title3,false);
                    helper.setText(R.id.tv_granary_title4, "盈亏");
                }else{
                    helper.setInvisible(R.id.tv_granary_title3,true);
                    helper.setText(R.id.tv_granary_title4, "开仓时间");
                }
                break;
            case StrategyDetailsMultiple.PERMISSION:
                LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Zero margin plus a per-item image resource lets the shared empty layout show the
                // permission image at the top; the description view is hidden rather than emptied.
                ll1.topMargin = 0;
                helper.getView(R.id.icon).setLayoutParams(ll1);
                helper.setImageResource(R.id.icon,item.getImage());
                helper.setVisible(R.id.description,false);
                break;
            case StrategyDetailsMultiple.POSITION:
                StrategyPositionBean positionBean = item.getStrategyPositionBean();
                helper.setText(R.id.tv_position_name,positionBean.name);
                helper.setText(R.id.tv_position_symbol,positionBean.symbol);

                helper.setText(R.id.tv_position_side,QuoteUtils.getOrderSide(positionBean.longShort));
                helper.setBackgroundColor(R.id.tv_position_side,QuoteUtils.getOrderSideColor(positionBean.longShort));
                helper.setText(R.id.tv_position_price,positionBean.openPrice);
                // Type 1 uses the quantity column and puts the profit, colored by its sign through
                // QuoteUtils, into the time view; other types toggle the quantity column and put
                // the open time there instead.
                if(strategyType==1){
                    helper.setInvisible(R.id.tv_position_cang,false);
                    helper.setText(R.id.tv_position_cang,positionBean.pos);
                    helper.setText(R.id.tv_position_time,positionBean.profit);
                    helper.setTextColor(R.id.tv_position_time,QuoteUtils.getValueColor(positionBean.profit));
                }else{
                    helper.setInvisible(R.id.tv_position_cang,true);
                    // The open time string is parsed with the DEFAULT_SDF4 pattern and written
                    // back out with DEFAULT_SDF9, so the displayed text depends on the server
                    // string matching SDF4.
                    helper.setText(R.id.tv_position_time,
                            TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(positionBean.openTime,
                                    TimeUtils.DEFAULT_SDF4), TimeUtils.DEFAULT_SDF9));
                }

                break;
            case StrategyDetailsMultiple.SIGNAL:
                StrategySingnalBean strategySingnalBean = item.getStrategySingnalBean();
                helper.setText(R.id.tv_future_name,strategySingnalBean.name);
                // Trade time goes through the same SDF4 parse, but it is printed with
                // DEFAULT_SDF8, the same conversion the sectioned signal list uses.
                helper.setText(R.id.tv_signal_time,
                        TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(strategySingnalBean.tradeTime,
                                TimeUtils.DEFAULT_SDF4), TimeUtils.DEFAULT_SDF8));
                // The key button is made visible and registered as a clickable child on every
                // signal row whatever the strategy type, so the owner's child-click handler
                // receives its taps.
                helper.setVisible(R.id.btn_strategy_key,true);
                helper.addOnClickListener(R.id.btn_strategy_key);
                if(strategyType==1){
                    helper.setText(R.id.tv_position_offset, QuoteUtils.getOffset(strategySingnalBean.openClose));
                    // Builds a position change line of the form last quantity, arrow image,
                    // current quantity; both quantities are colored color_c5, and the arrow
                    // character is replaced by the flower_arrow drawable.
                    helper.setText(R.id.tv_signal_price3,new SpannableStringBuilder().append("仓位变化    ").append(StringUtils.spannableStringColor(strategySingnalBean.lastPos,
                            ContextCompat.getColor(mContext, R.color.color_c5)))
                            .append("  ").append(StringUtils.spannableStringImg("⟶",ContextCompat.getDrawable(mContext, R.mipmap.flower_arrow)))
                            .append("  ").append(StringUtils.spannableStringColor(strategySingnalBean.nowPos,
                            ContextCompat.getColor(mContext, R.color.color_c5))));

                    // For type 1, openClose 1 marks an opening signal, which gets one price row
                    // and the first side badge. Any other value shows the second badge plus close
                    // price and cost price rows. Both branches set every visibility they touch
                    // because signal holders are recycled between rows.
                    if(strategySingnalBean.openClose==1){
                        helper.setText(R.id.tv_signal_price1, StringUtils.spannableStringColor("开仓点位    "+strategySingnalBean.openPrice,strategySingnalBean.openPrice,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                        helper.setVisible(R.id.view_signal_price2,false);
                        helper.setVisible(R.id.tv_position_side, true);
                        helper.setText(R.id.tv_position_side,QuoteUtils.getOrderSide(strategySingnalBean.longShort));
                        helper.setBackgroundColor(R.id.tv_position_side,QuoteUtils.getOrderSideColor(strategySingnalBean.longShort));
                        helper.setVisible(R.id.tv_position_side1, false);

                    }else{
                        helper.setVisible(R.id.tv_position_side, false);
                        helper.setVisible(R.id.tv_position_side1, true);
                        helper.setText(R.id.tv_position_side1,QuoteUtils.getOrderSide(strategySingnalBean.longShort));
                        helper.setBackgroundColor(R.id.tv_position_side1,QuoteUtils.getOrderSideColor(strategySingnalBean.longShort));

                        helper.setVisible(R.id.view_signal_price2,true);
                        helper.setText(R.id.tv_signal_price1, StringUtils.spannableStringColor("平仓点位    "+strategySingnalBean.closePrice,strategySingnalBean.closePrice,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                        helper.setText(R.id.tv_signal_price2, StringUtils.spannableStringColor("成本价        "+strategySingnalBean.openPrice,strategySingnalBean.openPrice,
                                ContextCompat.getColor(mContext, R.color.color_c5)));

                    }
                    helper.setVisible(R.id.tv_signal_price3,true);
                }else if(strategyType==99){
                    helper.setText(R.id.tv_position_offset, QuoteUtils.getTeacherOffset(strategySingnalBean.openClose));
                    helper.setVisible(R.id.view_signal_price2,true);
                    helper.setVisible(R.id.tv_signal_price3,true);
                    if(strategySingnalBean.openClose==2){
                        helper.setVisible(R.id.tv_position_side, false);
                        helper.setVisible(R.id.tv_position_side1, true);
                        helper.setText(R.id.tv_position_side1,QuoteUtils.getOrderSide(strategySingnalBean.longShort));
                        helper.setBackgroundColor(R.id.tv_position_side1,QuoteUtils.getOrderSideColor(strategySingnalBean.longShort));
                        helper.setText(R.id.tv_signal_price1, StringUtils.spannableStringColor("平仓点位    "+strategySingnalBean.closePrice,strategySingnalBean.closePrice,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                        helper.setText(R.id.tv_signal_price2, StringUtils.spannableStringColor("开仓点位    "+strategySingnalBean.openPrice,strategySingnalBean.openPrice,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                        // Uses the same SDF4 to SDF8 conversion as the trade time, then embeds the
                        // result in a label and colors it like the prices.
                        String openTime=TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(strategySingnalBean.openTime,
                                TimeUtils.DEFAULT_SDF4), TimeUtils.DEFAULT_SDF8);
                        helper.setText(R.id.tv_signal_price3, StringUtils.spannableStringColor("开仓时间    "+openTime,openTime,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                    }else{
                        helper.setVisible(R.id.tv_position_side, true);
                        helper.setText(R.id.tv_position_side,QuoteUtils.getOrderSide(strategySingnalBean.longShort));
                        helper.setBackgroundColor(R.id.tv_position_side,QuoteUtils.getOrderSideColor(strategySingnalBean.longShort));
                        helper.setVisible(R.id.tv_position_side1, false);
                        helper.setText(R.id.tv_signal_price1, StringUtils.spannableStringColor("开仓点位    "+strategySingnalBean.openPrice,strategySingnalBean.openPrice,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                        helper.setText(R.id.tv_signal_price2, StringUtils.spannableStringColor("止损建议    "+strategySingnalBean.limitLossPx,strategySingnalBean.limitLossPx,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                        helper.setText(R.id.tv_signal_price3, StringUtils.spannableStringColor("止盈建议    "+strategySingnalBean.limitProfitPx,strategySingnalBean.limitProfitPx,
                                ContextCompat.getColor(mContext, R.color.color_c5)));
                    }
                }
                break;
        }
    }
    /**
     * Called by the divider decoration for a given position, and it builds a new Paint on each
     * call. It asks the RecyclerView's current adapter for the row type, so this adapter must be
     * the one attached to that list.
     */
    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int type = adapter.getItemViewType(position);
        Paint paint = new Paint();
        switch (type) {
            case StrategyDetailsMultiple.HEADER:
                // Only the first HEADER gets the normal 0.5dp divider; any later HEADER gets a
                // 10dp color_c2 band. For example, headers at positions 0 and 6 draw 0.5dp and
                // 10dp respectively.
                if(position==0){
                    paint.setColor(ContextCompat.getColor(mContext, R.color.divider));
                    paint.setStrokeWidth(DensityUtils.dip2px(mContext, 0.5f));
                }else{
                    paint.setColor(ContextCompat.getColor(mContext, R.color.color_c2));
                    paint.setStrokeWidth(DensityUtils.dip2px(mContext, 10f));
                }
                break;
            default:
                paint.setColor(ContextCompat.getColor(mContext, R.color.divider));
                paint.setStrokeWidth(DensityUtils.dip2px(mContext, 0.5f));
                break;
        }
        return paint;
    }

    /**
     * Set this before the list binds. Rows that are already bound keep their old layout until the
     * adapter rebinds them.
     */
    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }
}
