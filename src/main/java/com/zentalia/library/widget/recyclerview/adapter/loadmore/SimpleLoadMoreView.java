package com.zentalia.library.widget.recyclerview.adapter.loadmore;

import com.zentalia.futures.R;

/**
 * The default load-more row: a spinner with "loading", a "tap to retry" text and a "no more" text.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.lib_w_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.lib_w_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.lib_w_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.lib_w_load_more_end;
    }
}
