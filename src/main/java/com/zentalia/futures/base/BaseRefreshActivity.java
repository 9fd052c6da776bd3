/*
 * Base for toolbar activities that show one paged list with an optional pull-to-refresh layout.
 * onCreate wires the layout, passes it to setTipView and calls refresh, which shows either the
 * tips loading view or the pull spinner and then calls requestData. A pull calls the subclass's
 * onRefreshing and the adapter's load-more calls onLoadMore. The subclass reports back through
 * requestComplete, requestEnd and requestFailure, which reset the layout, adapter and tips state.
 * Until initRecyclerView supplies the adapter, the list counts as a first page.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.library.presenter.BasePresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.refresh.RefreshLayout;

public abstract class BaseRefreshActivity<P extends BasePresenter> extends BaseToolbarActivity<P> implements BaseQuickAdapter.RequestLoadMoreListener {
    @Nullable
    @BindView(R.id.refreshLayout)
    protected RefreshLayout refreshLayout;

    /**
     * Set by initRecyclerView; its item count decides first-page state and whether end or failure
     * footers are shown.
     */
    private BaseQuickAdapter mOriginAdapter;

    protected abstract void onRefreshing();

    protected abstract void onLoadMore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is wired before setTipView and refresh read it; because refresh runs inside
        // this method, subclass code placed after super.onCreate runs after the first request has
        // started.
        initRecyclerRefreshLayout();
        setTipView(refreshLayout);
        refresh();
    }

    private void initRecyclerRefreshLayout() {
        // refreshLayout is optional; without it no pull handling is set up, and refresh later does
        // nothing.
        if (refreshLayout == null) {
            return;
        }
        if (allowPullToRefresh()) {
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.addOnPullListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefreshing(RefreshLayout refreshLayout) {
                    requestRefresh();
                }
            });
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    private void requestRefresh() {
        // The pull callback is acted on only while the layout reports that it is refreshing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            BaseRefreshActivity.this.onRefreshing();
        }
    }

    public void refresh() {
        // No request is made when refreshLayout or the tips helper is missing. With an empty list,
        // the loading view shows only if isNeedFirstLoading allows; with items, the pull spinner
        // shows instead. requestData runs in both cases.
        if (refreshLayout == null || getTipsHelper() == null) {
            return;
        }
        if (isFirstPage()) {
            if (isNeedFirstLoading()) {
                getTipsHelper().showLoading(true);
            }
        } else {
            refreshLayout.setRefreshing(true);
        }
        requestData();
    }

    public boolean isFirstPage() {
        // No adapter yet, or an adapter with zero items, counts as the first page.
        return mOriginAdapter == null || mOriginAdapter.getItemCount() <= 0;
    }

    /**
     * 初始化RecyclerView，和加载布局
     *
     * @param recyclerView 列表项
     * @param adapter      初始化的adapter
     */
    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        initRecyclerView(recyclerView, layoutManager, adapter, true);
    }

    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, boolean isNeedLoadMore) {
        this.mOriginAdapter = adapter;
        // With isNeedLoadMore, the adapter gets a preload count of 4 and this activity as its
        // load-more listener; without it the list never calls onLoadMore.
        if (isNeedLoadMore) {
            this.mOriginAdapter.setPreLoadNumber(4);
            this.mOriginAdapter.setOnLoadMoreListener(this, recyclerView);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.mOriginAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        BaseRefreshActivity.this.onLoadMore();
    }

    public void requestComplete() {
        // Stops the pull spinner and the adapter's load-more state, then hides the error, empty
        // and loading tips views.
        refreshEnd();
        if (mOriginAdapter != null) {
            mOriginAdapter.loadMoreComplete();
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideError();
            getTipsHelper().hideEmpty();
            getTipsHelper().hideLoading();
        }
    }

    public void refreshEnd() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void requestEnd() {
        // Only a list with more than 3 items gets the load-more end; with 3 or fewer the footer is
        // left unchanged.
        if (mOriginAdapter != null && mOriginAdapter.getItemCount() > 3) {
            mOriginAdapter.loadMoreEnd();
        }
    }

    public void requestFailure() {
        // As in requestEnd, the failure footer is set only above 3 items.
        if (mOriginAdapter != null && mOriginAdapter.getItemCount() > 3) {
            mOriginAdapter.loadMoreFail();
        }
    }

    public BaseQuickAdapter getOriginAdapter() {
        return mOriginAdapter;
    }

    /**
     * Returning false disables the layout instead of listening for pulls.
     */
    public boolean allowPullToRefresh() {
        return true;
    }
    /**
     * Returning false skips the loading view on a first-page request.
     */
    protected boolean isNeedFirstLoading() {
        return true;
    }
}
