/*
 * Base view holder for one chat-room message row, shared by the concrete message holders. The
 * constructor inflates the common row layout. inflate() then finds the shared views, inflates the
 * subclass's content layout into the content frame and calls inflateContentView. Each refresh
 * takes a MessageWrap and stops early if the wrap or its CustomMessage is null. Otherwise it sets
 * avatar, name, time, status, click handlers, bubble and read receipt, then hands over to
 * bindContentView. Whether a row is the user's own comes from the message handle's isMyMessage,
 * and subclasses steer layout and backgrounds through the overridable hooks.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.live.common.recycler.RcyMsgWrapAdapter;
import com.talrevel.stock.live.model.UserRole;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.zentalia.library.widget.glide.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息项ViewHolder基类
 */
public abstract class ChatMsgRcyWrapViewHolderBase320 extends TRcyViewHolder {
    /**
     * Time of day for messages from today and month-day for older ones; setTimeTextView picks
     * between them with isToday.
     */
    private SimpleDateFormat timeformatter24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat timeformatter24WithDay = new SimpleDateFormat("MM-dd", Locale.getDefault());

    /**
     * Replaced on every refresh from the bound wrap; the hooks and bindContentView read these
     * three fields.
     */
    protected MessageWrap messageWrap;
    protected CustomMessage customMessage;
    protected IMMessage message;

    protected ImageView avatarLeft;
    protected ImageView avatarRight;
    protected TextView nameTextView;
    protected TextView timeTextView;
    protected ImageView message_item_user_decor;

    protected View portrait_left_layout;
    protected View portrait_right_layout;

    private FrameLayout bodyContainer;
    protected FrameLayout contentContainer;

    /**
     * Rebuilt on every refresh by setLongClickListener; because it is protected, subclasses can
     * attach it to their own views too.
     */
    protected View.OnLongClickListener longClickListener;

    public ChatMsgRcyWrapViewHolderBase320(Context context) {
        // Inflated without a parent; getResId returns the same layout id.
        super(LayoutInflater.from(context).inflate(R.layout.chat_room_message_item_320, null));
    }

    /**
     * *************************** 背景框 *******************************
     */

    // 是否显示头像
    protected boolean isShowHeadImage() {
        return true;
    }

    // 是否正中显示对方丢过来消息
    protected boolean isMiddleItem() {
        return false;
    }

    // 是否显示气泡
    protected boolean isShowBubble() {
        return true;
    }

    // 对方消息内容背景
    protected int leftBackground() {
        return R.drawable.chat_msg_white_bg;
    }

    // 自己消息内容背景
    protected int rightBackground() {
        return R.drawable.chat_msg_blue_bg;
    }

    /**
     * Background for received messages whose sender has the teacher role, as chosen by
     * getContentBackground.
     */
    protected int leftReplayBackground() {
        return R.drawable.chat_msg_red_bg;
    }

    protected int rightReplayBackground() {
        return R.drawable.chat_msg_blue_bg;
    }

    // 内容区域点击事件响应处理方法
    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * *************************** 层级布局变换 *******************************
     */

    @Override
    protected final RcyMsgWrapAdapter getAdapter() {
        // Casts the inherited adapter field, so this holder must be bound through an
        // RcyMsgWrapAdapter or the cast throws ClassCastException.
        return (RcyMsgWrapAdapter) adapter;
    }

    /**
     * 下载附件
     */
    protected void downloadAttachment() {
        // Only file-type attachments are downloaded; a null attachment or another type does
        // nothing. A message must already have been bound by refresh.
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }


    protected final void setGravity(View view, int gravity) {
        // The view's parent must use FrameLayout.LayoutParams; the params object is changed in
        // place, without calling setLayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
    }

    protected void setLayoutParams(int width, int height, View... views) {
        ViewGroup.LayoutParams maskParam;
        for (View view : views) {
            maskParam = view.getLayoutParams();
            maskParam.width = width;
            maskParam.height = height;
            // Passing the params back through setLayoutParams makes each view request a new layout
            // with the new size.
            view.setLayoutParams(maskParam);
        }
    }

    /**
     * 判断是否为收到的消息
     *
     * @return true表示收到的消息，否则为自己发送的消息
     */
    protected boolean isReceivedMessage() {
        // Reads customMessage, so it is meaningful only after refresh has set it. The left
        // (received) or right (own) side for portraits, gravity and backgrounds follows from this
        // result.
        return !NimUIKitOld.getMessageHandle().isMyMessage(customMessage);
    }

