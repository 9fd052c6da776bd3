/*
 * Shows a paged news list for one contract inside a lazily loaded tab, sending page requests
 * through the presenter and drawing each reply as it arrives. lazyLoad starts at page 1 once the
 * fragment is prepared, visible and on its first page. Each onData call either replaces or appends
 * rows and then advances page, so page is state shared between requestData and onData. Further
 * pages are offered as a tappable footer through loadMoreFail, and errors go to the empty view
 * while the list is empty, otherwise to a toast.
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
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.adapter.MarketNewsAdapter;
import com.zentalia.futures.model.market.presenter.MarketNewsPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

import java.util.List;

@RequiresPresenter(MarketNewsPresenter.class)
public class MarketNewsFragment extends BaseLazyFragment<MarketNewsPresenter>
        implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MarketNewsAdapter marketNewsAdapter;
    /**
     * Next page to request: lazyLoad sets it to 1, and every onData call increments it, whether or
     * not that page had rows.
     */
    private int page = 1;
    /**
     * Set as the adapter's empty view at the start of every request, so it shows only while the
     * adapter holds no rows.
     */
    private View loadView;
    private View emptyView;
    /**
     * Text view inside emptyView; it is overwritten with either the no-news message or an error
     * string.
     */
    private TextView description;
    /**
     * Kept as a field so setEnableLoadMore can ask it for the last completely visible position.
     */
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void initView(View rootView) {
        marketNewsAdapter = new MarketNewsAdapter();
        marketNewsAdapter.setOnItemClickListener(this);

        // Divider colour follows the current skin, and showLastDivider also draws a divider under
        // the final row.
        recyclerView
                .addItemDecoration(new HorizontalDividerItemDecoration.Builder(rootView.getContext())
                        .colorResId(SkinUtils.isLightSkin() ? R.color.color_e5e5e5 : R.color.divider)
                        .showLastDivider().build());
        // With nested scrolling off and auto-measure on, the list measures to the height of its
        // content; onData then asks the activity's view pager to lay out again after rows change.
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        initRecyclerView(recyclerView, linearLayoutManager, marketNewsAdapter, true, false);
        // Both tip views take their layout params from the list's parent but are not attached to
        // it (false); the adapter attaches whichever is set as its empty view.
        loadView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.tips_loading, (ViewGroup) recyclerView.getParent(), false);
        emptyView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        description = emptyView.findViewById(R.id.description);
        ImageView icon = emptyView.findViewById(R.id.icon);
        // Moves the empty-view icon 40dp down, converted to pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(rootView.getContext(), 40f);
        icon.setLayoutParams(layoutParams);
    }

    /**
     * Pull-to-refresh is a no-op; the list is only ever reloaded from page 1 by lazyLoad.
     */
    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {
        // Asks for the current value of page, which the last onData call has already advanced.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_recycler;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                // Restarts paging so onData takes the replace branch for this reply.
                page = 1;
                requestData();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketNewsBean marketNewsBean = (MarketNewsBean) adapter.getData().get(position);
        // Opens the row's TipUrl in WebActivity, titled with the row's Title; position indexes the
        // adapter's data list directly.
        WebActivity.start(view.getContext(), marketNewsBean.TipUrl, marketNewsBean.Title);
    }

    @Override
    protected void requestData() {
        marketNewsAdapter.setEmptyView(loadView);
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_NEW);
        // The contract id comes from the fragment arguments under "contractId", so arguments must
        // be set before the first request.
        requestContext.setContractID(getArguments().getString("contractId"));
        requestContext.setPage(page);
        // Twenty rows per page; the end of the list is detected by an empty page in onData, not by
        // a short one.
        requestContext.setPageSize(20);
        getPresenter().request(requestContext);
    }

    public void onData(List<MarketNewsBean> marketNewsBeanList) {
        // Page 1 replaces the list, and an empty page 1 shows the empty view with the no-news text
        // instead.
        if (page == 1) {
            if (marketNewsBeanList.isEmpty()) {
                description.setText("暂无新闻");
                marketNewsAdapter.setEmptyView(emptyView);
            } else {
                marketNewsAdapter.setNewData(marketNewsBeanList);
                // loadMoreFail puts a tappable prompt in the footer, so the next page loads on a
                // tap rather than automatically.
                marketNewsAdapter.loadMoreFail("点击加载更多");
            }
        } else {
            if (marketNewsBeanList.isEmpty()) {
                marketNewsAdapter.loadMoreEnd();
                // The host activity must be MarketInfoActivity or this cast throws; the pager is
                // laid out again so its height follows the longer list.
                MarketInfoActivity marketInfoActivity = (MarketInfoActivity) getActivity();
                marketInfoActivity.getViewPager().requestLayout();
            } else {
                marketNewsAdapter.addData(marketNewsBeanList);
                marketNewsAdapter.loadMoreFail("点击加载更多");
                MarketInfoActivity marketInfoActivity = (MarketInfoActivity) getActivity();
                marketInfoActivity.getViewPager().requestLayout();
            }
        }
        // Runs after every branch. Example: the page-1 reply sets page to 2, so the next
        // onLoadMore requests page 2, and an empty page 3 reply still moves it to 4.
        page++;
    }

    public void onError(String error) {
        // While nothing is shown, the error replaces the list as empty-view text; once rows exist,
        // it only appears as a toast.
        if (marketNewsAdapter.getData().isEmpty()) {
            description.setText(error);
            marketNewsAdapter.setEmptyView(emptyView);
        } else {
            ToastUtils.showShort(error);
        }
    }

    public void setEnableLoadMore() {
        // Enables load-more only when the last row is fully visible. Example: with 20 rows, last
        // fully visible index 19 gives 19 + 1 == 20. The method never disables it.
        int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastCompletelyVisibleItemPosition + 1 == marketNewsAdapter.getData().size()) {
            marketNewsAdapter.setEnableLoadMore(true);
        }
    }
}
