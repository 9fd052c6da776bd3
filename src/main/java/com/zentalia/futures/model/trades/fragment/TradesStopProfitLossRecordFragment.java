/*
 * Shows a paged list of stop-price order records for one of two tabs, chosen by the
 * BUNDLE_KEY_INDEX argument. Tab 0 asks for underway records and any other index for triggered
 * ones. Refresh resets paging to page 1, and load-more asks for the current page. onData replaces
 * the list for page 1 or appends to it, then advances page. The trade token and account key come
 * from the host activity's intent and go into every request.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordDetailsActivity;
import com.zentalia.futures.model.trades.adapter.TradesStopProfitLossRecordAdapter;
import com.zentalia.futures.model.trades.presenter.TradesStopProfitLossRecordPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

import java.util.List;

@RequiresPresenter(TradesStopProfitLossRecordPresenter.class)
public class TradesStopProfitLossRecordFragment extends BaseRefreshFragment<TradesStopProfitLossRecordPresenter>
        implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Tab position from the arguments, 0 if absent; it picks both the request command and the
     * adapter's layout mode.
     */
    private int index;
    /**
     * One-based number of the next page to request; only onData advances it, so a failed request
     * leaves it unchanged and the next load repeats the same page.
     */
    private int page = 1;
    private String tradeToken;
    private String key;
    private TradesStopProfitLossRecordAdapter tradesStopProfitLossRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_stop_profit_loss_record;
    }

    @Override
    protected void initView(View view) {
        index = getArguments().getInt("BUNDLE_KEY_INDEX", 0);
        tradeToken = getActivity().getIntent().getStringExtra("tradeToken");
        key = getActivity().getIntent().getStringExtra("key");
        // The adapter, divider and layout manager are set up only when no adapter exists yet.
        if (tradesStopProfitLossRecordAdapter == null) {
            tradesStopProfitLossRecordAdapter = new TradesStopProfitLossRecordAdapter(index);
            // only the second tab's items open a details page
            if (index == 1) {
                tradesStopProfitLossRecordAdapter.setOnItemClickListener(this);
            }
            recyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(view.getContext())
                            .colorResId(SkinUtils.isLightSkin() ? R.color.color_e5e5e5 : R.color.divider)
                            .showLastDivider()
                            .build());
            initRecyclerView(recyclerView, new LinearLayoutManager(view.getContext()), tradesStopProfitLossRecordAdapter);
        }

    }

    @Override
    protected void requestData() {
        // Index 0 maps to the underway command and every other index to the trigger command.
        RequestContext context = new RequestContext(index == 0 ? RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_UNDERWAY : RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER);
        context.setTradeToken(tradeToken);
        // Broker type, account id and counter id are derived from key and sent only in this app
        // variant.
        if (AppContext.isQiHuoTao()) {
            context.setBrokerType(TradesManager.getBrokeTypeFromKey(key));
            context.setAccountID(TradesManager.getAccountIdFromKey(key));
            context.setCounterID(TradesManager.getCounterID(key));
        }
        context.setPage(page);
        // Twenty rows per page; on page 1 the adapter turns off load-more when fewer rows than fit
        // the screen arrive.
        context.setPageSize(20);
        getPresenter().request(context);
    }

    @Override
    protected void onRefreshing() {
        page = 1;
        requestData();
    }

    @Override
    protected void onLoadMore() {
        requestData();
    }

    public void onData(List<TradesBean> list) {
        // Page 1 means a fresh load, so the rows replace the list; later pages are appended.
        if (page == 1) {
            tradesStopProfitLossRecordAdapter.setNewData(list);
            tradesStopProfitLossRecordAdapter.disableLoadMoreIfNotFullPage();
        } else {
            tradesStopProfitLossRecordAdapter.addData(list);
        }
        page++;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, so the details page opens only for
        // a real record.
        TradesBean tradesBean = tradesStopProfitLossRecordAdapter.getItem(position);
        if (tradesBean != null) {
            TradesStopProfitLossRecordDetailsActivity.start(view.getContext(), tradeToken, tradesBean.orderID);
        }
    }
}
