/*
 * Shows chat-room notification messages in the declaration layout, with its notice part hidden and
 * a fixed, centred text for each known notification type. Other types, or attachments that are not
 * chat-room notifications, give empty text and hide the line. Bubble and head image are turned
 * off.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.talrevel.stock.live.R;

/** A chat-room notification (room muted or not, a member kicked) as one centred line. */
public class MsgRcyViewHolderNotification extends MsgViewHolderBase {

    private TextView textView;
    private View noticeLayout;

    public MsgRcyViewHolderNotification(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_room_decleration;
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView) findViewById(R.id.declarationTv);
        noticeLayout = findViewById(R.id.noticeLayout);
    }

    @Override
    protected void bindContentView() {
        // Holders are reused across items, so visibility and gravity are set again on every bind
        // instead of keeping the previous message's state.
        noticeLayout.setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER);
        // The text stays empty for non-notification attachments and for any type the switch does
        // not name.
        String text = "";
        if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
            switch (((ChatRoomNotificationAttachment) message.getAttachment()).getType()) {
                case ChatRoomRoomMuted:
                    text = "全员禁言中";
                    break;
                case ChatRoomRoomDeMuted:
                    text = "全员禁言已解除";
                    break;
                case ChatRoomMemberKicked:
                    text = "有成员被移出直播间";
                    break;
                default:
                    break;
            }
        }
        textView.setText(text);
        // An empty text hides the line instead of showing an empty centred row.
        textView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
