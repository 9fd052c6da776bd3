/*
 * Binds a list of LiveFeed entries to list rows, choosing one of six row layouts for each entry.
 * getItemViewType sorts an entry by its otype and, for strategy entries, by the ticket's type,
 * close type, justnow flag and close point. getView then inflates and caches a holder for that
 * layout and hands the row to the matching show method. The mutators edit the shared list, and the
 * ones that prepend clear isSelected, the position-keyed map of SMS switch states that
 * showFuturesStrategy reads and seeds. On the futures layouts, one-shot pre-draw listeners turn
 * percentage positions from the ticket into pixel margins for marker lines and time labels once
 * the chart image has been measured.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.Ticket;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.GestureImageActivity;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The constructor and setList keep the caller's List reference rather than a copy, so changes made
 * here through the mutators are seen by the caller, and the caller's changes are seen here.
 */
public class NewStrategyLiveAdapter extends BaseAdapter {
    /**
     * Must equal the number of distinct values getItemViewType can return (0 to 5), because
     * ListView needs every view type to be in the range 0 to count minus one.
     */
    private static final int TYPE = 6;
    /**
     * Ticket type codes read from Ticket.getType(). They share numbers with the view type ids
     * below but are a separate code space.
     */
    private static final int STRATEGY_SHARE_TYPE = 1;
    private static final int STRATEGY_FUTRUES_TYPE = 0;
    /**
     * View type ids returned by getItemViewType, 0 to 5, each matched to one holder class and
     * layout in getView.
     */
    private static final int STRATEGY_IMAGE_TEXT_VIEW_TYPE = 0;
    private static final int STRATEGY_FUTRUES_VIEW_TYPE = 1;
    private static final int STRATEGY_SHARE_VIEW_TYPE = 2;
    private static final int STRATEGY_SHARE_SELL_VIEW_TYPE = 3;
    private static final int STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE = 4;
    private static final int STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE = 5;


    /**
     * Feed otype codes: 11 and 12 are both strategy feeds, and 22 is an image-text feed. Any other
     * otype is shown with the image-text layout.
     */
    private static final int SELL_STRATEGY = 12;
    private static final int STRATEGY = 11;
    private static final int STRATEGY_IMAGE_TEXT_TYPE = 22;
    Context context;

    /**
     * 各位置短信开关的选中状态
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Called from the SMS switch listener only when the new checked state differs from the cached
     * one. If it is null, toggles have no effect beyond the switch itself.
     */
    SmsCallBack smsCallBack;

    public void setSmsCallBack(SmsCallBack smsCallBack) {
        this.smsCallBack = smsCallBack;
    }

    /**
     * Swaps the list reference only. It neither calls notifyDataSetChanged nor clears isSelected,
     * so the caller has to do both when needed.
     */
    public void setList(List<LiveFeed> list) {
        this.list = list;
    }

    /**
     * May be null. getCount treats null as empty, and del, delAndAdd, delByStrategyId and
     * isHaveLiveFeed return early on null.
     */
    public List<LiveFeed> list;

    public NewStrategyLiveAdapter(Context context, List<LiveFeed> list) {
        super();
        this.context = context;
        setList(list);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE;
    }

