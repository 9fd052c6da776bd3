/*
 * Shows a plain text chat message. The registered message handle turns the inherited customMessage
 * into styled text; with no handle, the raw attach text is used. The result goes on a TextView
 * with link clicks and the inherited long-click listener enabled.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;

public class MsgRcyViewHolderText  extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView bodyTextView;
    protected View chat_text_msg;

    public MsgRcyViewHolderText(Context context) {
        super(context);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chatroom_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findView(R.id.chat_room_message);

        chat_text_msg = findView(R.id.chat_text_msg);
    }

    @Override
    protected void bindContentView() {

        // A null message leaves the row as it was last bound.
        if(customMessage == null)
        {
            return ;
        }

        bodyTextView.setVisibility(View.VISIBLE);
        SpannableString spannableString = null;
        // The size passed to the handle is the font's line height, descent minus a negative
        // ascent. For example, ascent -30 and descent 8 give 38.
        if(NimUIKitOld.getMessageHandle() != null)
        {
            spannableString = NimUIKitOld.getMessageHandle().handleMessage(bodyTextView.getContext(),customMessage,
                    (int)(bodyTextView.getPaint().getFontMetrics().descent - bodyTextView.getPaint().getFontMetrics().ascent));
        }
        else
        {
            spannableString = new SpannableString(customMessage.getAttach());
        }

        // Called before the text is set so that a subclass can adjust layout; here it does
        // nothing.
        layoutDirection();
        bodyTextView.setText(spannableString);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);

        customMessage.getRoleId();
        // The colour is set on every bind because the row's view may be reused.
        bodyTextView.setTextColor(bodyTextView.getResources().getColor(R.color.color_first_text));
    }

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