    /****************************** 抽象接口 **********************************/

    // 资源id
    @Override
    protected final int getResId() {
        return R.layout.chat_room_message_item_320;
    }

    // 内容展示区域视图容器, 由子类实现
    protected abstract int getContentResId();

    // 内容区域View绑定过程
    protected abstract void inflateContentView();

    // 内容区域View绑定数据过程
    protected abstract void bindContentView();

    // 初始化
    @Override
    protected final void inflate() {
        // The content frame must be found before the subclass layout is inflated into it.
        // inflateContentView runs last so subclasses can look up views from that layout.
        portrait_left_layout = findView(R.id.portrait_left_layout);
        portrait_right_layout = findView(R.id.portrait_right_layout);

        timeTextView = (TextView) findView(R.id.message_item_time);

        avatarLeft = (ImageView) findView(R.id.message_item_portrait_left);
        avatarRight = (ImageView) findView(R.id.message_item_portrait_right);

        nameTextView = (TextView) findView(R.id.message_item_nickname);

        // 消息主体
        contentContainer = (FrameLayout) findView(R.id.message_item_content);
        message_item_user_decor = (ImageView) findView(R.id.message_item_user_decor);
        View.inflate(itemView.getContext(), getContentResId(), contentContainer);

        inflateContentView();
    }

    // 数据绑定
    @Override
    protected final void refresh(Object object) {
        // A null wrap, or a wrap without a CustomMessage, returns before any view is touched, so
        // the row keeps whatever it showed before. The setters run in a fixed order, and
        // bindContentView comes last, after the shared parts are set.
        this.messageWrap = (MessageWrap) object;
        if (messageWrap == null) {
            return;
        }
        this.message = messageWrap.getMessage();
        this.customMessage = messageWrap.getCustomMessage();
        if (customMessage == null) {
            return;
        }

        setHeadImageView();
        setNameTextView();
        setTimeTextView();
        setStatus();
        setOnClickListener();
        setLongClickListener();
        setContent();
        setReadReceipt();

        bindContentView();
    }

    public void refreshCurrentItem() {
        // Repeats the full bind with the last wrap; does nothing if no wrap has been bound yet.
        if (messageWrap != null) {
            refresh(messageWrap);
        }
    }

    private void setTimeTextView() {
        if (customMessage != null) {
            try {
                long time = 0;
                time = customMessage.getAddtime();
                // addtime is taken as seconds since the epoch and scaled to milliseconds, so 90
                // becomes 90000 ms.
                Date date = new Date(time * 1000L);
                boolean today = isToday(date);
                SimpleDateFormat formatter = today ? timeformatter24
                        : timeformatter24WithDay;
                timeTextView.setText(formatter.format(date));
            } catch (NumberFormatException e) {
                // On NumberFormatException the IM message's own time, already in milliseconds, is
                // formatted instead.
                e.printStackTrace();
                long time = message.getTime();
                final Date date = new Date(time);
                boolean today = isToday(date);
                SimpleDateFormat formatter = today ? timeformatter24
                        : timeformatter24WithDay;
                timeTextView.setText(formatter.format(date));
            }
        } else {
            timeTextView.setText(""+timeformatter24.format(new Date(message.getTime())));
        }

    }

    private static boolean isToday(Date date) {
        // Compares the message's year, month and day with now in the default time zone. A message
        // sent at 23:59 yesterday is not today and gets the MM-dd format.
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(date);
        int saveYear = calDateA.get(Calendar.YEAR);
        int saveMonth = calDateA.get(Calendar.MONTH) + 1;
        int saveDay = calDateA.get(Calendar.DATE);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(new Date());
        int nowYear = calDateB.get(Calendar.YEAR);
        int nowMonth = calDateB.get(Calendar.MONTH) + 1;
        int nowDay = calDateB.get(Calendar.DATE);
        if (saveYear == nowYear && saveMonth == nowMonth && saveDay == nowDay) {
            return true;
        } else {
            return false;
        }
    }


    private void setStatus() {


        MsgStatusEnum status = message.getStatus();
        switch (status) {
            case fail:

                break;
            case sending:

                break;
            case success:

                break;
            default:
                break;
        }
    }

