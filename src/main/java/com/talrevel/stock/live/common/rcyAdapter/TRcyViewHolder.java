package com.talrevel.stock.live.common.rcyAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView holder that builds its own views (inflate, once, when its adapter takes it) and
 * binds one item at a time (refresh).
 */
public abstract class TRcyViewHolder extends RecyclerView.ViewHolder {

    protected RecyclerView.Adapter adapter;

    public TRcyViewHolder(View itemView) {
        super(itemView);
    }

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /** Called by the adapter that creates this holder, before the first refresh. */
    public final void attach(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        inflate();
    }

    /** Called by the adapter for each item this holder shows. */
    public final void bind(Object item) {
        refresh(item);
    }

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) itemView.findViewById(resId);
    }
}
