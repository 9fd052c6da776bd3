package com.zentalia.library.widget.recyclerview.adapter.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Drag events of a BaseItemDraggableAdapter. Positions index the adapter's data (headers excluded).
 */
public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
