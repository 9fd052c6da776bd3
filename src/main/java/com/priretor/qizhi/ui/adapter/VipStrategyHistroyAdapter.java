/*
 * Binds a list of QuantitativeStrategyInfo records to rows of the vip_strategy_history_item layout
 * for a list view. getView inflates a row, fills a ViewHolder and passes it to showViewHolder,
 * which sets text and visibility from ctype and closeStatus, sizes market_iv to the screen width
 * while keeping the image's aspect ratio, and loads the image through GlideClient. Labels laid
 * over the image are placed only after layout, by a one-shot pre-draw listener that reads
 * market_iv's measured size and turns percentage positions into pixel margins. addItem appends
 * further records to the backing list and refreshes the view.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

public class VipStrategyHistroyAdapter extends BaseAdapter {
    Context context;
    /**
     * The same list object given to the constructor, so records appended by addItem are also
     * visible to the caller that passed it in.
     */
    List<QuantitativeStrategyInfo> list;

    public VipStrategyHistroyAdapter(Context context,List<QuantitativeStrategyInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty, so getView is never asked for a row.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each holder and
        // its pre-draw listener belong to exactly one row view.
        final ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.vip_strategy_history_item,null);
        viewHolder.strategy_id_tv = (TextView)convertView.findViewById(R.id.strategy_id_tv);
        viewHolder.strategy_state_tv = (TextView)convertView.findViewById(R.id.strategy_state_tv);
        viewHolder.strategy_time_tv = (TextView)convertView.findViewById(R.id.strategy_time_tv);
        viewHolder.contract_name_tv = (TextView)convertView.findViewById(R.id.contract_name_tv);
        viewHolder.market_iv = (ImageView)convertView.findViewById(R.id.market_iv);
        viewHolder.strategy_state_time_layout = (RelativeLayout)convertView.findViewById(R.id.strategy_state_time_layout);
        viewHolder.strategy_open_time_tv = (TextView)convertView.findViewById(R.id.strategy_open_time_tv);
        viewHolder.strategy_closed_time_tv = (TextView)convertView.findViewById(R.id.strategy_closed_time_tv);
        viewHolder.stop_state_iv = (ImageView)convertView.findViewById(R.id.stop_state_iv);
        viewHolder.stop_state_value_tv = (TextView)convertView.findViewById(R.id.stop_state_value_tv);
        viewHolder.look_tv = (TextView)convertView.findViewById(R.id.look_btn);
        viewHolder.strategy_state_tip_iv = (ImageView)convertView.findViewById(R.id.strategy_state_tip_iv);
        viewHolder.cost_value_tv = (TextView)convertView.findViewById(R.id.cost_value_tv);
        viewHolder.profit_tv = (TextView)convertView.findViewById(R.id.profit_tv);
        viewHolder.open_price_tv = (TextView)convertView.findViewById(R.id.open_price_tv);

        convertView.setTag(viewHolder);
        // position runs from 0 to getCount() - 1, so the list is non-null here.
        showViewHolder(viewHolder,list.get(position),position);
        return convertView;
    }
    /**
     * Fills every view of one row from a record; the overlay positions depend on market_iv's
     * measured size and are set later in the pre-draw listener.
     */
    public void showViewHolder(final ViewHolder viewHolder,final QuantitativeStrategyInfo quantitativeStrategyInfo,int position){
        viewHolder.strategy_id_tv.setText("量化交易信号"+StringUtil.formatNull(String.valueOf(quantitativeStrategyInfo.id)));
        viewHolder.contract_name_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.product.getProductName()));
        viewHolder.strategy_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeAt));
        // Both price views get the same point text first; the ctype branch below then decides
        // which one stays visible.
        viewHolder.cost_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
        viewHolder.open_price_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
        // ctype 1 shows the cost label that is later positioned over the image; any other ctype
        // shows open_price_tv instead and clears and hides the cost label.
        if(quantitativeStrategyInfo.ctype==1){
            viewHolder.cost_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
            viewHolder.cost_value_tv.setVisibility(View.VISIBLE);
            viewHolder.open_price_tv.setVisibility(View.GONE);
        }else{
            viewHolder.open_price_tv.setVisibility(View.VISIBLE);
            viewHolder.cost_value_tv.setText("");
            viewHolder.cost_value_tv.setVisibility(View.GONE);
        }
        // Each of closeStatus 1, 2 and 4 picks a tip icon, a status string and whether the stop
        // views and profit label show. 1 and 2 differ only in icon, string and profit background.
        // Any other value leaves these views as inflated from the layout.
        if (quantitativeStrategyInfo.closeStatus==1) {
            viewHolder.strategy_state_tip_iv.setVisibility(View.VISIBLE);
            viewHolder.strategy_state_tip_iv.setImageResource(R.mipmap.vip_success_ic);
            viewHolder.strategy_state_tv.setText(context.getString(R.string.signal_success));
            viewHolder.stop_state_value_tv.setVisibility(View.VISIBLE);
            viewHolder.stop_state_iv.setVisibility(View.VISIBLE);
            viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_profit);
            viewHolder.profit_tv.setVisibility(View.VISIBLE);
            viewHolder.profit_tv.setBackgroundResource(R.drawable.closed_profit_bg);
        } else if(quantitativeStrategyInfo.closeStatus==2){
            viewHolder.strategy_state_tip_iv.setVisibility(View.VISIBLE);
            viewHolder.strategy_state_tip_iv.setImageResource(R.mipmap.vip_fail_ic);
            viewHolder.strategy_state_tv.setText(context.getString(R.string.signal_fail));
            viewHolder.stop_state_value_tv.setVisibility(View.VISIBLE);
            viewHolder.stop_state_iv.setVisibility(View.VISIBLE);
            viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_loss);
            viewHolder.profit_tv.setVisibility(View.VISIBLE);
            viewHolder.profit_tv.setBackgroundResource(R.drawable.closed_profit_green_bg);
        }else if(quantitativeStrategyInfo.closeStatus==4){
            viewHolder.strategy_state_tip_iv.setVisibility(View.VISIBLE);
            viewHolder.strategy_state_tip_iv.setImageResource(R.mipmap.vip_out_time_ic);
            viewHolder.strategy_state_tv.setText(context.getString(R.string.signal_out_time));
            viewHolder.stop_state_value_tv.setText("");
            viewHolder.stop_state_value_tv.setVisibility(View.GONE);
            viewHolder.stop_state_iv.setVisibility(View.GONE);
            viewHolder.profit_tv.setVisibility(View.GONE);
        }

        // Without imageInfo, market_iv keeps its layout size and no image is loaded, but the
        // pre-draw listener below still runs.
        if(quantitativeStrategyInfo.imageInfo!=null){
            int parentWidth = context.getResources().getDisplayMetrics().widthPixels;
            int left_margin = context.getResources().getDimensionPixelSize(R.dimen.new_vip_image_strategy_margin_left);;
            // The image spans the screen width minus the same margin on both sides.
            int layoutWidth = parentWidth - left_margin -left_margin;
            // Height is scaled by layoutWidth / width to keep the aspect ratio. For example, a
            // screen 1080 px wide with a 30 px margin gives a layoutWidth of 1020, and an 800 x
            // 600 image then becomes 1020 x 765.
            int layoutHeight = (int) (quantitativeStrategyInfo.imageInfo.height*layoutWidth*1.0f/quantitativeStrategyInfo.imageInfo.width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.market_iv.getLayoutParams();
            layoutParams.width = layoutWidth;
            layoutParams.height = layoutHeight;
            viewHolder.market_iv.setLayoutParams(layoutParams);
            GlideClient.loadImage(new GlideClient.Builder().content(context).
                    imageUrl(quantitativeStrategyInfo.imageInfo.url).
                    imageView(viewHolder.market_iv).imageScaleType(ImageScaleType.FITCENTER).
                    build());
        }

        // Measured sizes only exist after layout, so the overlay positions are computed just
        // before the first draw.
        viewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so positions are computed once
                // and drawing is not held up again.
                viewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = viewHolder.market_iv.getMeasuredWidth();
                int height = viewHolder.market_iv.getMeasuredHeight();

                int cost_value_tv_height = viewHolder.cost_value_tv.getMeasuredHeight();

                setStrategyPointTimeLeftMargin(width,String.valueOf(quantitativeStrategyInfo.openPosition),quantitativeStrategyInfo.openAt,viewHolder.strategy_open_time_tv);
                // The closing-time label is placed and filled only when closePosition is positive;
                // otherwise it keeps its layout text and position.
                if(quantitativeStrategyInfo.closePosition>0){
                    setStrategyPointTimeLeftMargin(width,String.valueOf(quantitativeStrategyInfo.closePosition),quantitativeStrategyInfo.closeAt,viewHolder.strategy_closed_time_tv);
                }

                if(quantitativeStrategyInfo.ctype==1){
                    // This needs the cost label's own measured height, read above, to centre it
                    // vertically on handlePointPosition.
                    setCostValueTopMargin(width,height,viewHolder.cost_value_tv,cost_value_tv_height,String.valueOf(quantitativeStrategyInfo.handlePointPosition));
                    setStrategyCostValueLeftMargin(width,String.valueOf(quantitativeStrategyInfo.openPosition),quantitativeStrategyInfo.point,viewHolder.cost_value_tv);
                }

                // Returning true lets the current draw go ahead with the new margins, which apply
                // on the next layout pass.
                return true;
            }
        });
        // Set for every status. With closeStatus 4 the label is hidden, so the text is not seen.
        viewHolder.profit_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeResult));
    }
    public void addItem(List<QuantitativeStrategyInfo> list){
        // Null or empty input changes nothing, and a null backing list cannot be appended to, so
        // both return early without a refresh.
        if(list==null||list.size()<=0||this.list==null){
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 设置layout的topMargin
     * @param imageHeight  图片高度
     * @param cost_value_tv_height 需减去的高度
     * @param percent  百分比
     */
    void setMarkLineTopMargin(int width,int imageHeight,LinearLayout layout,int cost_value_tv_height,String percent){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        // percent is a share of imageHeight. For 400 px and "25" the top is 100
        // minus the subtracted height. formatNumberString's result must parse as a double, or
        // Double.valueOf throws NumberFormatException.
        int top_margin = (int)(imageHeight*Double.valueOf(StringUtil.formatNumberString(percent))/100.0) - cost_value_tv_height;
        layoutParams.topMargin = top_margin;
        layout.setLayoutParams(layoutParams);
    }
    /**
     * 设置costValueText---TextView的topMargin
     * @param imageHeight  图片高度
     * @param cost_value_tv_height costValueText--TextView高度
     * @param percent  百分比
     */
    void setCostValueTopMargin(int width,int imageHeight, TextView costvalue_tv,int cost_value_tv_height,String percent){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)costvalue_tv.getLayoutParams();
        // Subtracting half the label's height centres it on the point. For example, an image 400
        // px tall with percent "25" and a 30 px label gives 100 - 15 = 85.
        int top_margin = (int) (imageHeight*Double.valueOf(StringUtil.formatNumberString(percent))/100.0) - (int)(cost_value_tv_height/2f);
        layoutParams.topMargin = top_margin;
        costvalue_tv.setLayoutParams(layoutParams);
    }
    /**
     * 设置时间TextView的leftMargin并显示时间
     * @param width
     * @param percent  百分比
     */
    void setStrategyPointTimeLeftMargin(int width, String percent, String time, TextView strategy_point_time_tv){
        // The percent is applied to the measured image width, then integer-divided by 100, and two
        // thirds of the time text's pixel width is taken off so the text sits slightly left of the
        // point. For example, width 900 with "40" gives 360; with 120 px of text the left margin
        // is 360 - 80 = 280.
        int leftMargin = (int)(width*Double.valueOf(StringUtil.formatNumberString(percent)))/100 - (int)((int)strategy_point_time_tv.getPaint().measureText(time)*2f/3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)strategy_point_time_tv.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        strategy_point_time_tv.setLayoutParams(layoutParams);
        strategy_point_time_tv.setText(time);
    }
    /**
     * 设置cost_value_tv的leftMargin
     * @param width
     * @param percent  百分比
     */
    void setStrategyCostValueLeftMargin(int width, String percent, String point,TextView cost_value_tv){
        // Subtracting the whole text width makes the label end at the point instead of starting
        // there. For example, width 900 with "50" and 90 px of text gives a left margin of 450 -
        // 90 = 360.
        int leftMargin = (int)(width*Double.valueOf(StringUtil.formatNumberString(percent)))/100 - (int)(cost_value_tv.getPaint().measureText(point));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cost_value_tv.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        cost_value_tv.setLayoutParams(layoutParams);
        cost_value_tv.setText(point);
    }

    /**
     * Holds the row's child views, looked up once per inflated row and stored as the row's tag.
     */
    public static class ViewHolder{
        TextView strategy_id_tv;
        TextView strategy_state_tv;
        TextView strategy_time_tv;
        TextView contract_name_tv;
        ImageView market_iv;
        RelativeLayout strategy_state_time_layout;
        TextView strategy_open_time_tv;
        TextView strategy_closed_time_tv;
        ImageView stop_state_iv;
        TextView stop_state_value_tv;
        TextView look_tv;
        ImageView strategy_state_tip_iv;
        TextView cost_value_tv;
        TextView profit_tv;
        TextView open_price_tv;
    }
}