    /**
     * Example: otype 11, ticket type 0, closeType 3 gives 1. closeType 1 with justnow 1 gives 5,
     * and justnow 0 gives 4. Ticket type 1 with close point "0" gives 2, while a close point of
     * "12.5" gives 3. otype 12 with ticket type 2 matches neither branch and falls through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        LiveFeed liveFeed = list.get(position);
        if (liveFeed.getOtype() == STRATEGY_IMAGE_TEXT_TYPE) {
            return STRATEGY_IMAGE_TEXT_VIEW_TYPE;
        } else if (liveFeed.getOtype() == STRATEGY || liveFeed.getOtype() == SELL_STRATEGY) {
            // Strategy feeds must carry a ticket, since it is dereferenced here with no null
            // check.
            Ticket wealthticket = liveFeed.getShow();
            if (wealthticket.getType() == STRATEGY_FUTRUES_TYPE) {
                if (wealthticket.getCloseType() == 3) {//到期后出场显示
                    return STRATEGY_FUTRUES_VIEW_TYPE;
                } else if (wealthticket.getJustnow() == 1) {//立马出场观点刚刚差数据
                    return STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE;
                } else {
                    return STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE;//立马出场观点历史
                }
            } else if (wealthticket.getType() == STRATEGY_SHARE_TYPE) {//股票
                // An empty close point or the literal "0" both mean no sell yet, so both count as
                // a buy.
                if (TextUtils.isEmpty(wealthticket.getClosePoint()) || wealthticket.getClosePoint().equals("0")) {//如果卖出点位为空，就是买入观点
                    return STRATEGY_SHARE_VIEW_TYPE;
                } else {//卖出点位不为空，就是股票卖出观点
                    return STRATEGY_SHARE_SELL_VIEW_TYPE;
                }
            }
        }
        // Reached for image-text feeds, for unknown otypes, and for strategy tickets whose type is
        // neither 0 nor 1.
        return STRATEGY_IMAGE_TEXT_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every position, so callers that need the feed must index
        // the list field directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Standard holder pattern. Because the type count and item type are declared, a recycled view
     * arrives only for a position with the same view type, so casting its tag to the matching
     * holder is sound.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final BaseHolder holder;
        int viewType = getItemViewType(position);
        // A new row is inflated and its child views looked up once. Later binds reuse the holder
        // stored in the view's tag.
        if (view == null) {
            if (viewType == STRATEGY_IMAGE_TEXT_VIEW_TYPE) {
                holder = new ImageTextStrategyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.strategylive_imagetext_item, null);
                ((ImageTextStrategyViewHolder) holder).head_iv = (ImageView) view.findViewById(R.id.head_iv);
                ((ImageTextStrategyViewHolder) holder).nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                ((ImageTextStrategyViewHolder) holder).time_tv = (TextView) view.findViewById(R.id.time_tv);
                ((ImageTextStrategyViewHolder) holder).image_iv = (ImageView) view.findViewById(R.id.image_iv);
                ((ImageTextStrategyViewHolder) holder).content_tv = (TextView) view.findViewById(R.id.content_tv);
                ((ImageTextStrategyViewHolder) holder).tip_tv = (TextView) view.findViewById(R.id.tip_tv);

            } else if (viewType == STRATEGY_FUTRUES_VIEW_TYPE) {
                holder = new FuturesStrategyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.new_image_strategylive_fetures_item, null);
                ((FuturesStrategyViewHolder) holder).market_iv = (ImageView) view.findViewById(R.id.market_iv);
                ((FuturesStrategyViewHolder) holder).contract_name_tv = (TextView) view.findViewById(R.id.contract_name_tv);

                ((FuturesStrategyViewHolder) holder).press_line_layout = (LinearLayout) view.findViewById(R.id.press_line_layout);
                ((FuturesStrategyViewHolder) holder).press_value_tv = (TextView) view.findViewById(R.id.press_value_tv);

                ((FuturesStrategyViewHolder) holder).cost_line_layout = (LinearLayout) view.findViewById(R.id.cost_line_layout);
                ((FuturesStrategyViewHolder) holder).cost_value_tv = (TextView) view.findViewById(R.id.cost_value_tv);

                ((FuturesStrategyViewHolder) holder).support_line_layout = (LinearLayout) view.findViewById(R.id.support_line_layout);
                ((FuturesStrategyViewHolder) holder).support_value_tv = (TextView) view.findViewById(R.id.support_value_tv);

                ((FuturesStrategyViewHolder) holder).strategy_name_tv = (TextView) view.findViewById(R.id.strategy_name_tv);
                ((FuturesStrategyViewHolder) holder).strategy_id_tv = (TextView) view.findViewById(R.id.strategy_id_tv);
                ((FuturesStrategyViewHolder) holder).reason_tv = (TextView) view.findViewById(R.id.reason_tv);
                ((FuturesStrategyViewHolder) holder).strategy_time_tv = (TextView) view.findViewById(R.id.strategy_time_tv);
                ((FuturesStrategyViewHolder) holder).strategy_time2_tv = (TextView) view.findViewById(R.id.strategy_time2_tv);
                ((FuturesStrategyViewHolder) holder).viewTop = (RelativeLayout) view.findViewById(R.id.viewTop);
                ((FuturesStrategyViewHolder) holder).rl_strategy_content_bg = (RelativeLayout) view.findViewById(R.id.rl_strategy_content_bg);
                ((FuturesStrategyViewHolder) holder).tip_tv = (TextView) view.findViewById(R.id.tip_tv);
                ((FuturesStrategyViewHolder) holder).sms_btn = (Switch) view.findViewById(R.id.sms_btn);
                ((FuturesStrategyViewHolder) holder).sms_layout = view.findViewById(R.id.sms_layout);
            } else if (viewType == STRATEGY_SHARE_VIEW_TYPE) {
                holder = new ShareStrategyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_type_item, null);
                ((ShareStrategyViewHolder) holder).share_id_tv = (TextView) view.findViewById(R.id.share_id_tv);
                ((ShareStrategyViewHolder) holder).time_tv = (TextView) view.findViewById(R.id.time_tv);
                ((ShareStrategyViewHolder) holder).share_type_tv = (TextView) view.findViewById(R.id.share_type_tv);
                ((ShareStrategyViewHolder) holder).share_name_tv = (TextView) view.findViewById(R.id.share_name_tv);
                ((ShareStrategyViewHolder) holder).stop_profit_tv = (TextView) view.findViewById(R.id.stop_profit_tv);
                ((ShareStrategyViewHolder) holder).buy_price_tv = (TextView) view.findViewById(R.id.buy_price_tv);
                ((ShareStrategyViewHolder) holder).stop_loss_tv = (TextView) view.findViewById(R.id.stop_loss_tv);
                ((ShareStrategyViewHolder) holder).content_tv = (TextView) view.findViewById(R.id.content_tv);
            } else if (viewType == STRATEGY_SHARE_SELL_VIEW_TYPE) {
                holder = new ShareSellStrategyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_sell_item, null);
                ((ShareSellStrategyViewHolder) holder).share_id_tv = (TextView) view.findViewById(R.id.share_id_tv);
                ((ShareSellStrategyViewHolder) holder).time_tv = (TextView) view.findViewById(R.id.time_tv);
                ((ShareSellStrategyViewHolder) holder).share_name_tv = (TextView) view.findViewById(R.id.share_name_tv);
                ((ShareSellStrategyViewHolder) holder).share_sell_tv = (TextView) view.findViewById(R.id.share_sell_tv);
                ((ShareSellStrategyViewHolder) holder).buy_time_tv = (TextView) view.findViewById(R.id.buy_time_tv);
                ((ShareSellStrategyViewHolder) holder).sell_time_tv = (TextView) view.findViewById(R.id.sell_time_tv);
                ((ShareSellStrategyViewHolder) holder).rise_value_tv = (TextView) view.findViewById(R.id.rise_value_tv);
                ((ShareSellStrategyViewHolder) holder).rise_percent_tv = (TextView) view.findViewById(R.id.rise_percent_tv);
                ((ShareSellStrategyViewHolder) holder).share_content_tv = (TextView) view.findViewById(R.id.share_content_tv);

            } else if (viewType == STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE || viewType == STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE) {

                // Expired and just-closed futures entries share one layout and holder.
                // showFuturesClosedAllJustStrategy applies their differences based on viewType.
                holder = new FuturesStrategyClosedAllJustViewHolder();
                view = View.inflate(context, R.layout.new_image_strategy_just_closed_all_oreder_item, null);
                ((FuturesStrategyClosedAllJustViewHolder) holder).contract_name_tv = (TextView) view.findViewById(R.id.contract_name_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).market_iv = (ImageView) view.findViewById(R.id.market_iv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).reason_tv = (TextView) view.findViewById(R.id.reason_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).strategy_closed_time_tv = (TextView) view.findViewById(R.id.strategy_closed_time_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).strategy_open_time_tv = (TextView) view.findViewById(R.id.strategy_open_time_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).viewTop = (RelativeLayout) view.findViewById(R.id.viewTop);
                ((FuturesStrategyClosedAllJustViewHolder) holder).strategy_state_iv = (ImageView) view.findViewById(R.id.strategy_state_iv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).stop_state_iv = (ImageView) view.findViewById(R.id.stop_state_iv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).strategy_name_tv = (TextView) view.findViewById(R.id.strategy_name_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).strategy_id_tv = (TextView) view.findViewById(R.id.strategy_id_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).strategy_time_tv = (TextView) view.findViewById(R.id.strategy_time_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).stop_state_value_tv = (TextView) view.findViewById(R.id.stop_state_value_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).tip_layout = (LinearLayout) view.findViewById(R.id.tip_layout);
                ((FuturesStrategyClosedAllJustViewHolder) holder).tip_tv = (TextView) view.findViewById(R.id.tip_tv);
                ((FuturesStrategyClosedAllJustViewHolder) holder).open_price_tv = (TextView) view.findViewById(R.id.open_price_tv);
            } else {
                // getItemViewType returns only 0 to 5, and all of them are handled above, so this
                // branch is not reached in practice.
                holder = null;
            }
            view.setTag(holder);
        } else {
            holder = (BaseHolder) view.getTag();
        }
        // Binding runs for both fresh and recycled rows, so a holder arrives still showing
        // whatever the last item bound to it set.
        LiveFeed liveFeed = list.get(position);
        if (viewType == STRATEGY_IMAGE_TEXT_VIEW_TYPE) {
            showImagetextStrategy((ImageTextStrategyViewHolder) holder, liveFeed, position);
        } else if (viewType == STRATEGY_FUTRUES_VIEW_TYPE) {
            showFuturesStrategy((FuturesStrategyViewHolder) holder, liveFeed, position);
        } else if (viewType == STRATEGY_SHARE_VIEW_TYPE) {//股票买入观点
            showShareStrateg((ShareStrategyViewHolder) holder, liveFeed, position);
        } else if (viewType == STRATEGY_SHARE_SELL_VIEW_TYPE) {//股票卖出观点
            showShareSellStrateg((ShareSellStrategyViewHolder) holder, liveFeed, position);
        } else if (viewType == STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE || viewType == STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE) {//立马出场观点
            showFuturesClosedAllJustStrategy((FuturesStrategyClosedAllJustViewHolder) holder, liveFeed, position, viewType);
        }
        return view;
    }

    /**
     * 显示图文观点
     */

