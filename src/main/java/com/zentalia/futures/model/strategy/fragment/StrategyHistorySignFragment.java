/*
 * Shows a strategy's past signals as a paged list, and tapping a row opens the order screen for
 * that signal's contract, symbol and price. requestData sends the strategy id, the page and the
 * page size to the presenter. Results enter through onData, or through onEmptyData when there is
 * nothing to show. Page 1 replaces the list and later pages append to it. The size of the last
 * page decides whether a footer tap fetches more or only shows the end text. setPage also resets
 * the footer to its load-more state.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategySignalListBean;
import com.zentalia.futures.model.strategy.adapter.StrategyHistorySignAdapter;
import com.zentalia.futures.model.strategy.presenter.StrategyHistorySignPresenter;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

@RequiresPresenter(StrategyHistorySignPresenter.class)
public class StrategyHistorySignFragment extends StrategyChildFragment<StrategyHistorySignPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private StrategyHistorySignAdapter strategyHistorySignAdapter;
    private View emptyView;
    /**
     * Text view inside the list footer. loadMoreFinish switches it between the load-more text with
     * a down arrow and the end text with no icon.
     */
    private TextView tvLoadMore;

    /**
     * Size of the most recent page. It stays 0 until the first data arrives and is 0 after an empty page.
     */
    private int lastRequestSize = 0;
    /**
     * Sent with each request and compared against lastRequestSize; a full page is taken as a sign
     * that another page may follow.
     */
    private int pageSize = 10;

    @Override
    protected void initView(View view) {
        initAdapter();
    }

    private void initAdapter() {
        strategyHistorySignAdapter = new StrategyHistorySignAdapter();
        // Inflated with no parent and attached to the adapter only in onEmptyData.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.tips_empty, null);
        strategyHistorySignAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list. A null entry is skipped instead of
                // opening the order screen.
                StrategySignalListBean strategySignalListBean = (StrategySignalListBean) adapter.getData().get(position);
                if (strategySignalListBean != null) {
                    TradesOrderActivity.start(view.getContext(), strategySignalListBean.getContractID(), strategySignalListBean.getSymbol(), strategySignalListBean.getPrice());
                }
            }
        });
        initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), strategyHistorySignAdapter, false, false);
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.recycler_footer_loadmore, null);
        tvLoadMore = (TextView) footer.findViewById(R.id.tvLoadMore);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore();
            }
        });
        // The footer is clickable as a whole; a tap anywhere on it calls onLoadMore.
        strategyHistorySignAdapter.addFooterView(footer);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void onData(StrategySignalListBean strategySignalListBean) {
        // Results that arrive before initView has built the adapter are dropped.
        if (strategyHistorySignAdapter == null) {
            return;
        }
        // A null or empty response ends loading and leaves the current list untouched.
        // lastRequestSize becomes 0.
        if (strategySignalListBean == null || ListUtils.isEmpty(strategySignalListBean.getData())) {
            lastRequestSize = 0;
            strategyHistorySignAdapter.loadMoreEnd();
            return;
        }
        // Example with pageSize 10: a first page of 10 rows sets lastRequestSize to 10 and leaves
        // the footer in its load-more state. A later page of 4 rows appends 4 rows and switches
        // the footer to the end text.
        lastRequestSize = strategySignalListBean.getData().size();
        // page comes from the parent class. Only page 1 replaces the list, so a fresh load must
        // set page back to 1 before requesting.
        if (page == 1) {
            strategyHistorySignAdapter.setNewData(strategySignalListBean.getData());
        } else {
            strategyHistorySignAdapter.addData(strategySignalListBean.getData());
        }
        if (lastRequestSize < pageSize) {
            loadMoreFinish(true);
        }
    }

    private void loadMoreFinish(boolean isLoadMoreEnd) {
        // Still null before initAdapter has inflated the footer, so an earlier call does nothing.
        if (tvLoadMore == null) {
            return;
        }
        if (isLoadMoreEnd) {
            tvLoadMore.setText("没有更多内容了");
            // Removes the arrow drawable so the end text shows without an icon.
            tvLoadMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvLoadMore.setText("点击加载更多");
            tvLoadMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_bottom_white, 0);
        }
    }

    @Override
    protected void onRefreshing() {
    }

    @Override
    protected void onLoadMore() {
        // With pageSize 10, only a last size of 10 or more fetches the next page. A smaller size only
        // shows the end text.
        if (lastRequestSize >= pageSize) {
            // The page is raised before the request so requestData sends the next page number.
            // onData then appends the rows because page is above 1.
            page++;
            requestData();
        } else {
            loadMoreFinish(true);
        }
    }

    @Override
    public void requestData() {
        RequestContext requestContext = new RequestContext();
        requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_SINGNAL_NEW);
        requestContext.setStrategyID(strategyID);
        requestContext.setPage(page);
        requestContext.setPageSize(pageSize);
        getPresenter().request(requestContext);
    }

    @Override
    public void setPage(int page) {
        // Resetting the footer here means a new paging run starts with the load-more text and
        // arrow, even after an earlier run reached the end.
        super.setPage(page);
        loadMoreFinish(false);
    }

    public void onEmptyData() {
        if (emptyView == null || strategyHistorySignAdapter == null) {
            return;
        }
        // notifyDataSetChanged makes the adapter redraw so the newly set empty view can appear.
        strategyHistorySignAdapter.setEmptyView(emptyView);
        strategyHistorySignAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_specifics_historysign;
    }

}
