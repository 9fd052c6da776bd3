/*
 * Adapts a list of MessageWrap to a RecyclerView. The delegate maps each position to a holder
 * class, and the adapter turns each class into a small integer view type. For a type, it asks the
 * delegate to build a holder, then attaches and binds it. The list is held by reference, so its
 * owner changes it and notifies. Progress values are stored here keyed by message uuid.
 */
package com.talrevel.stock.live.common.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.live.model.entity.MessageWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat list's adapter: the delegate says which holder class shows each message and builds
 * the holders; the adapter keeps the upload/download progress of attachments by message.
 */
public class RcyMsgWrapAdapter extends RecyclerView.Adapter<TRcyViewHolder> {

    public interface ViewHolderEventListener {
        void onFailedBtnClick(IMMessage resendMessage);

        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);
    }

    private final Context context;
    private final List<MessageWrap> items;
    private final TRcyAdapterDelegate delegate;
    /**
     * The index in this list is the view type. Classes are appended when first seen and never
     * removed, so a type number stays tied to its class for the adapter's life.
     */
    private final List<Class<? extends TRcyViewHolder>> viewTypes = new ArrayList<>();
    private final Map<String, Float> progresses = new HashMap<>();
    private ViewHolderEventListener eventListener;

    public RcyMsgWrapAdapter(Context context, List<MessageWrap> items, TRcyAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public int getCount() {
        return items.size();
    }

    public void putProgress(IMMessage message, float progress) {
        // Keyed by uuid, so a later value for the same message replaces the earlier one.
        progresses.put(message.getUuid(), progress);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends TRcyViewHolder> type = delegate.viewHolderAtPosition(position);
        // Example: if positions 0, 1 and 2 give classes A, B and A, the types are 0, 1 and 0. A
        // class first seen later gets the next free index.
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public TRcyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which has already added its class, so the index is
        // in range.
        TRcyViewHolder holder = delegate.viewHolder(viewTypes.get(viewType));
        // The width fills the list and the height wraps the row. This replaces whatever params the
        // delegate's view had.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // attach runs the holder's inflate once, here, so its views exist before the first
        // onBindViewHolder.
        holder.attach(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(TRcyViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
