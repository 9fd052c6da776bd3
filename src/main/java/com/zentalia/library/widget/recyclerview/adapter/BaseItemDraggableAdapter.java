/*
 * Adds drag-to-reorder on top of BaseQuickAdapter. enableDragItem stores an ItemTouchHelper and
 * the toggle settings. onBindViewHolder then gives each data row's toggle view a listener that
 * starts a drag on that row's holder. onItemDragStart, onItemDragMoving and onItemDragEnd are
 * driven from outside this class. Moving reorders mData and tells RecyclerView about the move.
 * Listener positions are data positions, i.e. the adapter position minus the header row.
 */
package com.zentalia.library.widget.recyclerview.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.zentalia.library.widget.recyclerview.adapter.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * A BaseQuickAdapter whose rows can be dragged to a new place (with an ItemTouchHelper built on
 * ItemDragAndSwipeCallback). A drag moves the row in {@link #getData()}. Rows are picked up by a
 * long press, or through a toggle view: at once when it is touched, or on its long press.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Read at bind time and again inside the touch and long-click handlers. Disabling drag
     * therefore stops drags from rows that were bound earlier, whose listeners stay on the
     * recycled views.
     */
    private boolean itemDragEnabled = false;
    /**
     * 0 means no toggle view; onBindViewHolder then wires nothing on the rows.
     */
    private int mToggleViewId = 0;
    private boolean mDragOnLongPress = true;
    private ItemTouchHelper mItemTouchHelper;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /** Rows are dragged after a long press anywhere on them. */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        // Toggle id 0 makes hasToggleView false, so this adapter sets no listeners for this mode.
        enableDragItem(itemTouchHelper, 0, true);
    }

    /**
     * Rows are dragged through the view {@code toggleViewId}: on its long press, or at once when
     * it is touched ({@code dragOnLongPress} false).
     */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, @IdRes int toggleViewId,
                               boolean dragOnLongPress) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    public void disableDragItem() {
        itemDragEnabled = false;
        // The helper is dropped, and both the bind step and the handlers test it for null.
        mItemTouchHelper = null;
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    public boolean hasToggleView() {
        return mToggleViewId != 0;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        // Header, footer, empty and load-more rows are skipped so they can never be picked up. The
        // view type is checked, not the position.
        if (mItemTouchHelper == null || !itemDragEnabled || !hasToggleView()
                || isFixedViewType(holder.getItemViewType())) {
            return;
        }
        // A layout without the toggle view leaves that row undraggable.
        View toggleView = holder.getView(mToggleViewId);
        if (toggleView == null) {
            return;
        }
        // Captures the holder, not a position, so the drag follows the row even after it has
        // moved.
        final RecyclerView.ViewHolder dragged = holder;
        if (mDragOnLongPress) {
            // Clears the other mode's listener, because a recycled view may have been bound under
            // the other mode.
            toggleView.setOnTouchListener(null);
            toggleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemDragEnabled && mItemTouchHelper != null) {
                        mItemTouchHelper.startDrag(dragged);
                    }
                    // Consumes the toggle view's long press even when drag is off at that moment.
                    return true;
                }
            });
        } else {
            toggleView.setOnLongClickListener(null);
            toggleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts the drag and claims the gesture; every other event
                    // returns false and goes on to the view.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemDragEnabled
                            && mItemTouchHelper != null) {
                        mItemTouchHelper.startDrag(dragged);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Removes the header row's offset. NO_POSITION (-1) becomes negative here, which
        // onItemDragMoving rejects.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /** Moves the dragged row to the target's place in the data and in the list. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        // Rejects holders outside the data, such as a header or footer target, or a holder that is
        // no longer bound.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // Adjacent swaps shift the row step by step, the same as removing it and inserting it at
        // the target. Example: moving 1 to 4 in [a,b,c,d,e] gives [a,c,d,e,b], which matches
        // notifyItemMoved.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // Uses adapter positions, which still include the header offset, not from and to.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null && itemDragEnabled) {
            // The listener gets data positions, already bounds-checked above.
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
