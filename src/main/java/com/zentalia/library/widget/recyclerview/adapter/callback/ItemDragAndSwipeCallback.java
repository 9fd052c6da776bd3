/*
 * Lets an ItemTouchHelper reorder the rows of a BaseItemDraggableAdapter. The helper asks
 * isLongPressDragEnabled and getMovementFlags whether a row may be picked up, and onMove whether
 * it may pass another row. Each accepted move then reaches onMoved, which hands both holders to
 * the adapter. onSelectedChanged and clearView bracket a drag with onItemDragStart and
 * onItemDragEnd, and the mDragging flag makes an end call follow only a start.
 */
package com.zentalia.library.widget.recyclerview.adapter.callback;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zentalia.library.widget.recyclerview.adapter.BaseItemDraggableAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;

/**
 * The ItemTouchHelper callback of a BaseItemDraggableAdapter: data rows move over rows of the
 * same view type (never over headers, footers or section heads), and the adapter reorders its
 * data and tells its OnItemDragListener. Swiping is off.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter mAdapter;
    /**
     * True from the start of a drag until clearView; clearView also runs after interactions that
     * never started a drag.
     */
    private boolean mDragging;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag only when the adapter allows dragging and hasToggleView is
        // false.
        return mAdapter.isItemDraggable() && !mAdapter.hasToggleView();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Rows of the types in isAdapterRow get no flags, so the helper never picks them up.
        if (isAdapterRow(viewHolder.getItemViewType())) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A plain list drags only up and down, while grids also drag sideways because neighbours
        // sit left and right; swipe flags are always 0.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true makes the helper call onMoved; a target of another view type, such as a
        // section head, refuses the move, so a row never crosses into another kind of row.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The helper passes a null holder when a selection ends, so only a real drag start is
        // reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mDragging = true;
            mAdapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resetting the flag keeps a later clearView from sending a second end event for the same
        // drag.
        if (mDragging) {
            mDragging = false;
            mAdapter.onItemDragEnd(viewHolder);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // swiping is off
    }

    /**
     * Covers the adapter's own header, loading, footer and empty rows, plus section heads.
     */
    private static boolean isAdapterRow(int type) {
        return type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW
                || type == BaseSectionQuickAdapter.SECTION_HEADER_VIEW;
    }
}
