/*
 * Caches the child views of a RecyclerView item by id, so each findViewById lookup normally runs
 * once per holder; getTextView and getImageView are casting shortcuts over getView.
 */
package com.talrevel.stock.live.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 属性简单赋值的ViewHolder
 */
public class RcyEasyViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews;

    public RcyEasyViewHolder(final View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(final int viewId) {
        View view = mViews.get(viewId);
        // A cache miss triggers the lookup. If the id is not in the item, null is stored, and the
        // next call for that id looks it up again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(final int viewId) {
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(final int viewId) {
        return (ImageView) getView(viewId);
    }
}
