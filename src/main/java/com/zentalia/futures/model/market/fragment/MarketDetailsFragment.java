/*
 * Shows a contract's trade details as a list under a grey column header. On the first lazy load it
 * shows a loading view and requests 20 rows for the contract ID in the arguments, then fills the
 * adapter or shows the empty view with a message. onSocketData puts live trades on top of the list
 * and keeps it at 20 rows. onError writes the message into the empty view when nothing is loaded
 * yet, and otherwise shows it as a toast so the rows already on screen stay.
 */
package com.zentalia.futures.model.market.fragment;

import android.graphics.Color;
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
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.model.market.adapter.MarketDetailsAdapter;
import com.zentalia.futures.model.market.presenter.MarketDetailsPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ListUtils;

import java.util.List;

/**
 * 明细
 */
@RequiresPresenter(MarketDetailsPresenter.class)
public class MarketDetailsFragment extends BaseLazyFragment<MarketDetailsPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MarketDetailsAdapter marketDetailsAdapter;
    private View loadView;
    private View emptyView;
    /**
     * Text inside emptyView. onData and onError each set it before showing emptyView, so one empty
     * view serves both the no-data case and the error case.
     */
    private TextView description;


    @Override
    protected void lazyLoad() {
        // Requests only once the view is prepared and the page is visible, and only while
        // isFirstPage() holds.
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                requestData();
            }
        }
    }

    @Override
    protected void initView(View view) {
        marketDetailsAdapter = new MarketDetailsAdapter();
        marketDetailsAdapter.setHeaderAndEmpty(true);
        recyclerView.setNestedScrollingEnabled(false);
        initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), marketDetailsAdapter, false);
        // The header reuses the row layout so its five columns line up with the data rows. Their
        // text is then greyed to rgb(132, 142, 160).
        View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_market_details, (ViewGroup) recyclerView.getParent(), false);
        ((TextView) headerView.findViewById(R.id.tv_market_details_time)).setTextColor(Color.rgb(132, 142, 160));
        ((TextView) headerView.findViewById(R.id.tv_market_details_price)).setTextColor(Color.rgb(132, 142, 160));
        ((TextView) headerView.findViewById(R.id.tv_market_details_curr)).setTextColor(Color.rgb(132, 142, 160));
        ((TextView) headerView.findViewById(R.id.tv_market_details_addPos)).setTextColor(Color.rgb(132, 142, 160));
        ((TextView) headerView.findViewById(R.id.tv_market_details_posSide)).setTextColor(Color.rgb(132, 142, 160));
        marketDetailsAdapter.addHeaderView(headerView);
        loadView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_loading, (ViewGroup) recyclerView.getParent(), false);
        emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        description = emptyView.findViewById(R.id.description);
        ImageView icon = emptyView.findViewById(R.id.icon);
        // New params replace the icon's own: wrap-content size and a 40 dp top margin, converted
        // to pixels for the screen density.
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
        // The loading view stands in as the empty view until onData or onError swaps it.
        marketDetailsAdapter.setEmptyView(loadView);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_DETAILS);
        // The arguments must carry a contractId string; a fragment created without arguments
        // throws here.
        context.setContractID(getArguments().getString("contractId"));
        // 20 rows, the same cap that onSocketData keeps.
        context.setCount(20);
        getPresenter().request(context);
    }

    public void onData(List<MarketBean> data) {
        if (ListUtils.isEmpty(data)) {
            description.setText("暂无明细");
            marketDetailsAdapter.setEmptyView(emptyView);
        } else {
            marketDetailsAdapter.setNewData(data);
        }
    }

    public void onSocketData(QuoteFuturesData contractBody) {
        // The adapter is null until initView has run, so any tick that arrives earlier is dropped.
        if (marketDetailsAdapter != null) {
            // A tick whose current hands format to "0" carries no trade and is skipped.
            if (!QuoteUtils.getValue(contractBody.getCurrHands()).equals("0")) {
                MarketBean marketBean = new MarketBean();
                marketBean.addPos = contractBody.getAddPos();
                marketBean.currHands = contractBody.getCurrHands();
                marketBean.posSide = contractBody.getPosSide();
                marketBean.time = contractBody.getLocalTime();
                marketBean.nowV = contractBody.getLastPx();
                // New trades go in at index 0 of the data, so the newest sits first under the
                // header. For example, with 20 rows a tick makes 21, and the row at index 20 is
                // removed, leaving 20.
                marketDetailsAdapter.addData(0, marketBean);
                if (marketDetailsAdapter.getData().size() > 20) {
                    marketDetailsAdapter.remove(marketDetailsAdapter.getData().size() - 1);
                }
            }
        }
    }

    public void onError(String errMsg) {
        if (marketDetailsAdapter.getData().isEmpty()) {
            description.setText(errMsg);
            marketDetailsAdapter.setEmptyView(emptyView);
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
