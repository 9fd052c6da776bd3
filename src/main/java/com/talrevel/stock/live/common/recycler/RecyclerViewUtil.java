/*
 * Helpers for a RecyclerView list that check whether the last adapter item is on screen and scroll
 * to a position or to the bottom. Scroll requests are posted to the view's queue, so they run
 * after pending work, and then call an optional listener.
 */
package com.talrevel.stock.live.common.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtil {
    public static boolean isLastMessageVisible(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        boolean lastMsgVisible = false;
        // Only a LinearLayoutManager can report its last visible position, so any other manager,
        // or none, gives false.
        if (recyclerView.getLayoutManager() == null ||
                !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return lastMsgVisible;
        }

        // 最后一个可见item在整个adapter中的位置是否已到末尾
        lastMsgVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1;


        // With 10 items, last visible position 8 gives false and 9 gives true; with an empty
        // adapter, -1 >= -1 also gives true.
        return lastMsgVisible;
    }

    /**
     * Bottom is index itemCount - 1 with zero offset; an empty adapter passes -1.
     */
    public static void scrollToBottom(RecyclerView recyclerView) {
        scrollToPosition(recyclerView, recyclerView.getAdapter().getItemCount() - 1, 0);
    }

    public static void scrollToBottom(RecyclerView recyclerView, ScrollToPositionListener listener) {
        scrollToPosition(recyclerView, recyclerView.getAdapter().getItemCount() - 1, 0, listener);
    }

    public static void scrollToPosition(final RecyclerView recyclerView, final int position, final int
            offset) {
        scrollToPosition(recyclerView, position, offset, null);
    }

    private static void scrollToPosition(final RecyclerView recyclerView, final int position, final int
            offset, final ScrollToPositionListener listener) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,
                            offset);
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }

                if (listener != null) {
                    // Runs in the same posted task right after the jump is requested, before the
                    // next layout pass applies it.
                    listener.onScrollEnd();
                }
            }
        });

    }

    public static Object getViewHolderByIndex(RecyclerView recyclerView, int index) {
        return null;
    }

    public interface ScrollToPositionListener {

        void onScrollEnd();
    }
}
