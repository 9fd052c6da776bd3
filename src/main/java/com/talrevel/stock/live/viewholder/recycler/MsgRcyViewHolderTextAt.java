/*
 * Shows a reply that quotes another message. The first TextView shows "@target: " followed by the
 * message's own styled text, and the second shows "target: quoted content" with emoji parsed. Both
 * values come from the ext's other part of the inherited customMessage. The text colour follows
 * the sender's role from the message handle, and the colour of the divider between the two views
 * depends on message direction and role.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.face.ParseEmojiMsgUtil;
import com.talrevel.stock.live.model.UserRole;

public class MsgRcyViewHolderTextAt extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView bodyTextView1;
    protected TextView bodyTextView2;

    protected View chat_message_divider;
    protected View chat_at_msg;

    public MsgRcyViewHolderTextAt(Context context) {
        super(context);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chatroom_message_item_text2;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView1 = (TextView) findView(R.id.chat_room_message1);
        bodyTextView2 = (TextView) findView(R.id.chat_room_message2);
        chat_message_divider = findView(R.id.chat_message_divider);
        chat_at_msg = findView(R.id.chat_at_msg);

    }

    @Override
    protected void bindContentView() {
        if(customMessage == null)
        {
            return ;
        }
        // Same styling path as plain text: the handle builds the span using the font's line height
        // as size, and without a handle the raw attach text is used.
        SpannableString spannableString = null;
        if(NimUIKitOld.getMessageHandle() != null)
        {
            spannableString = NimUIKitOld.getMessageHandle().handleMessage(bodyTextView1.getContext(),customMessage,
                    (int)(bodyTextView1.getPaint().getFontMetrics().descent - bodyTextView1.getPaint().getFontMetrics().ascent));
        }
        else
        {
            spannableString = new SpannableString(customMessage.getAttach());
        }

        // Only customMessage itself is null-checked; its ext, and the ext's other, must be present
        // for these calls.
        SpannableStringBuilder builder = new SpannableStringBuilder("@" + customMessage.getExt().getOther().getTo() + ": ").append(spannableString);
        layoutDirection();
        bodyTextView1.setText(builder);
        bodyTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView1.setOnLongClickListener(longClickListener);

        SpannableString spannableString2 = new SpannableString(
                customMessage.getExt().getOther().getTo() + ": " + customMessage.getExt().getOther().getContent());
        // Uses the second view's own font metrics, so emoji match that view's text size.
        ParseEmojiMsgUtil.setExpressionString(bodyTextView2.getContext(), spannableString2, (int) (bodyTextView2.getPaint().getFontMetrics().descent - bodyTextView2.getPaint().getFontMetrics().ascent));
        bodyTextView2.setText(spannableString2);

        // With no handle registered the role is null, which falls through to the default colours
        // below.
        UserRole userRole = NimUIKitOld.getMessageHandle() != null ? NimUIKitOld.getMessageHandle().getUserRole(customMessage.getRoleId()) : null;
        // Admins get red text in both views; every other role, and null, gets the standard
        // first-text colour.
        if(userRole == UserRole.ADMIN)
        {
            bodyTextView1.setTextColor(bodyTextView1.getResources().getColor(R.color.color_standard_red));
            bodyTextView2.setTextColor(bodyTextView2.getResources().getColor(R.color.color_standard_red));
        }
        else
        {
            bodyTextView1.setTextColor(bodyTextView1.getResources().getColor(R.color.color_first_text));
            bodyTextView2.setTextColor(bodyTextView2.getResources().getColor(R.color.color_first_text));
        }

        // Received from a teacher gives a red divider and received from anyone else gives white.
        // Any sent message gets blue whatever the role, so a teacher's own sent reply shows blue.
        if(isReceivedMessage()) {
            if(userRole == UserRole.TEACHER)
            {
                chat_message_divider.setBackgroundColor(chat_message_divider.getResources().getColor(R.color.chat_at_message_red_divider));
            }
            else
            {
                chat_message_divider.setBackgroundColor(chat_message_divider.getResources().getColor(R.color.chat_at_message_white_divider));
            }
        }
        else
        {
            chat_message_divider.setBackgroundColor(chat_message_divider.getResources().getColor(R.color.chat_at_message_blue_divider));
        }
    }

    /**
     * Empty hook; no change to layout direction.
     */
    protected void layoutDirection() {}

    @Override
    protected boolean isShowBubble() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }
}