    private void setHeadImageView() {
        View headImageView, otherHeadImageView;
        // Received messages use the left portrait and own messages the right one; the opposite
        // side is always hidden below.
        headImageView = isReceivedMessage() ? portrait_left_layout : portrait_right_layout;
        otherHeadImageView = isReceivedMessage() ? portrait_right_layout : portrait_left_layout;

        ImageView avatar;
        avatar = isReceivedMessage() ? avatarLeft : avatarRight;

        otherHeadImageView.setVisibility(View.GONE);

        // Both a hidden head image and a centred middle item hide the avatar, and in either case
        // the decor badge is left as it was.
        if (!isShowHeadImage()) {
            headImageView.setVisibility(View.GONE);
        } else if (isMiddleItem()) {
            headImageView.setVisibility(View.GONE);
        } else {
            headImageView.setVisibility(View.VISIBLE);
            GlideImageLoader.loadAdapterCircle(avatar.getContext(), customMessage.getUserlogo(), avatar, R.drawable.user_male);

            this.setUserDecorView();
        }
    }

    private void setUserDecorView()
    {
        // Hidden first so a recycled row does not keep a badge from its previous message; only the
        // TEACHER and ADMIN roles show one.
        message_item_user_decor.setVisibility(View.GONE);
        if (customMessage==null) {
            return;
        }
        if (NimUIKitOld.getMessageHandle()==null) {
            return;
        }
        UserRole userRole =  NimUIKitOld.getMessageHandle().getUserRole(customMessage.getRoleId());
        if (userRole==UserRole.TEACHER) {
            message_item_user_decor.setVisibility(View.VISIBLE);
            message_item_user_decor.setImageResource(R.drawable.teacher_label);
        }else if (userRole==UserRole.ADMIN) {
            message_item_user_decor.setVisibility(View.VISIBLE);
            message_item_user_decor.setImageResource(R.drawable.assistant_label);
        }
    }

    private void setOnClickListener() {
        // Content clicks go to the onItemClick hook. Avatar clicks on either side open the
        // sender's user page through the live listener, if one is set.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customMessage==null) {
                    return;
                }
                if (NimUIKitOld.getLiveListener()!=null) {
                    // Casts the clicked view's context to Activity, so the row must be inflated
                    // from an activity context.
                    NimUIKitOld.getLiveListener().openUserMain((Activity) v.getContext(),customMessage.getUserId(),customMessage.getName());
                }

            }
        };

        avatarLeft.setOnClickListener(clickListener);
        avatarRight.setOnClickListener(clickListener);
    }

    private void setLongClickListener() {


        // 长按事件响应处理方法
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The subclass hook runs first. Only when it returns false and the adapter has an
                // event listener is the long click forwarded and consumed. When the hook returns
                // true, this listener itself returns false.
                if (!onItemLongClick() && getAdapter().getEventListener() != null) {
                    getAdapter().getEventListener().onViewHolderLongClick(contentContainer, itemView, message);
                    return true;
                }
                return false;
            }
        };
        contentContainer.setOnLongClickListener(longClickListener);
    }

    public void setNameTextView() {
        if (customMessage == null) {
            return;
        }
        // String concatenation shows a null name as the text "null" rather than throwing.
        nameTextView.setText(""+customMessage.getName());
    }

    /**
     * 气泡背景
     */
    private void setContent() {
        // Rows that show no bubble keep their previous background and gravity, but a middle item
        // is always styled even without a bubble.
        if (!isShowBubble() && !isMiddleItem()) {
            return;
        }
        bodyContainer = (FrameLayout) findView(R.id.message_item_body);

        // Example: a received message from a teacher gets leftReplayBackground and left gravity,
        // while an own message gets rightBackground and right gravity.
        contentContainer.setBackgroundResource(getContentBackground());

        if (isMiddleItem()) {
            setGravity(bodyContainer, Gravity.CENTER);
            setGravity(contentContainer, Gravity.CENTER);
        } else if (isReceivedMessage()) {
            setGravity(bodyContainer, Gravity.LEFT);
            setGravity(contentContainer, Gravity.LEFT);
        } else {
            setGravity(bodyContainer, Gravity.RIGHT);
            setGravity(contentContainer, Gravity.RIGHT);
        }
    }

    protected int getContentBackground() {
        // Returns 0 without a CustomMessage, and setBackgroundResource(0) then removes the
        // background.
        if (customMessage==null) {
            return 0;
        }
        if (isReceivedMessage()) {
            // A missing message handle falls back to the plain left background.
            if (NimUIKitOld.getMessageHandle() != null && NimUIKitOld.getMessageHandle().getUserRole(customMessage.getRoleId()) == UserRole.TEACHER) {
                return leftReplayBackground();
            }else {
                return leftBackground();
            }
        } else {
            return rightBackground();
        }
    }


    private void setReadReceipt() {
    }
}
