/*
 * Shows a list of news entries for a contract. On the first lazy load it shows a loading view and
 * requests the F10 data for the contract ID in the arguments, then fills the list or shows the
 * empty view with a message. onError shows the message in the empty view when nothing is loaded,
 * and otherwise as a toast.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.data.bean.MarketNewsBean;
import com.zentalia.futures.model.market.adapter.MarketF10Adapter;
import com.zentalia.futures.model.market.presenter.MarketF10Presenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;

import java.util.List;

/**
 * F10
 */
@RequiresPresenter(MarketF10Presenter.class)
public class MarketF10Fragment extends BaseLazyFragment<MarketF10Presenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MarketF10Adapter marketF10Adapter;
    private View loadView;
    private View emptyView;
    /**
     * Shared by onData and onError, which each set their own text before showing emptyView.
     */
    private TextView description;

    @Override
    protected void lazyLoad() {
        // Requests only when the view is prepared, the page is visible and isFirstPage() holds.
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                requestData();
            }
        }
    }

    @Override
    protected void initView(View view) {
        marketF10Adapter = new MarketF10Adapter();
        recyclerView.setNestedScrollingEnabled(false);
        initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), marketF10Adapter, false);
        loadView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_loading, (ViewGroup) recyclerView.getParent(), false);
        emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        description = emptyView.findViewById(R.id.description);
        ImageView icon = emptyView.findViewById(R.id.icon);
        // Replaces the empty icon's params with wrap-content size and a 40 dp top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dip2px(view.getContext(), 40);
        icon.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_recycler;
    }

    @Override
    protected void requestData() {
        // The loading view stays as the empty view until onData or onError replaces it.
        marketF10Adapter.setEmptyView(loadView);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_F10);
        // The arguments must carry a contractId string; without arguments this throws.
        context.setContractID(getArguments().getString("contractId"));
        getPresenter().request(context);
    }

    public void onData(List<MarketNewsBean> data) {
        // data must not be null, because isEmpty is called on it directly.
        if (data.isEmpty()) {
            description.setText("暂无盘口");
            marketF10Adapter.setEmptyView(emptyView);
        } else {
            marketF10Adapter.setNewData(data);
        }
    }

    public void onError(String errMsg) {
        // This checks the adapter's rows, not the failed response. When rows are shown, the error
        // becomes a toast and the rows stay.
        if (marketF10Adapter.getData().isEmpty()) {
            description.setText(errMsg);
            marketF10Adapter.setEmptyView(emptyView);
        } else {
            ToastUtils.showShort(errMsg);
        }
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }
}