    void showImagetextStrategy(ImageTextStrategyViewHolder holder, LiveFeed liveFeed, final int position) {

        final Ticket ticket = liveFeed.getShow();
        // Returns before touching any view when the feed has no ticket.
        if (ticket == null) return;

        User user = ticket.getUser();
        if (user != null) {
            // Loads the avatar circle-cropped, using the default head image both while loading and
            // on error.
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(user.getAvatar())
                    .imageScaleType(ImageScaleType.CIRCLECROP)
                    .imagePlaceholder(ImagePlaceholder.ALLHOLDER)
                    .placeHolderId(R.mipmap.default_head)
                    .errorHolderId(R.mipmap.default_head)
                    .imageView(holder.head_iv).build());
            holder.nickname_tv.setText(StringUtil.formatNull(user.getNickname()));
        } else {
            // With no user, the avatar and nickname are reset, so a recycled row does not keep the
            // previous author.
            holder.head_iv.setImageResource(R.mipmap.default_head);
            holder.nickname_tv.setText("");
        }
        // Long-pressing the nickname copies its text to the clipboard and shows a toast.
        holder.nickname_tv.setOnLongClickListener(new MyOnLongClickListener());
        // Reformats the creation time from the full pattern to one without the year before showing
        // it.
        holder.time_tv.setText(DateUtil.getDate(liveFeed.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss"));
        // Tickets without an image hide the picture entirely, using GONE so it takes no space.
        if (ticket.getImage() == null) {
            holder.image_iv.setVisibility(View.GONE);
        } else {
            holder.image_iv.setVisibility(View.VISIBLE);
            GlideClient.loadImage(new GlideClient.Builder().content(context)
                    .imageView(holder.image_iv).imageUrl(ticket.getImage().getOrigin().getUrl())
                    .imageScaleType(ImageScaleType.CENTERCROP)
                    .imagePlaceholder(ImagePlaceholder.ALLHOLDER)
                    .placeHolderId(R.drawable.icon_image_loading_placeholder)
                    .errorHolderId(R.drawable.icon_image_loading_placeholder).build());

        }
        // The listener is attached even when the image is missing, but a GONE view receives no
        // clicks.
        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                // The viewer gets the original image URL with the screen width in pixels appended
                // as a query suffix.
                urls.add(ticket.getImage().getOrigin().getUrl() + "?imageView2/0/w/" + ApplicationManager.screenWidth);
                Intent intent = new Intent(context, GestureImageActivity.class);
                // A one-element list, with the viewer starting at index 0.
                intent.putStringArrayListExtra("urls", urls);
                intent.putExtra("defaultPosition", 0);
                context.startActivity(intent);
            }
        });
        // text_content is used when it is non-null, even if empty. content is used only when
        // text_content is null.
        holder.content_tv.setText(StringUtil.formatNull(ticket.getText_content() == null ? ticket.getContent() : ticket.getText_content()));
        holder.content_tv.setOnLongClickListener(new MyOnLongClickListener());
        holder.tip_tv.setText(StringUtil.formatNull(ticket.dangerTip));

    }

    /**
     * 显示期货观点
     */

    void showFuturesStrategy(final FuturesStrategyViewHolder viewHolder, final LiveFeed liveFeed, final int position) {
        // Unlike the image-text path, there is no null check here: both the ticket and its product
        // are dereferenced directly.
        Ticket ticket = liveFeed.getShow();


        viewHolder.reason_tv.setText(StringUtil.formatNull(ticket.resume));
        // The same formatted strategy time is written into two separate views of this layout.
        viewHolder.strategy_time_tv.setText(DateUtil.getDate(StringUtil.formatNull(ticket.getStrategyTime()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
        viewHolder.contract_name_tv.setText(StringUtil.formatNull(ticket.getProduct().getProductName()));
        viewHolder.strategy_time2_tv.setText(DateUtil.getDate(StringUtil.formatNull(ticket.getStrategyTime()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));

        // Each point goes through formatNull before its label is prepended.
        viewHolder.press_value_tv.setText("压力位:" + StringUtil.formatNull(ticket.pressPoint));
        viewHolder.cost_value_tv.setText("价值位:" + StringUtil.formatNull(ticket.handlePoint));
        viewHolder.support_value_tv.setText("支撑位:" + StringUtil.formatNull(ticket.supportPoint));
        viewHolder.strategy_name_tv.setText(StringUtil.formatNull(ticket.strategyName));
        // The numeric strategy id is turned into a string, and that same string is the key sent to
        // the SMS listener and callback.
        viewHolder.strategy_id_tv.setText(StringUtil.formatNull(String.valueOf(ticket.getStrategyId())));

        //如果该用户有渠道平仓短信信息的权限，就显示出来。
        User user = ConfigureManager.getInstance().getCurrentUser(context);
        // The SMS row is shown only for a logged-in user whose smsStatus is 1. No user, or any
        // other status, hides it.
        if (user != null) {
            if (user.smsStatus == 1) {//有权限
                viewHolder.sms_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sms_layout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sms_layout.setVisibility(View.GONE);
        }

        // Tags the switch with its row position, so the Switch passed to getSmsStatus and
        // smsCallBack also carries the position.
        viewHolder.sms_btn.setTag(position);
        // isSelected caches the switch state by list position, not by strategy, so it is cleared
        // whenever feeds are prepended.
        if (isSelected.containsKey(position)) {
            ELogUtils.e("111onCheckedChanged    " + position + "||" + isSelected.get(position));
            // The old listener is removed before setChecked. On a recycled row it belongs to
            // another position's item and would otherwise fire for that item.
            viewHolder.sms_btn.setOnCheckedChangeListener(null);
            viewHolder.sms_btn.setChecked(isSelected.get(position));
        } else {
            ELogUtils.e("2222onCheckedChanged   " + position);
            // On the first bind of a position, the cache is seeded with false before the live
            // listener is asked for the real status. Without a listener nothing is cached, so the
            // next bind asks again.
            if (QzcManager.getLiveListener() != null) {
                isSelected.put(position, false);
                QzcManager.getLiveListener().getSmsStatus(isSelected, position, viewHolder.sms_btn, StringUtil.formatNull(String.valueOf(ticket.getStrategyId())));
            }
        }
        // Type 1 and type 2 each choose a header background. Any other value leaves the background
        // the recycled row already had.
        if (ticket.getStrategyType() == 1) {//1是多单
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_red);
        } else if (ticket.getStrategyType() == 2) {//2是空单
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_green);
        }
        viewHolder.tip_tv.setText(StringUtil.formatNull(ticket.dangerTip));

        // The chart is sized to the screen width minus the margin on both sides, and its height
        // keeps the image's aspect ratio. Example: a 1080 px screen with a 30 px margin gives _w =
        // 1020. An 800 x 600 image then gives _h = 600 * 1020 / 800 = 765.
        if (ticket.resumeImage != null) {
            //市场行情图片
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            //设置左右距离
            int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.new_image_strategy_margin_left);
            //计算图片大小
            int _w = screenWidth - leftMargin - leftMargin;

            // The fractional part is truncated by the int cast, so a ratio giving 764.9 becomes
            // 764.
            int _h = (int) (ticket.resumeImage.height * _w * 1.0f / ticket.resumeImage.width);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.market_iv.getLayoutParams();
            params.width = _w;
            params.height = _h;
            viewHolder.market_iv.setLayoutParams(params);
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(ticket.resumeImage.url).imageView(viewHolder.market_iv).imageScaleType(ImageScaleType.FITCENTER).build());
        }

        // Measured sizes exist only after layout, so the marker placement waits for the next
        // pre-draw. The listener removes itself first so it runs once instead of on every frame,
        // and it returns true so the frame still draws.
        viewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);

                int marketWidth = viewHolder.market_iv.getMeasuredWidth();
                int marketHeight = viewHolder.market_iv.getMeasuredHeight();

                // The height of the press label serves as the height of every marker line.
                // setMarkLineTopMargin lifts each line by this amount so the line sits above its
                // point.
                int markLineHeight = viewHolder.press_value_tv.getMeasuredHeight();


                // Each position is a percentage of the chart's measured height, taken from the
                // ticket as a string.
                setMarkLineTopMargin(marketWidth, marketHeight, viewHolder.press_line_layout, markLineHeight, liveFeed.getShow().pressPointPosition);

                setMarkLineTopMargin(marketWidth, marketHeight, viewHolder.cost_line_layout, markLineHeight, liveFeed.getShow().handlePointPosition);

                setMarkLineTopMargin(marketWidth, marketHeight, viewHolder.support_line_layout, markLineHeight, liveFeed.getShow().supportPointPosition);


                return true;
            }
        });


        // The listener is attached after the cached state has been applied, so the setChecked
        // above does not trigger it.
        viewHolder.sms_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                ELogUtils.e("3333onCheckedChanged   " + position + "||" + isSelected.get(position) + "||" + isChecked);
                try {
                    // The Boolean from the map is unboxed for the comparison. If the position has
                    // no entry, unboxing null throws, and the catch drops the toggle without any
                    // notice. This method never writes the new state into isSelected; the map is
                    // only handed to smsCallBack.
                    if (isSelected.get(position) != isChecked) {
                        if (smsCallBack != null) {
                            smsCallBack.callBack(viewHolder.sms_btn, StringUtil.formatNull(String.valueOf(ticket.getStrategyId())), isSelected);
                        }
                    }
                } catch (Exception e) {
                }

            }
        });


    }

    /**
     * 显示股票买入观点
     *
     * @param holder    ShareStrategyViewHolder
     * @param liveFeed  liveFeed
     * @param position  position
     */
    void showShareStrateg(ShareStrategyViewHolder holder, LiveFeed liveFeed, int position){
        // Builds the buy-view labels by concatenating fixed prefixes with ticket values.
        // formatNull is applied to each value but not to the strategy id.
        Ticket ticket = liveFeed.getShow();

        holder.share_id_tv.setText("股票投资策略 " + String.valueOf(ticket.getStrategyId()));
        holder.time_tv.setText("发布日期: " + StringUtil.formatNull(ticket.getStrategyTime()));
        holder.share_name_tv.setText(StringUtil.formatNull(ticket.stockProduct) + "(" + StringUtil.formatNull(ticket.stockCode) + ")");

        // Type 2 gets one label and background. Every other value, including 0 and unknown codes,
        // gets the other pair.
        if (ticket.stockHandType == 2) {//2是中线，其余为短线
            holder.share_type_tv.setText("中线");
            holder.share_type_tv.setBackgroundResource(R.drawable.share_long_bg);
        } else {
            holder.share_type_tv.setText("短线");
            holder.share_type_tv.setBackgroundResource(R.drawable.share_short_bg);
        }
        holder.buy_price_tv.setText("买入价格:" + StringUtil.formatNull(ticket.getStrategyPoint()));
        holder.stop_profit_tv.setText("止盈价位:" + StringUtil.formatNull(ticket.getStrategyTargetProfit()));
        holder.stop_loss_tv.setText("止损价格:" + StringUtil.formatNull(ticket.getStrategyTargetLose()));
        holder.content_tv.setText(StringUtil.formatNull(ticket.getStrategyReason()));

        // Each text view in the row gets copy-on-long-press. A new listener object is created on
        // every bind.
        setOnLongClickListener(holder.share_id_tv);
        setOnLongClickListener(holder.time_tv);
        setOnLongClickListener(holder.share_name_tv);
        setOnLongClickListener(holder.share_type_tv);
        setOnLongClickListener(holder.buy_price_tv);
        setOnLongClickListener(holder.stop_profit_tv);
        setOnLongClickListener(holder.stop_loss_tv);
        setOnLongClickListener(holder.content_tv);
    }

    void showShareSellStrateg(ShareSellStrategyViewHolder holder, LiveFeed liveFeed, int position){
        // Only reached when the close point is non-empty and not "0", so a sale is recorded for
        // this entry.
        Ticket ticket = liveFeed.getShow();
        holder.share_id_tv.setText("股票投资策略 " + String.valueOf(ticket.getStrategyId()));
        holder.time_tv.setText("发布日期: " + StringUtil.formatNull(ticket.getStrategyTime()));
        holder.share_name_tv.setText(StringUtil.formatNull(ticket.stockProduct) + "(" + StringUtil.formatNull(ticket.stockCode) + ")");
        holder.buy_time_tv.setText(StringUtil.formatNull(ticket.getStrategyTime()));
        holder.sell_time_tv.setText(StringUtil.formatNull(ticket.getCloseTime()));

        // The difference is sell price minus buy price, both parsed as doubles. A non-numeric or
        // null price makes Double.valueOf throw, and nothing here catches it.
        double value = Util.minus(Double.valueOf(ticket.getClosePoint()), Double.valueOf(ticket.getStrategyPoint()));
        value = Util.getDouble(value, 2);
        int color;
        // A zero difference takes the same color as a loss. Only a strictly positive difference
        // gets the other color.
        if (value > 0) {
            color = Color.parseColor("#e73b3b");
        } else {
            color = Color.parseColor("#1bb224");
        }
        holder.rise_value_tv.setTextColor(color);
        holder.rise_value_tv.setText(String.valueOf(value));

        //计算百分比
        String percent = String.valueOf(Util.multiply(Util.getDouble(value / Double.valueOf(ticket.getStrategyPoint()), 2), 100.0)) + "%";
        holder.rise_percent_tv.setTextColor(color);
        holder.rise_percent_tv.setText(percent);

        holder.share_content_tv.setText(StringUtil.formatNull(ticket.getStrategyReason()));
        setOnLongClickListener(holder.share_id_tv);
        setOnLongClickListener(holder.time_tv);
        setOnLongClickListener(holder.share_name_tv);
        setOnLongClickListener(holder.buy_time_tv);
        setOnLongClickListener(holder.sell_time_tv);
        setOnLongClickListener(holder.rise_value_tv);
        setOnLongClickListener(holder.rise_percent_tv);
        setOnLongClickListener(holder.share_content_tv);
    }


    /**
     * 显示立马出场 和 已过期的观点
     */
    private void showFuturesClosedAllJustStrategy(final FuturesStrategyClosedAllJustViewHolder viewHolder, final LiveFeed liveFeed, final int position, final int viewType) {

        // Returns early when there is no feed or no ticket, before any view is touched.
        if (liveFeed == null) return;

        final Ticket ticket = liveFeed.getShow();
        if (ticket == null) return;


        // Uses the same width and aspect-ratio sizing as showFuturesStrategy. Without a resume
        // image, the view keeps its previous size and picture.
        if (ticket.resumeImage != null) {
            //市场行情图片
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            //设置左右距离
            int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.new_image_strategy_margin_left);
            //计算图片大小
            int _w = screenWidth - leftMargin - leftMargin;

            int _h = (int) (ticket.resumeImage.height * _w * 1.0f / ticket.resumeImage.width);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.market_iv.getLayoutParams();
            params.width = _w;
            params.height = _h;
            viewHolder.market_iv.setLayoutParams(params);
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(ticket.resumeImage.url).imageView(viewHolder.market_iv).imageScaleType(ImageScaleType.FITCENTER).build());
        }


        viewHolder.strategy_name_tv.setText(StringUtil.formatNull(ticket.strategyName));
        viewHolder.strategy_id_tv.setText(StringUtil.formatNull(String.valueOf(ticket.getStrategyId())));
        viewHolder.contract_name_tv.setText(StringUtil.formatNull(ticket.getProduct().getProductName()));
        viewHolder.reason_tv.setText(StringUtil.formatNull(ticket.resume));
        viewHolder.open_price_tv.setText(StringUtil.formatNull(ticket.getStrategyPoint()));

        // Just-closed entry: the reason is shown, the header uses the yellow resource, and the
        // time label shows the close time reformatted without the year.
        if (viewType == STRATEGY_FUTRUES_SELL_JUST_VIEW_TYPE) {
            viewHolder.reason_tv.setVisibility(View.VISIBLE);
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_yellow);
            // Close types 1 and 2 fill in the close price and choose an icon. Any other close type
            // leaves both as the recycled row had them.
            if (ticket.getCloseType() == 1) {//1是止盈，2是止损，3是平仓
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));

                viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_profit);

            } else if (ticket.getCloseType() == 2) {//1是止盈，2是止损，3是平仓
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));

                viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_loss);

            }
            viewHolder.strategy_time_tv.setText(DateUtil.getDate(StringUtil.formatNull(ticket.getCloseTime()), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));

        } else if (viewType == STRATEGY_FUTRUES_SELL_HISTORY_VIEW_TYPE) {//立马出场已过期
            // Expired entry: the header uses the gray resource, and close type 2 uses the history
            // stop-loss icon instead of the regular one.
            viewHolder.viewTop.setBackgroundResource(R.drawable.new_strategy_top_gray);
            if (ticket.getCloseType() == 1) {//1是止盈，2是止损，3是平仓
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));
                viewHolder.stop_state_iv.setImageResource(R.mipmap.stop_profit);

            } else if (ticket.getCloseType() == 2) {//1是止盈，2是止损，3是平仓
                viewHolder.stop_state_value_tv.setText(StringUtil.formatNull(ticket.getClosePoint()));

                viewHolder.stop_state_iv.setImageResource(R.mipmap.history_stop_loss);

            }
            // A fixed label takes the place of the time for expired entries.
            viewHolder.strategy_time_tv.setText(StringUtil.formatNull("已过期"));

            //图片灰色

            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 removes all color from the chart image. The filter is applied only on
            // this branch.
            colorMatrix.setSaturation(0);//饱和度 0为灰色，1为原色
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            viewHolder.market_iv.setColorFilter(colorMatrixColorFilter);

            // INVISIBLE, unlike GONE, keeps the reason's space in the layout, so the rest of the
            // row does not shift.
            viewHolder.reason_tv.setVisibility(View.INVISIBLE);
        }

        // After layout, the open and close time labels are moved horizontally to their percentage
        // positions along the measured chart width.
        viewHolder.market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.market_iv.getViewTreeObserver().removeOnPreDrawListener(this);

                int marketWidth = viewHolder.market_iv.getMeasuredWidth();
                setStrategyPointTimeLeftMargin(marketWidth, ticket.openPosition, ticket.getStrategyTime(), viewHolder.strategy_open_time_tv);
                setStrategyPointTimeLeftMargin(marketWidth, ticket.closePosition, ticket.getCloseTime(), viewHolder.strategy_closed_time_tv);

                return true;
            }
        });


        // dangerTip is shown under the same rule on both branches, after the branch-specific views
        // are set.
        viewHolder.tip_tv.setText(StringUtil.formatNull(ticket.dangerTip));
    }

    /**
     * gotype 1 prepends the new feeds after removing existing entries that share a uid with them.
     * Any other gotype appends without removing duplicates. Null or empty data does nothing and
     * sends no notify. isSelected is cleared only when prepending, since appending does not move
     * existing positions.
     */
    public void addItemView(List<LiveFeed> data, int gotype) {
        if (data != null && data.size() > 0) {
            if (gotype == 1) {
                // delRepeat returns the incoming list itself. A null return means it hit an
                // exception: nothing is prepended, but any removals made before the exception
                // remain.
                List<LiveFeed> list = delRepeat(data);
                if (list != null && !list.isEmpty()) {
                    this.list.addAll(0, list);
                }
                isSelected.clear();
            } else this.list.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Every existing entry is compared against every incoming one, so the cost is the product of
     * the two sizes. Duplicates inside the incoming list are not removed. Removal goes through the
     * iterator, which is what allows deleting while iterating over this.list.
     */
    List<LiveFeed> delRepeat(List<LiveFeed> list) {
        try {
            Iterator<LiveFeed> iterator = this.list.iterator();
            while (iterator.hasNext()) {
                LiveFeed _feed = iterator.next();
                for (LiveFeed liveFeed : list) {
                    if (_feed.uid.equals(liveFeed.uid)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Locks on the adapter, as isHaveLiveFeed does. The other mutators take no lock.
     */
    public synchronized void addItemView(LiveFeed data) {
        if (data != null) {
            delAndAdd(data);
        }

    }

    /**
     * Matches on feedId and removes at most the first match. Breaking right after the removal is
     * what stops the for-each from advancing a modified list and throwing
     * ConcurrentModificationException.
     */
    public void del(LiveFeed lf) {
        if (lf == null || list == null) return;

        for (LiveFeed liveFeed : list) {
            if (liveFeed.getFeedId() == lf.getFeedId()) {
                list.remove(liveFeed);
                break;
            }
        }
        // Notifies even when nothing matched. isSelected is left as it is, although later
        // positions move up by one.
        notifyDataSetChanged();
    }

    /**
     * Moves an entry to the top: any entry with the same uid is removed, the feed is inserted at
     * index 0, and the position cache is cleared because positions shift down by one.
     */
    public void delAndAdd(LiveFeed feed) {
        if (feed == null || list == null) return;

        for (LiveFeed liveFeed : list) {
            if (liveFeed.uid.equals(feed.uid)) {
                list.remove(liveFeed);
                break;
            }
        }
        list.add(0, feed);
        isSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches on the strategy id of each feed's getStrategy(), removes at most one entry, and does
     * not notify, so the caller must call notifyDataSetChanged.
     */
    public void delByStrategyId(LiveFeed feed) {
        if (feed == null || list == null) return;


        for (LiveFeed liveFeed : list) {
            if (liveFeed.getStrategy().getStrategyId() == feed.getStrategy().getStrategyId()) {
                list.remove(liveFeed);
                break;
            }
        }

    }


    /**
     * A linear scan by feedId that returns false for null input or a null list.
     */
    public synchronized boolean isHaveLiveFeed(LiveFeed liveFeed) {
        if (liveFeed == null || list == null) return false;

        for (LiveFeed lf : list) {
            if (lf.getFeedId() == liveFeed.getFeedId()) return true;
        }
        return false;
    }

    /**
     * Holder for the image-text row. Its fields are filled once in getView when the row is
     * inflated.
     */
    public static class ImageTextStrategyViewHolder extends BaseHolder {
        public ImageView head_iv;
        TextView nickname_tv;
        TextView time_tv;
        public ImageView image_iv;
        TextView content_tv;
        TextView tip_tv;
    }

    /**
     * Common type stored in every row's tag, so getView can read the tag before knowing which
     * concrete holder it holds.
     */
    public static class BaseHolder {

    }

    /**
     * Holder for futures rows that are still open. Its three line layouts are positioned over
     * market_iv by setMarkLineTopMargin.
     */
    public static class FuturesStrategyViewHolder extends BaseFuturesStrategyViewHolder {

        public ImageView market_iv;
        TextView contract_name_tv;
        LinearLayout press_line_layout;
        TextView press_value_tv;
        LinearLayout cost_line_layout;
        TextView cost_value_tv;
        LinearLayout support_line_layout;
        TextView support_value_tv;
        TextView strategy_name_tv;
        TextView strategy_id_tv;
        TextView reason_tv;
        TextView strategy_time_tv;
        TextView strategy_time2_tv;
        RelativeLayout viewTop;
        RelativeLayout rl_strategy_content_bg;
        TextView tip_tv;

        Switch sms_btn;
        View sms_layout;
    }

    /**
     * Declared as an inner class, unlike the other holders, so each instance holds a reference to
     * its adapter.
     */
    public class FuturesStrategyClosedAllJustViewHolder extends BaseFuturesStrategyViewHolder {
        public ImageView market_iv;
        TextView contract_name_tv;
        TextView reason_tv;
        TextView strategy_closed_time_tv;
        TextView strategy_open_time_tv;
        RelativeLayout viewTop;
        ImageView strategy_state_iv;
        ImageView stop_state_iv;
        TextView strategy_name_tv;
        TextView strategy_id_tv;
        TextView strategy_time_tv;
        TextView stop_state_value_tv;
        TextView tip_tv;
        LinearLayout tip_layout;
        TextView open_price_tv;


    }

    static class BaseFuturesStrategyViewHolder extends BaseHolder {

    }

    static class ShareStrategyViewHolder extends BaseHolder {
        TextView share_id_tv;
        TextView time_tv;
        TextView share_type_tv;
        TextView share_name_tv;
        TextView stop_profit_tv;
        TextView buy_price_tv;
        TextView stop_loss_tv;
        TextView content_tv;
    }

    static class ShareSellStrategyViewHolder extends BaseHolder {
        TextView share_id_tv;
        TextView time_tv;
        TextView share_name_tv;
        TextView share_sell_tv;
        TextView buy_time_tv;
        TextView sell_time_tv;
        TextView rise_value_tv;
        TextView rise_percent_tv;
        TextView share_content_tv;
    }

    /**
     * 短信开关状态变化时回调
     */
    public interface SmsCallBack {
        /**
         * Receives the toggled switch, the strategy id as a string, and the adapter's live
         * isSelected map itself.
         */
        void callBack(Switch view, String strategyId, HashMap<Integer, Boolean> sellMap);
    }


    /**
     * Long-pressing a TextView copies its current text to the system clipboard and shows a toast.
     * It returns false, so the long press is not consumed and other long-click handling can still
     * run.
     */
    static class MyOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            if (view instanceof TextView) {
                ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                cmb.setText(((TextView) view).getText().toString());
                Util.toast(view.getContext(), "复制成功");
            }
            return false;
        }
    }

    /**
     * Creates a new copy listener on every call, so repeated binds replace the previous listener
     * rather than adding to it.
     */
    void setOnLongClickListener(TextView textView) {
        textView.setOnLongClickListener(new MyOnLongClickListener());
    }

    /**
     * Example: a chart height of 765, a position of "40" and a label height of 30 give 765 * 40 /
     * 100 = 306, minus 30, for a top margin of 276.
     */
    void setMarkLineTopMargin(int marketWidth, int marketHeight, LinearLayout linearLayout, int markLineHeight, String pressPointPosition) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        params.topMargin = (int) (marketHeight * Double.valueOf(StringUtil.formatNumberString(pressPointPosition)) / 100.0) - markLineHeight;
        linearLayout.setLayoutParams(params);
    }

    void setStrategyPointTimeLeftMargin(int marketWidth, String pointPosition, String time, TextView textView) {
        // Example: a width of 1020 and a position of "25" give 25500 after the int cast, and
        // integer division by 100 gives 255.
        int piexX = (int) (marketWidth * Double.valueOf(StringUtil.formatNumberString(pointPosition))) / 100;//pointPosition是将整个图片宽度认为是100，然后将这个位置乘以实际的图片宽度

        //向左偏移文字宽度的1/3
        int leftMargin = piexX - (int) textView.getPaint().measureText(time) / 3;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        textView.setLayoutParams(layoutParams);
        // The label text is set after the margin has been computed, and it shows the time without
        // the year.
        textView.setText(DateUtil.getDate(time, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
    }
}
