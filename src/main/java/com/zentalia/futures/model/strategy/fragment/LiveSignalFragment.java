/*
 * Shows a paged list of strategy signals for the room named in the host activity's intent, and
 * opens market, order or strategy-detail screens from it. requestData sends the current page with
 * a page size of 20; onData replaces the list on page 1, appends on later pages, and then advances
 * the page. Opening market or order screens also starts a floating signal view when the
 * float-window permission is available. Otherwise FloatPermissionManager answers through
 * confirmResult, which uses the viewId and liveStrategyBean saved at click time. The fragment
 * registers itself as that manager's listener in initView and clears it in onDestroyView.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.LiveStrategyData;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.FloatingViewService;
import com.zentalia.futures.model.strategy.activity.StrategyDetailsActivity;
import com.zentalia.futures.model.strategy.adapter.LiveSingnalAdapter;
import com.zentalia.futures.model.strategy.presenter.LiveSignalPresenter;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.floatingview.permission.FloatPermissionManager;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

@RequiresPresenter(LiveSignalPresenter.class)
public class LiveSignalFragment extends BaseRefreshFragment<LiveSignalPresenter>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        FloatPermissionManager.OnConfirmResult {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LiveSingnalAdapter liveSingnalAdapter;
    /**
     * Next page to request: starts at 1, is reset by onRefreshing and is incremented after each
     * response.
     */
    private int page = 1;
    /**
     * Item and clicked view id from the last click, kept for confirmResult, which runs after the
     * permission prompt.
     */
    private StrategySingnalBean liveStrategyBean;
    private int viewId;

    @Override
    protected void initView(View mView) {
        FloatPermissionManager.getInstance().setOnConfirmResult(this);
        refreshLayout.setTextColor(Color.BLACK);
        liveSingnalAdapter = new LiveSingnalAdapter();
        liveSingnalAdapter.setOnItemClickListener(this);
        liveSingnalAdapter.setOnItemChildClickListener(this);
        initRecyclerView(recyclerView, new LinearLayoutManager(mView.getContext()), liveSingnalAdapter);
    }

    @Override
    protected void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_LIVE_ROOM_STRATEGY);
        context.setLiveToken(LiveManager.liveToken());
        context.setRoomId(getActivity().getIntent().getStringExtra("roomId"));
        // Example: after two responses page is 3, so a load-more asks for page 3 with 20 rows per
        // page.
        context.setPage(page);
        context.setPageSize(20);
        getPresenter().request(context);
    }

    @Override
    protected void onLoadMore() {
        requestData();
    }

    @Override
    protected void onRefreshing() {
        page = 1;
        requestData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        liveStrategyBean = (StrategySingnalBean) adapter.getItem(position);
        // A whole-row click records the row's id rather than btn_singnal_order, so confirmResult
        // later falls back to the market screen.
        viewId = view.getId();
        // With the permission already granted, the floating view starts alongside the screen;
        // otherwise nothing opens here and confirmResult decides later.
        if (FloatPermissionManager.getInstance().applyFloatWindow(view.getContext())) {
            FloatingViewService.start(getActivity(), liveStrategyBean);
            MarketInfoActivity.start(getActivity(), liveStrategyBean.contractID, liveStrategyBean.symbol);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        liveStrategyBean = (StrategySingnalBean) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_singnal_order:
                viewId = view.getId();
                if (FloatPermissionManager.getInstance().applyFloatWindow(view.getContext())) {
                    FloatingViewService.start(getActivity(), liveStrategyBean);
                    // The order price is the open price when openClose is 1 and the close price
                    // for any other value.
                    TradesOrderActivity.start(view.getContext(), liveStrategyBean.contractID, liveStrategyBean.symbol,
                            liveStrategyBean.openClose == 1 ? liveStrategyBean.openPrice : liveStrategyBean.closePrice);
                }
                break;
            case R.id.tv_strategy_name:
                StrategyDetailsActivity.start(getContext(), liveStrategyBean.strategyID, liveStrategyBean.strategyType);
                break;
        }
    }

    @Override
    public void confirmResult(boolean confirm) {
        // Declining the float window still opens the target screen, only without the floating
        // view; a confirm opens nothing in this method.
        if (!confirm) {
            if (viewId == R.id.btn_singnal_order) {
                TradesOrderActivity.start(getActivity(), liveStrategyBean.contractID, liveStrategyBean.symbol,
                        liveStrategyBean.openClose == 1 ? liveStrategyBean.openPrice : liveStrategyBean.closePrice);
            } else {
                MarketInfoActivity.start(getActivity(), liveStrategyBean.contractID, liveStrategyBean.symbol);
            }
        }
    }

    public void onData(List<StrategySingnalBean> list) {
        if (page == 1) {
            liveSingnalAdapter.setNewData(list);
            // Turns off load-more when the first page does not fill the screen.
            liveSingnalAdapter.disableLoadMoreIfNotFullPage();
        } else {
            liveSingnalAdapter.addData(list);
        }
        // The page advances even on an empty response, so the next load-more asks for the
        // following page.
        ++page;
    }

    /**
     * Any bus event with code 101 carrying LiveStrategyData reloads from page 1.
     */
    @Subscribe(code = 101)
    public void onRxBusEvent(LiveStrategyData liveStrategyData) {
        onRefreshing();
    }

    @Override
    public void onDestroyView() {
        // Clears the shared manager's listener so it no longer calls into this fragment after its
        // view is gone.
        FloatPermissionManager.getInstance().setOnConfirmResult(null);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_strategy;
    }
}
