/*
 * Fragment counterpart of the paged-list base. After the view is created it wires the optional
 * pull-to-refresh layout, passes it to setTipView and calls refresh, which starts requestData
 * behind the loading view only while the adapter's data list is empty. Pulls call onRefreshing and
 * the adapter's load-more calls onLoadMore; subclasses answer with requestComplete, requestEnd or
 * requestFailure. Unlike the activity version, it sets no preload count, lets the caller choose
 * fixed size, and shows end or failure footers at any item count.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.refresh.RefreshLayout;

public abstract class BaseRefreshFragment<P extends BaseRequestPresenter> extends BaseFragment<P> implements BaseQuickAdapter.RequestLoadMoreListener {
    @Nullable
    @BindView(R.id.refreshLayout)
    protected RefreshLayout refreshLayout;

    private BaseQuickAdapter mOriginAdapter;

    protected abstract void onRefreshing();

    protected abstract void onLoadMore();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each onViewCreated; when the adapter still holds data from before, refresh does
        // nothing.
        initRecyclerRefreshLayout(view);
        setTipView(refreshLayout);
        refresh();
    }

    private void initRecyclerRefreshLayout(View itemView) {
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
            BaseRefreshFragment.this.onRefreshing();
        }
    }

    public void refresh() {
        // Nothing is requested when refreshLayout or the tips helper is missing, or when data is
        // already present; a filled list reloads only through a pull.
        if (refreshLayout == null || getTipsHelper() == null) {
            return;
        }
        if (isFirstPage()) {
            getTipsHelper().showLoading(true);
            requestData();
        }
    }

    public boolean isFirstPage() {
        // No adapter yet, or an empty data list, counts as the first page; the data list is
        // checked rather than the item count.
        return mOriginAdapter == null || mOriginAdapter.getData().isEmpty();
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

    /**
     * 初始化RecyclerView，和加载布局
     *
     * @param recyclerView     列表项
     * @param adapter          初始化的adapter
     * @param isNeedLoadMore   是否有加载更多的数据
     */
    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, boolean isNeedLoadMore) {
        initRecyclerView(recyclerView, layoutManager, adapter, isNeedLoadMore, true);
    }

    /**
     * 初始化RecyclerView，和加载布局
     *
     * @param recyclerView     列表项
     * @param adapter          初始化的adapter
     * @param isNeedLoadMore   是否有加载更多的数据
     * @param setHasFixedSize 列表项的高度是否固定
     */
    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, boolean isNeedLoadMore, boolean setHasFixedSize) {
        this.mOriginAdapter = adapter;
        // Without isNeedLoadMore no listener is attached, so the list never calls onLoadMore.
        if (isNeedLoadMore) {
            this.mOriginAdapter.setOnLoadMoreListener(this, recyclerView);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(setHasFixedSize);
        recyclerView.setAdapter(mOriginAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        onLoadMore();
    }

    public void requestComplete() {
        // Stops the pull spinner, and calls loadMoreComplete only when the adapter has load-more
        // enabled; only the loading tips view is hidden, not the error or empty views.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (mOriginAdapter != null && mOriginAdapter.isLoadMoreEnable()) {
            mOriginAdapter.loadMoreComplete();
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    public void requestEnd() {
        // Marks the end of paging at any item count, unlike the activity's limit of more than 3
        // items.
        if (mOriginAdapter != null) {
            mOriginAdapter.loadMoreEnd();
        }
    }

    public void requestFailure() {
        if (mOriginAdapter != null) {
            mOriginAdapter.loadMoreFail();
        }
    }

    public BaseQuickAdapter getOriginAdapter() {
        return mOriginAdapter;
    }

    public boolean allowPullToRefresh() {
        return true;
    }
}
