/*
 * Feeds a list of strategy signals to a list view with two row layouts: an item whose closeStatus
 * is 3 uses the open layout, and every other item uses the closed layout. getView inflates a
 * layout and its holder for a new row, or takes the typed holder back from a recycled row's tag,
 * then hands it to the matching show method. Both show methods size the chart image to the screen
 * width minus two margins at the source aspect ratio and load it. On the next pre-draw they place
 * marker lines and labels over the image at percentage positions, using its measured size. New
 * batches are merged to the front of the list, and older entries with the same id are dropped.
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

import java.util.Iterator;
import java.util.List;

public class QuantitativeAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference; addItem and del change this very list, and getItemViewType reads it for
     * each position.
     */
    List<QuantitativeStrategyInfo> list;

    public QuantitativeAdapter(Context context, List<QuantitativeStrategyInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row type ids returned by getItemViewType; they must stay within 0 to VIEW_COUNT - 1 because
     * the list view keeps one recycle pool per type.
     */
    public static final int VIEW_OPEN_TYPE = 0;
    public static final int VIEW_CLOSED_TYPE = 1;
    public static final int VIEW_COUNT = 2;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder baseViewHolder = null;
        // The type is read before inflation so a new row gets the layout for this item; a recycled
        // convertView is only offered for the same type, which is why the cast of its tag below
        // matches.
        int type = getItemViewType(position);
        if (null == convertView) {
            switch (type) {
                case VIEW_OPEN_TYPE: {
                    baseViewHolder = new OpenViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.quantitative_item, null);
                    OpenViewHolder openViewHolder = (OpenViewHolder) baseViewHolder;
                    openViewHolder.strategy_id_tv = (TextView) convertView.findViewById(R.id.strategy_id_tv);
                    openViewHolder.strategy_state_tv = (TextView) convertView.findViewById(R.id.strategy_state_tv);
                    openViewHolder.strategy_time2_tv = (TextView) convertView.findViewById(R.id.strategy_time2_tv);
                    openViewHolder.strategy_time_tv = (TextView) convertView.findViewById(R.id.strategy_time_tv);
                    openViewHolder.contract_name_tv = (TextView) convertView.findViewById(R.id.contract_name_tv);
                    openViewHolder.market_iv = (ImageView) convertView.findViewById(R.id.market_iv);
                    openViewHolder.press_line_layout = (LinearLayout) convertView.findViewById(R.id.press_line_layout);
                    openViewHolder.press_value_tv = (TextView) convertView.findViewById(R.id.press_value_tv);
                    openViewHolder.cost_line_layout = (LinearLayout) convertView.findViewById(R.id.cost_line_layout);
                    openViewHolder.cost_value_tv = (TextView) convertView.findViewById(R.id.cost_value_tv);
                    openViewHolder.support_line_layout = (LinearLayout) convertView.findViewById(R.id.support_line_layout);
                    openViewHolder.support_value_tv = (TextView) convertView.findViewById(R.id.support_value_tv);
                    openViewHolder.look_btn = (TextView) convertView.findViewById(R.id.look_btn);
                }
                break;

                case VIEW_CLOSED_TYPE: {
                    baseViewHolder = new ClosedViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.closed_quantitative_order_item, null);
                    ClosedViewHolder closedViewHolder = (ClosedViewHolder) baseViewHolder;
                    closedViewHolder.strategy_id_tv = (TextView) convertView.findViewById(R.id.strategy_id_tv);
                    closedViewHolder.strategy_state_tv = (TextView) convertView.findViewById(R.id.strategy_state_tv);
                    closedViewHolder.strategy_time_tv = (TextView) convertView.findViewById(R.id.strategy_time_tv);
                    closedViewHolder.contract_name_tv = (TextView) convertView.findViewById(R.id.contract_name_tv);
                    closedViewHolder.market_iv = (ImageView) convertView.findViewById(R.id.market_iv);
                    closedViewHolder.strategy_state_time_layout = (RelativeLayout) convertView.findViewById(R.id.strategy_state_time_layout);
                    closedViewHolder.strategy_open_time_tv = (TextView) convertView.findViewById(R.id.strategy_open_time_tv);
                    closedViewHolder.strategy_closed_time_tv = (TextView) convertView.findViewById(R.id.strategy_closed_time_tv);
                    closedViewHolder.stop_state_iv = (ImageView) convertView.findViewById(R.id.stop_state_iv);
                    closedViewHolder.stop_state_value_tv = (TextView) convertView.findViewById(R.id.stop_state_value_tv);
                    closedViewHolder.look_tv = (TextView) convertView.findViewById(R.id.look_btn);

                    closedViewHolder.strategy_state_tip_iv = (ImageView) convertView.findViewById(R.id.strategy_state_tip_iv);
                    closedViewHolder.cost_value_tv = (TextView) convertView.findViewById(R.id.cost_value_tv);
                    closedViewHolder.open_price_tv = (TextView) convertView.findViewById(R.id.open_price_tv);
                }
                break;
            }
            // Later binds reuse the holder stored in the tag instead of calling findViewById
            // again.
            convertView.setTag(baseViewHolder);
        } else {
            baseViewHolder = (BaseViewHolder) convertView.getTag();
        }
        final QuantitativeStrategyInfo quantitativeStrategyInfo = list.get(position);
        // The item is dispatched by the same type that chose the layout, so each cast matches the
        // holder created for it.
        if (type == VIEW_OPEN_TYPE) {
            showOpenViewHolder((OpenViewHolder) baseViewHolder, quantitativeStrategyInfo, position);
        } else if (type == VIEW_CLOSED_TYPE) {
            showClosedViewHolder((ClosedViewHolder) baseViewHolder, quantitativeStrategyInfo, position);
        }
        return convertView;
    }

    /**
     * Fills an open-layout row; the chart markers depend on the image's size, so they are placed
     * later in the pre-draw callback.
     */
    void showOpenViewHolder(final OpenViewHolder openViewHolder, final QuantitativeStrategyInfo quantitativeStrategyInfo, int position) {
        if (quantitativeStrategyInfo == null) {
            return;
        }
        openViewHolder.strategy_id_tv.setText("量化交易信号" + StringUtil.formatNull(String.valueOf(quantitativeStrategyInfo.id)));
        openViewHolder.contract_name_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.product.getProductName()));
        // The open time fills both time fields of the open layout.
        openViewHolder.strategy_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.openAt));
        openViewHolder.strategy_time2_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.openAt));
        // A ctype of 1 selects one state label; any other value, including 0, selects the other.
        if (1 == quantitativeStrategyInfo.ctype) {
            openViewHolder.strategy_state_tv.setText("条件信号");
        } else {
            openViewHolder.strategy_state_tv.setText("量化行情信号");
        }
        openViewHolder.press_value_tv.setText("压力位:" + StringUtil.formatNull(quantitativeStrategyInfo.pressPoint));
        openViewHolder.cost_value_tv.setText("价值位:" + StringUtil.formatNull(quantitativeStrategyInfo.point));
        openViewHolder.support_value_tv.setText("支撑位:" + StringUtil.formatNull(quantitativeStrategyInfo.supportPoint));

        // Without image info, the image view's size and content are left as they are.
        if (null != quantitativeStrategyInfo.imageInfo) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int margin = context.getResources().getDimensionPixelSize(R.dimen.new_vip_image_strategy_margin_left);
            // Example: a 1080 px wide screen with a 30 px margin gives 1080 - 30 - 30 = 1020 px.
            int imageWidth = screenWidth - margin - margin;
            // The height keeps the source aspect ratio: a 600 by 400 source shown 1020 px wide
            // gives 400 * 1020 / 600 = 680 px.
            int imageHeight = (int) (((quantitativeStrategyInfo.imageInfo.height * imageWidth) * 1.0f) / quantitativeStrategyInfo.imageInfo.width);
            // The cast requires market_iv's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) openViewHolder.market_iv.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            openViewHolder.market_iv.setLayoutParams(layoutParams);
            GlideClient.loadImage(new GlideClient.Builder()
                    .content(context)
                    .imageUrl(quantitativeStrategyInfo.imageInfo.url)
                    .imageView(openViewHolder.market_iv)
                    .imageScaleType(ImageScaleType.FITCENTER)
                    .build());

        }
        // The marker math needs the image's measured size, which exists only after the new layout
        // params are measured, so it waits for the next pre-draw pass.
        openViewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs once for this bind rather than on
                // every later frame.
                openViewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                // The measured width and height are used instead of the computed ones, so the
                // markers follow the view even when no image info set a size.
                int imageWidth = openViewHolder.market_iv.getMeasuredWidth();

                int imageHeight = openViewHolder.market_iv.getMeasuredHeight();
                //确定标记线的高度
                int markLineHeight = openViewHolder.press_value_tv.getMeasuredHeight();
                //压力位点距离顶部间距
                setMarkLineTopMargin(imageWidth, imageHeight, openViewHolder.press_line_layout, markLineHeight, String.valueOf(quantitativeStrategyInfo.pressPointPosition));
                //价值点距离顶部间距
                setMarkLineTopMargin(imageWidth, imageHeight, openViewHolder.cost_line_layout, markLineHeight, String.valueOf(quantitativeStrategyInfo.handlePointPosition));
                //支撑位点距离顶部间距
                setMarkLineTopMargin(imageWidth, imageHeight, openViewHolder.support_line_layout, markLineHeight, String.valueOf(quantitativeStrategyInfo.supportPointPosition));
                // Returning true lets this frame go on drawing; the margins set above take effect
                // through the layout requests made by setLayoutParams.
                return true;
            }
        });

    }

    /**
     * Fills a closed-layout row: the texts, a status-driven set of icons and the chart image, then
     * after layout the open and close time labels and, for ctype 1 only, the cost label.
     */
    void showClosedViewHolder(final ClosedViewHolder closedViewHolder, final QuantitativeStrategyInfo quantitativeStrategyInfo, int position) {
        if (quantitativeStrategyInfo == null) {
            return;
        }
        closedViewHolder.strategy_id_tv.setText("量化交易信号" + StringUtil.formatNull(String.valueOf(quantitativeStrategyInfo.id)));
        closedViewHolder.contract_name_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.product.getProductName()));
        closedViewHolder.strategy_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeAt));
        // The value is set here and again in the ctype branch below, which also decides its
        // visibility.
        closedViewHolder.cost_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
        // open_price_tv shows the same point value as the cost label.
        closedViewHolder.open_price_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
        if (1 == quantitativeStrategyInfo.ctype) {
            closedViewHolder.cost_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
            closedViewHolder.cost_value_tv.setVisibility(View.VISIBLE);
        } else {
            closedViewHolder.cost_value_tv.setText("");
            closedViewHolder.cost_value_tv.setVisibility(View.GONE);
        }
        //1止盈 2止损 4过期
        if (1 == quantitativeStrategyInfo.closeStatus) {
            // Every status branch, including the fallback, sets the state text and the visibility
            // of the tip icon and both stop views, so a recycled row shows nothing left over from
            // an earlier status.
            closedViewHolder.strategy_state_tip_iv.setVisibility(View.VISIBLE);
            closedViewHolder.strategy_state_tip_iv.setImageResource(R.mipmap.vip_success_ic);
            closedViewHolder.strategy_state_tv.setText(context.getString(R.string.signal_success));
            closedViewHolder.stop_state_value_tv.setVisibility(View.VISIBLE);
            closedViewHolder.stop_state_iv.setVisibility(View.VISIBLE);
            closedViewHolder.stop_state_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            closedViewHolder.stop_state_iv.setImageResource(R.mipmap.stop_profit);
        } else if (2 == quantitativeStrategyInfo.closeStatus) {
            closedViewHolder.strategy_state_tip_iv.setVisibility(View.VISIBLE);
            closedViewHolder.strategy_state_tip_iv.setImageResource(R.mipmap.vip_fail_ic);
            closedViewHolder.strategy_state_tv.setText(context.getString(R.string.signal_fail));
            closedViewHolder.stop_state_value_tv.setVisibility(View.VISIBLE);
            closedViewHolder.stop_state_iv.setVisibility(View.VISIBLE);
            closedViewHolder.stop_state_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            closedViewHolder.stop_state_iv.setImageResource(R.mipmap.stop_loss);
        } else if (4 == quantitativeStrategyInfo.closeStatus) {
            closedViewHolder.strategy_state_tip_iv.setVisibility(View.VISIBLE);
            closedViewHolder.strategy_state_tip_iv.setImageResource(R.mipmap.vip_out_time_ic);
            closedViewHolder.strategy_state_tv.setText(context.getString(R.string.signal_out_time));
            closedViewHolder.stop_state_value_tv.setText("");
            closedViewHolder.stop_state_value_tv.setVisibility(View.GONE);
            closedViewHolder.stop_state_iv.setVisibility(View.GONE);
        } else {
            // Any status other than 1, 2 or 4 hides the tip icon and both stop views and clears
            // the state text.
            closedViewHolder.strategy_state_tip_iv.setVisibility(View.GONE);
            closedViewHolder.strategy_state_tv.setText("");
            closedViewHolder.stop_state_value_tv.setText("");
            closedViewHolder.stop_state_value_tv.setVisibility(View.GONE);
            closedViewHolder.stop_state_iv.setVisibility(View.GONE);
        }
        // Same sizing as the open layout: the screen width minus both margins, with the height at
        // the source aspect ratio.
        if (null != quantitativeStrategyInfo.imageInfo) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int margin = context.getResources().getDimensionPixelSize(R.dimen.new_vip_image_strategy_margin_left);
            int imageWidth = screenWidth - margin - margin;
            int imageHeight = (int) (((quantitativeStrategyInfo.imageInfo.height * imageWidth) * 1.0f) / quantitativeStrategyInfo.imageInfo.width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closedViewHolder.market_iv.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            closedViewHolder.market_iv.setLayoutParams(layoutParams);
            GlideClient.loadImage(new GlideClient.Builder()
                    .content(context)
                    .imageUrl(quantitativeStrategyInfo.imageInfo.url)
                    .imageView(closedViewHolder.market_iv)
                    .imageScaleType(ImageScaleType.FITCENTER)
                    .build());

        }
        // The time and cost labels are positioned along the measured image after layout, once per
        // bind, as with the open layout's markers.
        closedViewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                closedViewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageWidth = closedViewHolder.market_iv.getMeasuredWidth();
                // The height is used only for the cost label's vertical position.
                int imageHeight = closedViewHolder.market_iv.getMeasuredHeight();

                //开仓时间距左边距离占比里面
                setStrategyPointTimeLeftMargin(imageWidth, String.valueOf(quantitativeStrategyInfo.openPosition), quantitativeStrategyInfo.openAt, closedViewHolder.strategy_open_time_tv);
                //关仓时间距左边距离占比里面
                setStrategyPointTimeLeftMargin(imageWidth, String.valueOf(quantitativeStrategyInfo.closePosition), quantitativeStrategyInfo.closeAt, closedViewHolder.strategy_closed_time_tv);
                //条件信号才有成本价
                if (1 == quantitativeStrategyInfo.ctype) {
                    //成本价距顶部距离占比里面
                    setCostValueTopMargin(imageWidth, imageHeight, closedViewHolder.cost_value_tv, closedViewHolder.cost_value_tv.getMeasuredHeight(), String.valueOf(quantitativeStrategyInfo.handlePointPosition));
                    //相对start position定位成本文字位置
                    setStrategyCostValueLeftMargin(imageWidth, String.valueOf(quantitativeStrategyInfo.openPosition), quantitativeStrategyInfo.point, closedViewHolder.cost_value_tv);
                }
                return true;
            }
        });

    }

    @Override
    public int getViewTypeCount() {
        // Two recycle pools, one per layout, so recycled rows are handed back only to items of the
        // same type.
        return VIEW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        QuantitativeStrategyInfo quantitativeStrategyInfo = list.get(position);
        // Only a closeStatus of 3 maps to the open layout; 1, 2, 4 and any other value map to the
        // closed one.
        if (3 == quantitativeStrategyInfo.closeStatus) {
            return VIEW_OPEN_TYPE;
        }
        return VIEW_CLOSED_TYPE;
    }

    /**
     * Replaces the list reference and refreshes; passing null shows zero rows.
     */
    public void setList(List<QuantitativeStrategyInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * 判断列表重复数据，重复就丢弃
     */
    public void addItem(List<QuantitativeStrategyInfo> list) {
        // Null or empty input, or no stored list, returns without a refresh.
        if (null == list || list.isEmpty()) {
            return;
        }
        if (null == this.list) {
            return;
        }
        // Existing entries with incoming ids are removed first; example: existing ids 5, 4, 3 and
        // incoming 6, 5 leave 4, 3 after del, which becomes 6, 5, 4, 3 after the prepend.
        del(list);
        // The batch goes to the front in its own order; ids repeated inside the batch itself are
        // not filtered.
        this.list.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Removes from the stored list every entry whose id appears in the incoming batch.
     */
    void del(List<QuantitativeStrategyInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        if (null == this.list || this.list.isEmpty()) {
            return;
        }
        // Removal goes through the iterator, which avoids the ConcurrentModificationException that
        // a list remove inside a for-each loop would raise.
        Iterator<QuantitativeStrategyInfo> iterator = this.list.iterator();
        while (iterator.hasNext()) {
            QuantitativeStrategyInfo quantitativeStrategyInfo = iterator.next();
            if (isHave(quantitativeStrategyInfo, list)) {
                iterator.remove();
            }
        }
    }

    /**
     * Scans the incoming batch linearly by id; a null existing entry never matches, so del keeps
     * it.
     */
    boolean isHave(QuantitativeStrategyInfo data, List<QuantitativeStrategyInfo> list) {
        if (null == data) {
            return false;
        }
        boolean isHave = false;
        for (QuantitativeStrategyInfo strategyInfo : list) {
            if (data.id == strategyInfo.id) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    public List<QuantitativeStrategyInfo> getList() {
        return list;
    }

    /**
     * Places a marker row so that its bottom edge sits at a percentage of the image height: a
     * height of 680 and a position of 25 give 680 * 25 / 100 = 170, and a 40 px line height leaves
     * a top margin of 130.
     */
    void setMarkLineTopMargin(int imageWidth, int imageHeight, LinearLayout layout, int markLineHeight, String positionWeiValue) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.topMargin = (int) (((imageHeight * Double.valueOf(StringUtil.formatNumberString(positionWeiValue))) / 100)) - markLineHeight;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * 成本价距顶部距离占比里面
     */
    void setCostValueTopMargin(int imageWidth, int imageHeight, TextView textview, int marginHeight, String positionWeiValue) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textview.getLayoutParams();
        // Centres the label on the percentage line: a height of 680, a position of 40 and a 40 px
        // label give 272 - 20 = 252.
        layoutParams.topMargin = (int) (((imageHeight * Double.valueOf(StringUtil.formatNumberString(positionWeiValue))) / 100)) - (int) (marginHeight / 2f);
        textview.setLayoutParams(layoutParams);
    }

    /**
     * 游标开仓、关仓时间距左边距离占比里面
     */
    void setStrategyPointTimeLeftMargin(int imageWidth, String positionWei, String value, final TextView strategyPositionTimeTv) {
        // The text is measured with the view's own paint, so the width matches the text size it
        // will draw with.
        int width = (int) strategyPositionTimeTv.getPaint().measureText(value);

        // The cast to int happens before the integer division by 100. Example: a width of 1020 and
        // a position of 50 give 51000 / 100 = 510, and a 90 px text moves the label left by 60 to
        // 450, so the point falls two thirds of the way along the text.
        int leftMargin = ((int) (imageWidth * Double.valueOf(StringUtil.formatNumberString(positionWei))) / 100) - (int) (width * 2.0f / 3.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) strategyPositionTimeTv.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        strategyPositionTimeTv.setLayoutParams(layoutParams);
        // The label's text is set here, so the time label's content comes from this method rather
        // than from the bind step.
        strategyPositionTimeTv.setText(value);


    }

    /**
     * 游标成本文字距左边距离--左边距占比减去文字需要的宽度数
     */
    void setStrategyCostValueLeftMargin(int imageWidth, String startPosition, String strategy, final TextView viewPoointStartStrategyTv) {
        int width = (int) viewPoointStartStrategyTv.getPaint().measureText(strategy);
        // The text ends exactly at the position: a width of 1020, a position of 50 and a 90 px
        // text give 510 - 90 = 420.
        int leftMargin = ((int) (imageWidth * Double.valueOf(StringUtil.formatNumberString(startPosition))) / 100) - width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPoointStartStrategyTv.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        viewPoointStartStrategyTv.setLayoutParams(layoutParams);
        viewPoointStartStrategyTv.setText(strategy);
    }

    /**
     * A common type for the tag, so getView can hold either layout's holder in one variable before
     * casting.
     */
    public static class BaseViewHolder {

    }

    /**
     * Views of the open layout, looked up once when the row is inflated.
     */
    public static class OpenViewHolder extends BaseViewHolder {
        TextView strategy_id_tv;
        TextView strategy_state_tv;
        TextView strategy_time2_tv;
        TextView strategy_time_tv;
        TextView contract_name_tv;
        ImageView market_iv;

        LinearLayout press_line_layout;
        TextView press_value_tv;
        LinearLayout cost_line_layout;
        TextView cost_value_tv;
        LinearLayout support_line_layout;
        TextView support_value_tv;
        //查看详情
        TextView look_btn;
    }

    /**
     * Views of the closed layout; look_tv is bound to the look_btn id.
     */
    public static class ClosedViewHolder extends BaseViewHolder {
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
        //查看详情
        TextView look_tv;
        ImageView strategy_state_tip_iv;
        TextView cost_value_tv;
        TextView open_price_tv;
    }
}
