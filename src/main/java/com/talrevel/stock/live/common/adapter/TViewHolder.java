package com.talrevel.stock.live.common.adapter;

/** A ListView row holder type, as TAdapterDelegate names it. */
public abstract class TViewHolder {
}
