/*
 * Binds a list of live-studio feed entries to ListView rows using three layouts: an image-text
 * post, a chat bubble on the left, and a chat bubble on the right. getItemViewType maps each
 * feed's otype to a layout: type 10 becomes image-text, and type 20 becomes right or left
 * depending on whether the author is the current user. getView inflates a row once, caches its
 * view holder in the view tag, then calls showImageText or showChat to fill it. The add and del
 * methods change the shared feed list in place, dropping duplicate and deleted entries before
 * refreshing. Clicks are passed with the clicked view id to a ViewOnClick callback set by the
 * caller, and long-pressing text copies it to the clipboard.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priretor.live.emoji.EmojiTextView;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FeedShow;
import com.priretor.qizhi.bean.ImageOrigin;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.DoubleClicker;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.GestureImageActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.fragment.StudioLiveFragment;
import com.umeng.analytics.MobclickAgent;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;
import com.zentalia.library.widget.glide.ImageShapeType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter works on the caller's own list object. Anything that changes that list outside add,
 * del or addItemView needs a notifyDataSetChanged call to show up.
 */
public class StudioLiveAdapter extends BaseAdapter {
    /**
     * Values of LiveFeed.getOtype() that getItemViewType recognises. Any other otype is drawn as a
     * left chat row.
     */
    private static final int LIVE_IMAGE_TEXT_TYPE = 10;
    private static final int LIVE_VIEW_INTERACT_TYPE = 20;
    /**
     * View type ids returned by getItemViewType. They must stay between 0 and TYPE - 1, because
     * BaseAdapter requires every item view type to be below getViewTypeCount.
     */
    private static final int LIVE_IMAGE_TEXT_VIEW_TYPE = 0;
    private static final int LIVE_LEFT_VIEW_TYPE = 1;
    private static final int LIVE_RIGHT_VIEW_TYPE = 2;
    private static final int TYPE = 3;
    /**
     * Set in the constructor to 153 dp converted to pixels for the context's screen density.
     */
    int maxImageHeight;
    /**
     * Assigned directly in the constructor, so the adapter and its creator share one list
     * instance.
     */
    private List<LiveFeed> list;
    private Context context;
    private StudioSummary studioSummary;
    /**
     * When non-zero, showChat keeps the reply icon invisible on every left row, whatever the
     * feed's op value.
     */
    private int onlyTeacher;
    /**
     * Receives the feed and the id of the clicked view. While it is null, every click that
     * forwards to it does nothing.
     */
    private ViewOnClick viewOnClick;

    public StudioLiveAdapter(List<LiveFeed> list, Context context,
                             StudioSummary studioSummary) {
        super();
        this.list = list;
        this.context = context;
        this.studioSummary = studioSummary;
        maxImageHeight = Util.dp2px(context, 153);
    }

    public int getOnlyTeacher() {
        return onlyTeacher;
    }

    public void setOnlyTeacher(int onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
    }

