/*
 * Supplies an adapter with per-position enabled state, view type count and holder class.
 */
package com.talrevel.stock.live.common.adapter;

public interface TAdapterDelegate {

    boolean enabled(int position);

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);
}
