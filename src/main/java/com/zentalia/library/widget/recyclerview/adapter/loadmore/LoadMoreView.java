package com.zentalia.library.widget.recyclerview.adapter.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * The row a BaseQuickAdapter shows after its data while load-more is on: one of three child
 * views (loading, failed, no more data) is shown, as the status says.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;
    private CharSequence mFailText;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** The text the failed view shows from now on (null keeps the layout's own text). */
    public void setLoadFailText(CharSequence failText) {
        this.mFailText = failText;
    }

    public void convert(BaseViewHolder holder) {
        visible(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT);
        visible(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        visible(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
        View fail = holder.getView(getLoadFailViewId());
        if (mFailText != null && fail instanceof TextView) {
            ((TextView) fail).setText(mFailText);
        }
    }

    private static void visible(BaseViewHolder holder, int id, boolean show) {
        if (id != 0) {
            holder.setVisible(id, show);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public abstract @LayoutRes int getLayoutId();

    protected abstract @IdRes int getLoadingViewId();

    protected abstract @IdRes int getLoadFailViewId();

    protected abstract @IdRes int getLoadEndViewId();
}