    public List<LiveFeed> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not reached for it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The view type is worked out once because it decides both which layout to inflate and
        // which bind method fills the row.
        final int viewType = getItemViewType(position);
        BaseViewHolder viewHolder = null;
        // A new row is built only when there is no recycled view. ListView recycles a view only
        // into a row of the same type, so the holder read from the tag always matches the cast
        // used below.
        if (convertView == null) {
            switch (viewType) {
                case LIVE_IMAGE_TEXT_VIEW_TYPE:
                    viewHolder = new ImageTextViewViewHolder();
                    // Inflating with a null parent means the layout params on the XML root are not
                    // resolved against the list.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.image_text_layout_item, null);
                    ((ImageTextViewViewHolder) viewHolder).head_iv = (ImageView) convertView
                            .findViewById(R.id.head_iv);
                    ((ImageTextViewViewHolder) viewHolder).nickname_tv = (TextView) convertView
                            .findViewById(R.id.nickname_tv);
                    ((ImageTextViewViewHolder) viewHolder).draweeImage = (ImageView) convertView
                            .findViewById(R.id.draweeImage);
                    ((ImageTextViewViewHolder) viewHolder).imageContainer = (FrameLayout) convertView
                            .findViewById(R.id.imageContainer);
                    ((ImageTextViewViewHolder) viewHolder).live_teacher_mark_iv = (ImageView) convertView
                            .findViewById(R.id.live_teacher_mark_iv);
                    ((ImageTextViewViewHolder) viewHolder).time_tv = (TextView) convertView
                            .findViewById(R.id.time_tv);
                    ((ImageTextViewViewHolder) viewHolder).live_content_tv = (TextView) convertView
                            .findViewById(R.id.live_content_tv);
                    break;
                // The left layout also looks up reply_iv. The right layout below never does, so
                // reply_iv stays null in right-side holders, and showChat only touches it for left
                // rows.
                case LIVE_LEFT_VIEW_TYPE:
                    viewHolder = new ChatViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.new_chat_left_item, null);
                    ((ChatViewHolder) viewHolder).head_iv = (ImageView) convertView
                            .findViewById(R.id.head_iv);
                    ((ChatViewHolder) viewHolder).nickname_tv = (TextView) convertView
                            .findViewById(R.id.nickname_tv);
                    ((ChatViewHolder) viewHolder).nickname_layout = (LinearLayout) convertView
                            .findViewById(R.id.nickname_layout);
                    ((ChatViewHolder) viewHolder).teacher_mark_iv = (ImageView) convertView
                            .findViewById(R.id.teacher_mark_iv);
                    ((ChatViewHolder) viewHolder).content_tv = (EmojiTextView) convertView
                            .findViewById(R.id.content_tv);
                    ((ChatViewHolder) viewHolder).lead_tv = (EmojiTextView) convertView
                            .findViewById(R.id.lead_tv);
                    ((ChatViewHolder) viewHolder).reply_iv = (ImageView) convertView
                            .findViewById(R.id.reply_iv);
                    ((ChatViewHolder) viewHolder).time_tv = (TextView) convertView
                            .findViewById(R.id.time_tv);
                    ((ChatViewHolder) viewHolder).draweeImage = (ImageView) convertView
                            .findViewById(R.id.draweeImage);
                    ((ChatViewHolder) viewHolder).imageContainer = (FrameLayout) convertView
                            .findViewById(R.id.imageContainer);
                    ((ChatViewHolder) viewHolder).teacher_time_tv = (TextView) convertView
                            .findViewById(R.id.teacher_time_tv);
                    ((ChatViewHolder) viewHolder).lead_layout = (LinearLayout) convertView
                            .findViewById(R.id.lead_layout);
                    ((ChatViewHolder) viewHolder).lead_user_tv = (TextView) convertView
                            .findViewById(R.id.lead_user_tv);
                    break;
                case LIVE_RIGHT_VIEW_TYPE:
                    viewHolder = new ChatViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.new_chat_right_item, null);
                    ((ChatViewHolder) viewHolder).head_iv = (ImageView) convertView
                            .findViewById(R.id.head_iv);
                    ((ChatViewHolder) viewHolder).nickname_tv = (TextView) convertView
                            .findViewById(R.id.nickname_tv);
                    ((ChatViewHolder) viewHolder).nickname_layout = (LinearLayout) convertView
                            .findViewById(R.id.nickname_layout);
                    ((ChatViewHolder) viewHolder).content_tv = (EmojiTextView) convertView
                            .findViewById(R.id.content_tv);
                    ((ChatViewHolder) viewHolder).lead_tv = (EmojiTextView) convertView
                            .findViewById(R.id.lead_tv);
                    ((ChatViewHolder) viewHolder).time_tv = (TextView) convertView
                            .findViewById(R.id.time_tv);
                    ((ChatViewHolder) viewHolder).draweeImage = (ImageView) convertView
                            .findViewById(R.id.draweeImage);
                    ((ChatViewHolder) viewHolder).imageContainer = (FrameLayout) convertView
                            .findViewById(R.id.imageContainer);
                    ((ChatViewHolder) viewHolder).lead_layout = (LinearLayout) convertView
                            .findViewById(R.id.lead_layout);
                    ((ChatViewHolder) viewHolder).lead_user_tv = (TextView) convertView
                            .findViewById(R.id.lead_user_tv);
                    ((ChatViewHolder) viewHolder).teacher_time_tv = (TextView) convertView
                            .findViewById(R.id.teacher_time_tv);
                    ((ChatViewHolder) viewHolder).teacher_mark_iv = (ImageView) convertView.findViewById(R.id.teacher_mark_iv);
                    break;
                default:
                    break;
            }
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) convertView.getTag();
        }

       // Any exception thrown while reading or binding the feed is caught here, and the view is
       // still returned to the list.
       try {
            final LiveFeed info = list.get(position);
            switch (viewType) {
                case LIVE_IMAGE_TEXT_VIEW_TYPE:
                    showImageText(position, (ImageTextViewViewHolder) viewHolder, info);
                    break;
                // 左聊天
                case LIVE_LEFT_VIEW_TYPE:
                    // 右聊天
                case LIVE_RIGHT_VIEW_TYPE:
                    // Both chat sides share one bind method. The view type is passed along so
                    // showChat can add the reply icon only on left rows.
                    showChat(position, viewType, (ChatViewHolder) viewHolder, info);
                    break;
                default:
                    break;
            }
       }catch (Exception e){

       }
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, which is three: 0,
        // 1 and 2.
        return TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            LiveFeed feed=list.get(position);
            // Example: otype 10 gives view type 0. Otype 20 gives 2 when the author's id equals
            // the current user's id, otherwise 1. Otype 30 gives 1.
            int itype=feed.getOtype();
            switch (itype){
                case LIVE_IMAGE_TEXT_TYPE:
                    return LIVE_IMAGE_TEXT_VIEW_TYPE;
                case LIVE_VIEW_INTERACT_TYPE:
                    long userId = 0;
                    User user = feed.getShow().getUser();
                    // The current user object is preferred. When it is null, the user id stored by
                    // ConfigureManager is used instead.
                    User user1 = ConfigureManager.getInstance().getCurrentUser(context);
                    if (user1 != null) {
                        userId = user1.getUserId();
                    } else {
                        userId = ConfigureManager.getInstance().getUserId(context);
                    }
                    // If the feed, its show or the show's user is null, the dereference throws.
                    // The catch below then sends the row to the left layout.
                    if (userId == user.getUserId()) {
                        return LIVE_RIGHT_VIEW_TYPE;
                    } else {
                        return LIVE_LEFT_VIEW_TYPE;
                    }
                default:
                    return LIVE_LEFT_VIEW_TYPE;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return LIVE_LEFT_VIEW_TYPE;
    }
    /**
     * Synchronized, like the other mutators, so two add or del calls on this adapter do not
     * interleave. Duplicates are removed from the incoming page before it is merged, deletions are
     * applied after merging, and the list is refreshed last. Example: list [A,B], feeds [B,C],
     * insertFirst true gives feeds [C] and then list [C,A,B]. A null feeds list changes nothing
     * and does not refresh.
     */
    public synchronized void add(boolean insertFirst, List<LiveFeed> feeds, List<Integer> delIds) {
        if (feeds != null) {
            // This changes the caller's feeds list, which afterwards holds only entries not
            // already shown.
            deteleRepeatData(feeds);//去除重复数据
            if (insertFirst) {
                list.addAll(0, feeds);
            } else {
                list.addAll(feeds);
            }
            // Deletion runs on the merged list, so an id in delIds also removes a feed that
            // arrived in this same page.
            deteleData(delIds);//去除删除的数据
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without removing duplicates and without notifyDataSetChanged. The caller has to
     * refresh the adapter for the rows to appear.
     */
    public void addItemView(List<LiveFeed> feeds){
        if(feeds!=null&&feeds.size()>0)
        list.addAll(feeds);
    }
    /**
     * 对单独的item赋值
     *
     * @param feed
     */
    public synchronized void add(LiveFeed feed) {
        if (feed != null) {
            List<LiveFeed> feeds = new ArrayList<>();
            feeds.add(feed);
            deteleRepeatData(feeds);//去除重复数据
            list.addAll(feeds);
            notifyDataSetChanged();
        }
    }

    /**
     * The adapter refreshes even when delIds is null or empty and nothing was removed.
     */
    public synchronized void del(List<Integer> delIds) {
        deteleData(delIds);//去除删除的数据
        notifyDataSetChanged();
    }

    /**
     * Matches are collected first and removed in one removeAll. Removing inside the for-each loop
     * would throw ConcurrentModificationException.
     */
    private void deteleData(List<Integer> delIds) {
        if (getList() != null && getList().size() > 0) {
            List<LiveFeed> feedsToDelete = new ArrayList<>();
            if (delIds != null && delIds.size() > 0) {
                for (LiveFeed feed : getList()) {
                    if (delIds.contains(feed.getFeedId())) {
                        feedsToDelete.add(feed);
                    }
                }
            }
            getList().removeAll(feedsToDelete);
        }
    }

    /**
     * Duplicates are found with LiveFeed.equals through contains and removeAll. removeAll also
     * drops every incoming copy equal to a feed already in the list. The incoming list is changed
     * in place.
     */
    public void deteleRepeatData(List<LiveFeed> feeds) {
        List<LiveFeed> feedsRepeat = new ArrayList<>();
        if (feeds != null && feeds.size() > 0) {
            for (LiveFeed feed : feeds) {
                if (getList().contains(feed)) {
                    feedsRepeat.add(feed);
                }
            }
            feeds.removeAll(feedsRepeat);
        }
    }

    public synchronized void setLast() {
    }

    /**
     * 图文直播
     *
     * @param viewHolder
     * @param feedInfo
     */
    private void showImageText(final int position, ImageTextViewViewHolder viewHolder, final LiveFeed feedInfo) {
        try {
            // Only the time lookup is wrapped, so a failure here still lets the rest of the row be
            // bound.
            viewHolder.time_tv.setText(feedInfo.getShowTime());
        } catch (Exception e) {
           ThrowableExtension.printStackTrace(e);
        }
        //头像
        GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(feedInfo.getShow().getUser().getAvatar()).imageView(viewHolder.head_iv).placeHolderId(R.mipmap.default_head)
                .imageShapeType(ImageShapeType.Circle)
                .build());
        // Roles 2 and 3 show the mark icon. For other roles it is INVISIBLE, not GONE, so it keeps
        // its space and the layout around it does not shift.
        if (feedInfo.getShow().getUser().getRole() == 2
                || feedInfo.getShow().getUser().getRole() == 3) {
            viewHolder.live_teacher_mark_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.live_teacher_mark_iv.setVisibility(View.INVISIBLE);
        }

        viewHolder.nickname_tv.setText(feedInfo.getShow().getUser().getNickname());
        // text_content is used unless it is null, and then content is used. An empty text_content
        // is still used, not replaced. The chosen string is parsed as HTML.
        viewHolder.live_content_tv.setText(Html.fromHtml(feedInfo.getShow().getText_content() == null ? feedInfo.getShow().getContent() : feedInfo.getShow().getText_content()));
        // Paint flags are set on both branches because recycled rows keep the previous row's
        // flags. setFlags(0) clears every flag, anti-aliasing included, while the link branch
        // underlines and turns anti-aliasing back on.
        if (TextUtils.isEmpty(feedInfo.getShow().link)) {
            viewHolder.live_content_tv.getPaint().setFlags(0);
        } else {
            viewHolder.live_content_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.live_content_tv.getPaint().setAntiAlias(true);
        }
        // The image shows only when both the image and its origin exist. Otherwise the container
        // and image are set to GONE so a recycled row does not show the previous row's picture.
        if (feedInfo.getShow().getImage() != null&&feedInfo.getShow().getImage().getOrigin()!=null) {
            final ImageOrigin imageOrigin = feedInfo.getShow().getImage().getOrigin();
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(imageOrigin.getUrl()).imageScaleType(ImageScaleType.CENTERCROP).imageView(viewHolder.draweeImage)
                    .placeHolderId(R.drawable.icon_image_loading_placeholder)
                    .build());
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.draweeImage.setVisibility(View.VISIBLE);
            viewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the jump event and records an analytics event before opening the
                    // full-screen gallery.
                    EventBus.getDefault().post(new StudioLiveFragment.JumpEvent(true));
                    MobclickAgent.onEvent(context, "livewordpicture_pic", Util.generateParams(new String[]{"contentstyle"}, "图文_图"));
                    ArrayList<String> gallery = new ArrayList<>();
                    int defaultPosition=0;
                    // The gallery holds every image-text feed that has an image, in list order.
                    // defaultPosition counts those before the tapped row, which makes it this
                    // image's index in the gallery. Example: images at rows 0 and 2, none at row
                    // 1, tapping row 2 gives two URLs and defaultPosition 1.
                    for (int i = 0; i < list.size(); i++) {
                        LiveFeed feed = list.get(i);
                        if (LIVE_IMAGE_TEXT_TYPE==feed.getOtype() && feed.getShow().getImage() != null&&feed.getShow().getImage().getOrigin()!=null) {
                            // Each URL gets a query suffix that ends with the screen width from
                            // ApplicationManager.
                            gallery.add(feed.getShow().getImage().getOrigin().getUrl()+"?imageView2/0/w/"+ApplicationManager.screenWidth);
                          if(i<position){
                              defaultPosition++;
                          }
                        }
                    }
                    Intent intent = new Intent(context, GestureImageActivity.class);
                    intent.putStringArrayListExtra("urls", gallery);
                    intent.putExtra("defaultPosition",defaultPosition);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
            viewHolder.draweeImage.setVisibility(View.GONE);
        }
        // Setting a listener, even an empty one, makes the avatar and nickname clickable.
        viewHolder.head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.nickname_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // DoubleClicker tells single taps from double taps. A single tap opens the feed's link in
        // WebViewActivity only when the link is non-empty. A double tap passes the feed and the
        // content view's id to viewOnClick.
        viewHolder.live_content_tv.setOnClickListener(new DoubleClicker(context) {
            @Override
            public void singleClick(View v) {
                if (context == null) {
                    return;
                }
                if (!TextUtils.isEmpty(feedInfo.getShow().link)) {

                    WebViewActivity.startActivity(context,feedInfo.getShow().link);
                }
            }

            @Override
            public void doubleClick(View v) {
                if (viewOnClick != null) {
                    viewOnClick.viewCLickListerer(feedInfo, v.getId());
                }
            }
        });
        // Long-pressing any of these three text views copies its text, through
        // MyOnLongClickListener.
        setOnLongClickListener(viewHolder.time_tv);
        setOnLongClickListener(viewHolder.nickname_tv);
        setOnLongClickListener(viewHolder.live_content_tv);

    }

    /**
     * 聊天
     *
     * @param position
     * @param viewHolder
     */
    private void showChat(final int position, final int itemViewType, ChatViewHolder viewHolder, final LiveFeed feedInfo) {

        FeedShow show = feedInfo.getShow();
        if (show != null) {
            User user = show.getUser();
            //回复
            final FeedShow feedShow = show.getChatTo();
            // 昵称
            viewHolder.nickname_tv.setText(StringUtil.formatNull(user
                    .getNickname()));
            // 聊天内容
            viewHolder.content_tv.setText(StringUtil.formatNull(show
                    .getChatContent()));
            if (feedShow == null) {
                viewHolder.lead_layout.setVisibility(View.GONE);
                // Clearing the text keeps a recycled row from showing the previous row's quote.
                viewHolder.lead_tv.setText("");
            } else {
                viewHolder.lead_layout.setVisibility(View.VISIBLE);
                // 回复谁
                String replyName = StringUtil.formatNull(feedShow.getUser().getNickname());
                viewHolder.lead_user_tv.setText(replyName);
                // One space is taken as a quarter of the text size, and lead_tv is padded with
                // enough spaces to sit beside the reply name drawn by lead_user_tv. Example: text
                // size 40 px gives 10 px per space, and a name 90 px wide gives 90/10 + 2 = 11
                // spaces.
                float measureText = viewHolder.lead_user_tv.getTextSize();
                float replyNameWidth = viewHolder.lead_user_tv.getPaint().measureText(replyName);
                float measureTextWidth = measureText / 4;
                StringBuilder replyNameBlank = new StringBuilder();
                if (feedShow.getUser().getRole() == 2
                        || feedShow.getUser().getRole() == 3) {
                    int img = R.mipmap.teacher_mark;
                    // Role 3 replaces the default teacher_mark icon with zhuli_mark, and role 2
                    // keeps it.
                    if (feedShow.getUser().getRole() == 3) {
                        img = R.mipmap.zhuli_mark;
                    }
                    Drawable drawable = context.getResources().getDrawable(img);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.lead_user_tv.setCompoundDrawablePadding(14);
                    viewHolder.lead_user_tv.setCompoundDrawables(null, null, drawable, null);
                    // The 14 px matches the compound drawable padding set above, so the gap is
                    // counted in the width the spaces must cover.
                    float iamgeWidth = drawable.getMinimumWidth() + 14;//lead_user_tv到角标的大概距离
                    // 用空格占住回复人昵称和角标的位置
                    int needBlankCount = (int) ((replyNameWidth + iamgeWidth) / measureTextWidth) + 2;
                    for (int i = 0; i < needBlankCount; i++) {
                        replyNameBlank.append(" ");
                    }
                    replyNameBlank.append(":");
                    replyNameBlank.append(" ");
                    replyNameBlank.append(feedShow.getChatContent());
                    SpannableString spannableString = new SpannableString(replyNameBlank.toString());
                    if (TextUtils.isEmpty(feedShow.link)) {
                        // With no link, the whole quote takes #FBD211. With a link, it takes
                        // #54A8FB and only the content is underlined.
                        viewHolder.lead_tv.setTextColor(Color.parseColor("#FBD211"));
                    } else {
                        // The underline starts after the spaces, the colon and one space, so it
                        // covers only the quoted content. With 16 spaces, the colon is at index 16
                        // and the underline starts at 18.
                        spannableString.setSpan(new UnderlineSpan(), needBlankCount + 2, replyNameBlank.length(), 0);
                        viewHolder.lead_tv.setTextColor(Color.parseColor("#54A8FB"));
                    }
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1F222D"));
                    // Only the colon at index needBlankCount gets #1F222D, which sets it apart
                    // from the surrounding text colour.
                    spannableString.setSpan(foregroundColorSpan, needBlankCount, needBlankCount + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.lead_tv.setText(spannableString);
                } else {
                    // Drawables are cleared because a recycled row may still carry a mark icon
                    // from an earlier quote.
                    viewHolder.lead_user_tv.setCompoundDrawables(null, null, null, null);
                    int needBlankCount = (int) (replyNameWidth / measureTextWidth) + 2;
                    for (int i = 0; i < needBlankCount; i++) {
                        replyNameBlank.append(" ");
                    }
                    replyNameBlank.append(":");
                    replyNameBlank.append(" ");
                    replyNameBlank.append(feedShow.getChatContent());
                    viewHolder.lead_tv.setText(replyNameBlank);
                    // Clears any underline left on lead_tv's paint by an earlier bind, since this
                    // branch has no link styling.
                    viewHolder.lead_tv.getPaint().setFlags(0);
                    LYSPUtils lysPutils = new LYSPUtils(context);
                    // The skin setting decides the text colour: #1f222d for the light skin and
                    // #E3E8F1 otherwise.
                    if (lysPutils.isLightSkin()) {
                        viewHolder.lead_tv.setTextColor(Color.parseColor("#1f222d"));
                    } else {
                        viewHolder.lead_tv.setTextColor(Color.parseColor("#E3E8F1"));
                    }
                }
            }
            // 时间
            viewHolder.teacher_time_tv.setText(DateUtil
                    .getDate(StringUtil.formatNull(show.getShowTime()),
                            "yyyy-MM-dd HH:mm:ss",
                            "MM-dd HH:mm:ss"));
            //老师聊天内容标色
            if (user.getRole() == 2
                    || user.getRole() == 3) {
                int img = R.mipmap.teacher_mark;
                if (user.getRole() == 3) {
                    img = R.mipmap.zhuli_mark;
                }
                viewHolder.teacher_mark_iv.setImageResource(img);
                viewHolder.teacher_mark_iv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(feedInfo.getShow().link)) {
                    viewHolder.content_tv.setTextColor(Color.parseColor("#54A8FB"));
                    viewHolder.content_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.content_tv.getPaint().setAntiAlias(true);
                } else {
                    viewHolder.content_tv.getPaint().setFlags(0);
                    viewHolder.content_tv.setTextColor(Color.parseColor("#FBD211"));
                }

            } else {
                // Other roles get cleared paint flags, a hidden mark and the skin-dependent
                // colour, undoing any styling a recycled row kept from an earlier author.
                viewHolder.content_tv.getPaint().setFlags(0);
                viewHolder.teacher_mark_iv.setVisibility(View.GONE);
                LYSPUtils lysPutils = new LYSPUtils(context);
                if (lysPutils.isLightSkin()) {
                    viewHolder.content_tv.setTextColor(Color.parseColor("#1f222d"));
                } else {
                    viewHolder.content_tv.setTextColor(Color.parseColor("#E3E8F1"));
                }
            }
            // The reply icon exists only in the left layout. It is INVISIBLE, not GONE, when
            // hidden, so the row keeps the same width either way.
            if (itemViewType == LIVE_LEFT_VIEW_TYPE) {//聊天左
                if (onlyTeacher == 0) {
                    if (feedInfo.op == 1) {//已回复，隐藏回复图标
                        viewHolder.reply_iv.setVisibility(View.INVISIBLE);
                    }
                    else {//显示回复图标
                        viewHolder.reply_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.reply_iv.setVisibility(View.INVISIBLE);
                }
                // 回复
                viewHolder.reply_iv
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (viewOnClick != null) {
                                    viewOnClick.viewCLickListerer(feedInfo, v.getId());
                                }
                            }
                        });
            }
            // The avatar and nickname pass their own view ids, so one ViewOnClick can tell which
            // part of the row was tapped.
            viewHolder.head_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewOnClick != null) {
                        viewOnClick.viewCLickListerer(feedInfo, v.getId());
                    }
                }
            });
            viewHolder.nickname_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewOnClick != null) {
                        viewOnClick.viewCLickListerer(feedInfo, v.getId());
                    }
                }
            });
            viewHolder.lead_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewOnClick != null) {
                        viewOnClick.viewCLickListerer(feedInfo, view.getId());
                    }
                }
            });
            // Same single-tap and double-tap split as the image-text content: a single tap opens
            // the link, and a double tap reports the content view id.
            viewHolder.content_tv.setOnClickListener(new DoubleClicker(context) {
                @Override
                public void singleClick(View v) {
                    if (context == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(feedInfo.getShow().link)) {
                        WebViewActivity.startActivity(context,feedInfo.getShow().link);
                    }

                }

                @Override
                public void doubleClick(View v) {
                    if (viewOnClick != null) {
                        viewOnClick.viewCLickListerer(feedInfo, v.getId());
                    }

                }
            });
            // Reads chatTo again when tapped. It does nothing when there is no quote or the quote
            // has no link, and otherwise opens the quoted message's link.
            viewHolder.lead_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context == null) {
                        return;
                    }
                    FeedShow feedShow = feedInfo.getShow().getChatTo();
                    if (feedShow == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(feedShow.link)) {
                        WebViewActivity.startActivity(context,feedShow.link);
                    }
                }
            });

            // The avatar is loaded as a circle, with default_head showing until the load finishes.
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(user.getAvatar()).imageView(viewHolder.head_iv).placeHolderId(R.mipmap.default_head)
                    .imageShapeType(ImageShapeType.Circle)
                    .build());
        }
        // Chat images load with centre-crop scaling and, unlike image-text rows, no loading
        // placeholder.
        if (feedInfo.getShow().getImage() != null && feedInfo.getShow().getImage().getOrigin() != null) {
            final ImageOrigin imageOrigin = feedInfo.getShow().getImage().getOrigin();
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(imageOrigin.getUrl()).imageScaleType(ImageScaleType.CENTERCROP).imageView(viewHolder.draweeImage)
                    .build());
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.draweeImage.setVisibility(View.VISIBLE);
            viewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new StudioLiveFragment.JumpEvent(true));
                    MobclickAgent.onEvent(context, "livewordpicture_pic", Util.generateParams(new String[]{"contentstyle"}, "图文_图"));
                    ArrayList<String> gallery = new ArrayList<>();
                    int defaultPosition=0;
                    // Only otype-20 chat feeds with images go into this gallery, so chat images
                    // and image-text images never share one. defaultPosition is worked out the
                    // same way as in showImageText.
                    for (int i = 0; i < list.size(); i++) {
                        LiveFeed feed = list.get(i);
                        if (LIVE_VIEW_INTERACT_TYPE==feed.getOtype() && feed.getShow().getImage() != null&&feed.getShow().getImage().getOrigin()!=null) {
                            gallery.add(feed.getShow().getImage().getOrigin().getUrl()+"?imageView2/0/w/"+ApplicationManager.screenWidth);
                            if(i<position){
                                defaultPosition++;
                            }
                        }
                    }
                    Intent intent = new Intent(context, GestureImageActivity.class);
                    intent.putStringArrayListExtra("urls", gallery);
                    intent.putExtra("defaultPosition",defaultPosition);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
            viewHolder.draweeImage.setVisibility(View.GONE);
        }
        // Long-pressing the message, the quote or the nickname copies its text.
        setOnLongClickListener(viewHolder.content_tv);
        setOnLongClickListener(viewHolder.lead_tv);
        setOnLongClickListener(viewHolder.nickname_tv);
    }

    public ViewOnClick getViewOnClick() {
        return viewOnClick;
    }

    public void setViewOnClick(ViewOnClick viewOnClick) {
        this.viewOnClick = viewOnClick;
    }

    /**
     * Holds the fields shared by both row kinds, so getView can take the tag with one cast before
     * it knows the row's subtype.
     */
    public static class BaseViewHolder {
        public ImageView head_iv;
        TextView nickname_tv;
        TextView time_tv;
    }

    /**
     * Used for both left and right chat layouts. On right rows, reply_iv is never looked up and
     * stays null.
     */
    public static class ChatViewHolder extends BaseViewHolder {
        EmojiTextView content_tv;
        ImageView reply_iv;
        EmojiTextView lead_tv;
        public ImageView draweeImage;
        FrameLayout imageContainer;
        //老师时间
        TextView teacher_time_tv;
        LinearLayout nickname_layout;
        ImageView teacher_mark_iv;
        LinearLayout lead_layout;
        TextView lead_user_tv;
    }

    /**
     * Holder for image-text rows. time_tv, head_iv and nickname_tv come from BaseViewHolder.
     */
    public static class ImageTextViewViewHolder extends BaseViewHolder {
        FrameLayout imageContainer;
        public ImageView draweeImage;
        TextView live_content_tv;
        ImageView live_teacher_mark_iv;
    }

    /**
     * Called with the row's feed and the id of the tapped view: the reply icon, avatar, nickname,
     * or the content on a double tap.
     */
    public interface ViewOnClick {
        void viewCLickListerer(LiveFeed feed, int id);
    }

    /**
     * Each call attaches a new copy listener.
     */
    void setOnLongClickListener(TextView tv) {
        tv.setOnLongClickListener(new MyOnLongClickListener());
    }

    /**
     * Static, so it holds no reference to the adapter. It gets the clipboard service from the
     * view's own context.
     */
    static class MyOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            if (view instanceof TextView || view instanceof EmojiTextView) {
                ClipboardManager clip = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
                if (view instanceof TextView) {
                    clip.setText(((TextView) view).getText().toString()); // 复制
                }else {
                    clip.setText(((EmojiTextView) view).getText().toString()); // 复制
                }
                // Shows a confirmation toast after the text is placed on the clipboard.
                Util.toast(view.getContext(), "复制成功");
            }
            // Returning false leaves the long press unconsumed, so other long-click handling on
            // the view can still run.
            return false;
        }
    }
}
