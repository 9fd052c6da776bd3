/*
 * Template for message rows. inflate adds the subclass's content layout into itemView once, then
 * inflateContentView finds its views. Each refresh takes the IMMessage out of the MessageWrap into
 * message and then calls bindContentView. Subclasses supply the three hooks.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.rcyAdapter.TRcyViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;

/**
 * A plain message row (room header, notification) on nim_message_item: the subclass's content
 * layout goes into the row, bound to the IM message itself.
 */
public abstract class MsgViewHolderBase extends TRcyViewHolder {

    protected IMMessage message;

    public MsgViewHolderBase(View itemView) {
        super(itemView);
    }

    @Override
    protected int getResId() {
        return R.layout.nim_message_item;
    }

    @Override
    protected void inflate() {
        // Inflates and attaches into itemView, so itemView must be a ViewGroup or a
        // ClassCastException follows.
        View.inflate(itemView.getContext(), getContentResId(), (ViewGroup) itemView);
        inflateContentView();
    }

    @Override
    protected void refresh(Object item) {
        // The item must be a MessageWrap. message is set before bindContentView so the subclass
        // reads the current item through it.
        message = ((MessageWrap) item).getMessage();
        bindContentView();
    }

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Defaults to showing the bubble; a subclass overrides it to turn the bubble off.
     */
    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();
}
