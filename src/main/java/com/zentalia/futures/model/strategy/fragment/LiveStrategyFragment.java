/*
 * Shows the strategies for the live room whose id comes from the hosting activity's "roomId"
 * intent extra, and lets the user open or subscribe to each one. requestData builds a
 * strategy-list request with the live token and room id and hands it to the presenter, and
 * pull-to-refresh reruns the same request. onData replaces the adapter's contents with a list
 * supplied from outside. Tapping a row opens its details. Tapping a child view of a row shows a
 * loading dialog and sends a subscribe or unsubscribe request, chosen from the item's current
 * state.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.strategy.activity.StrategyDetailsActivity;
import com.zentalia.futures.model.strategy.adapter.LiveStrategyAdapter;
import com.zentalia.futures.model.strategy.presenter.LiveStrategyPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * The fragment is both the row and the row-child click listener of its own adapter, so both
 * callbacks look items up in the same adapter by position.
 */
@RequiresPresenter(LiveStrategyPresenter.class)
public class LiveStrategyFragment extends BaseRefreshFragment<LiveStrategyPresenter>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Filled in by LiveStrategyFragment_ViewBinding when the layout is bound.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LiveStrategyAdapter liveStrategyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_strategy;
    }

    @Override
    protected void initView(View view) {
        refreshLayout.setTextColor(Color.BLACK);
        // A new adapter is built on each initView, and the fragment registers itself for both
        // kinds of click before the adapter is attached.
        liveStrategyAdapter = new LiveStrategyAdapter();
        liveStrategyAdapter.setOnItemClickListener(this);
        liveStrategyAdapter.setOnItemChildClickListener(this);
        // showLastDivider also draws a divider below the last row, not only between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(view.getContext())
                .colorResId(R.color.line)
                .showLastDivider()
                .build());
        initRecyclerView(recyclerView, new LinearLayoutManager(view.getContext()), liveStrategyAdapter, false);
    }

    @Override
    public void requestData() {
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_STRATEGY_LIST);
        requestContext.setLiveToken(LiveManager.liveToken());
        // getActivity() must be non-null here, and the room id is null when the intent has no
        // "roomId" extra.
        requestContext.setRoomId(getActivity().getIntent().getStringExtra("roomId"));
        getPresenter().request(requestContext);
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    /**
     * Nothing is paged, so load-more does nothing and the whole list comes from one request.
     */
    @Override
    protected void onLoadMore() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StrategyBean strategyBean = liveStrategyAdapter.getItem(position);
        // A position with no matching item yields null and is ignored.
        if (strategyBean != null) {
            StrategyDetailsActivity.start(getContext(), strategyBean.strategyID, strategyBean.strategyType);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        StrategyBean strategyBean = liveStrategyAdapter.getItem(position);
        if (strategyBean != null) {
            ((BaseActivity) getActivity()).showLoadingDialog();
            // The current state picks the command: an item where isSub() is true gets the
            // unsubscribe request, and any other item gets the subscribe request.
            RequestContext requestContext = new RequestContext(strategyBean.isSub() ? RequestCommand.REQUEST_STRATEGY_UNSUBSCRIPTION : RequestCommand.REQUEST_STRATEGY_SUBSCRIPTION);
            requestContext.setLiveToken(LiveManager.liveToken());
            requestContext.setStrategyID(strategyBean.strategyID);
            // The auto-order flag is always sent as the string "0" from this screen.
            requestContext.setIsAutoOrder("0");
            // Broker type and account id come from the persisted live session, which is read once
            // for each field.
            requestContext.setBrokerType(LiveManager.getPersistentLive().brokerType);
            requestContext.setAccountID(LiveManager.getPersistentLive().accountID);
            getPresenter().request(requestContext);
        }
    }

    /**
     * Replaces the whole list rather than appending; the list is passed to setNewData unchanged.
     */
    public void onData(List<StrategyBean> list) {
        liveStrategyAdapter.setNewData(list);
    }
}
