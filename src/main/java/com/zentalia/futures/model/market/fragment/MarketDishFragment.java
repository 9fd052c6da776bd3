/*
 * Shows a contract's order-book summary as a three-column grid. On the first lazy load it shows a
 * loading view and requests the summary for the contract ID in the arguments, then fills the grid
 * or shows the empty view. onSocketData refreshes only rows 2 to 7 from live quotes and needs a
 * loaded list. onError uses the empty view when nothing is loaded, and otherwise a toast.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.model.market.adapter.MarketDishAdapter;
import com.zentalia.futures.model.market.presenter.MarketDishPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.ListUtils;

import java.util.List;

/**
 * 盘口
 */
@RequiresPresenter(MarketDishPresenter.class)
public class MarketDishFragment extends BaseLazyFragment<MarketDishPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MarketDishAdapter marketDishAdapter;
    private View loadView;
    private View emptyView;
    private TextView description;

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                requestData();
            }
        }
    }

    @Override
    protected void initView(View view) {
        // 8 dp top and bottom and 15 dp left and right, converted to pixels.
        int tb = DensityUtils.dip2px(view.getContext(), 8f);
        int lr = DensityUtils.dip2px(view.getContext(), 15f);
        recyclerView.setPadding(lr, tb, lr, tb);
        // The page is dark on the dark skin, as the values' skin colour (white there) needs.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), SkinUtils.isLightSkin() ? R.color.white : R.color.color_c1));
        marketDishAdapter = new MarketDishAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        // Three columns, so the loaded rows flow left to right, three to a row.
        initRecyclerView(recyclerView, new GridLayoutManager(getContext(), 3), marketDishAdapter, false);
        loadView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_loading, (ViewGroup) recyclerView.getParent(), false);
        emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        description = emptyView.findViewById(R.id.description);
        ImageView icon = emptyView.findViewById(R.id.icon);
        // Replaces the icon's params with wrap-content size and a 40 dp top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dip2px(view.getContext(), 40);
        icon.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_recycler;
    }

    @Override
    protected void requestData() {//合约盘口
        marketDishAdapter.setEmptyView(loadView);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_DISH);
        // The arguments must carry a contractId string; without arguments this throws.
        context.setContractID(getArguments().getString("contractId"));
        getPresenter().request(context);
    }

    public void onData(List<MarketBean> data) {
        if (ListUtils.isEmpty(data)) {
            // The description is set before the empty view is shown, because onError writes its
            // own text into the same view.
            description.setText("暂无盘口");
            marketDishAdapter.setEmptyView(emptyView);
        } else {
            marketDishAdapter.setNewData(data);
        }
    }

    public void onSocketData(QuoteFuturesData contractBody) {
        // Before the first load there is nothing to patch, so ticks are ignored until onData has
        // filled the list.
        if (marketDishAdapter == null || marketDishAdapter.getData().isEmpty()) {
            return;
        }
        // This is the adapter's own list, changed in place. It must hold at least eight rows, or
        // set throws IndexOutOfBoundsException. Rows 0 and 1, and any row past 7, keep their
        // loaded values.
        List<MarketBean> list = marketDishAdapter.getData();
        // High and low get a colour from QuoteUtils.getValueColor; the other rows pass -1.
        list.set(2, new MarketBean("最高", QuoteUtils.getValue(contractBody.getHighPx()), QuoteUtils.getValueColor(contractBody.getHighPx())));
        list.set(3, new MarketBean("最低", QuoteUtils.getValue(contractBody.getLowPx()), QuoteUtils.getValueColor(contractBody.getLowPx())));
        list.set(4, new MarketBean("成交量", contractBody.getTotalVolume(), -1));
        list.set(5, new MarketBean("均价", QuoteUtils.getValue(contractBody.getAvgPx()), -1));
        ELogUtils.e("AvgPx2= " + contractBody.getAvgPx());
        list.set(6, new MarketBean("外盘", contractBody.getOutSize(), -1));
        list.set(7, new MarketBean("内盘", contractBody.getInSize(), -1));
        // Handing the same list back makes the adapter redraw with the patched rows.
        marketDishAdapter.setNewData(list);
    }

    public void onError(String errMsg) {
        // The error shows in the empty view only if nothing is loaded; otherwise a toast keeps the
        // current rows.
        if (marketDishAdapter.getData().isEmpty()) {
            description.setText(errMsg);
            marketDishAdapter.setEmptyView(emptyView);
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
