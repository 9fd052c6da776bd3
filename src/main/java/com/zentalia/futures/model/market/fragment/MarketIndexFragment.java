/*
 * Shows a list of index entries under a horizontal header strip of further entries, fetched
 * through the presenter with request command 145 and sorted locally. onData fills the header
 * adapter directly and passes the varieties list through onSortData, where the sort column from
 * the header view and a display state cycled by child clicks pick the comparator. The presenter's
 * 145 subscription is started and stopped from visibility, hidden-state, pause/resume and bus
 * events, so the feed runs only while the page is shown. Item clicks in either list open the info
 * screen for the tapped entry.
 */
package com.zentalia.futures.model.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.data.bean.MarketIndexBean;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.adapter.MarketIndexAdapter;
import com.zentalia.futures.model.market.adapter.MarketIndexHeaderAdapter;
import com.zentalia.futures.model.market.presenter.MarketIndexPresenter;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.MarketIndexComparator;
import com.zentalia.futures.util.MarketTabList;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RequiresPresenter(MarketIndexPresenter.class)
public class MarketIndexFragment extends BaseLazyFragment<MarketIndexPresenter>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
        , ChooseHeadView.OnOptionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_choose_head)
    ChooseHeadView viewChooseHead;

    private boolean isHidden;
    public MarketIndexHeaderAdapter marketIndexHeaderAdapter;
    private MarketIndexAdapter marketIndexAdapter;
    /**
     * -1 means no column chosen yet, so onSortData keeps arrival order until onOptionSort sets a
     * value of 0 or more.
     */
    private int sortType = -1;
    /**
     * Display state from 0 to 4, advanced by onItemChildClick and handed both to the adapter and
     * to the comparator.
     */
    private int stateType = 0;
    /**
     * Latest unsorted list; onSortData only sorts a copy of it.
     */
    private List<MarketIndexBean> marketIndexBeanList = new ArrayList<>();
    private String tag = "MarketIndexFragment|| ";
    /**
     * Read from the arguments in onCreate and null when there are none; it decides through
     * isRoundTheWorld whether the sort header is usable.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_index;
    }

    @Override
    protected void onRefreshing() {
        requestDataNow();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view is prepared and visible, and only when isFirstPage() holds, so
        // later visibility changes do not fetch again.
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                requestDataNow();
            }
        }
    }

    @Override
    protected void requestData() {
        //do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("BUNDLE_KEY_TYPE");
        }
    }


    @Override
    protected void initView(View view) {
        // For the isRoundTheWorld type the sort header is hidden and gets no listener, so
        // onOptionSort never fires and sortType stays -1.
        if (getPresenter().isRoundTheWorld(type)) {
            viewChooseHead.setHide();
        } else {
            viewChooseHead.setOnOptionListener(this);
        }
        // The adapters are built on the first initView only; the inflated header, which holds the
        // horizontal list, is added once as the main adapter's header.
        if (marketIndexAdapter == null) {
            marketIndexAdapter = new MarketIndexAdapter();
            marketIndexAdapter.setHeaderAndEmpty(true);
            marketIndexAdapter.setOnItemClickListener(this);
            marketIndexAdapter.setOnItemChildClickListener(this);
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            initRecyclerView(recyclerView, linearLayoutManager, marketIndexAdapter, false);
            View headView = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_market_index_header, null);
            RecyclerView recyclerViewHead = (RecyclerView) headView.findViewById(R.id.recyclerview_header);
            if (marketIndexHeaderAdapter == null) {
                marketIndexHeaderAdapter = new MarketIndexHeaderAdapter();
                marketIndexHeaderAdapter.setOnItemClickListener(this);
                LinearLayoutManager linearLayoutManagerHead = new LinearLayoutManager(getContext());
                linearLayoutManagerHead.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerViewHead.setLayoutManager(linearLayoutManagerHead);
                recyclerViewHead.setAdapter(marketIndexHeaderAdapter);
                // 7 dp converted to pixels is the transparent gap between header items.
                int padding = UIUtils.dp2px(7.0F);
                recyclerViewHead.addItemDecoration(new VerticalDividerItemDecoration.Builder(view.getContext()).size(padding)
                        .color(Color.TRANSPARENT).build());
                marketIndexAdapter.addHeaderView(headView);
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        ELogUtils.d("onInvisible " + tag + isHidden + isVisible + "type=" + type);
        // Leaving view stops the 145 feed unconditionally; the restart paths below first ask
        // whether it is unsubscribed, so it is never started twice.
        getPresenter().stop(145);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        ELogUtils.d("onVisible " + tag + isHidden + isVisible + "type=" + type);
        if (getPresenter().isUnsubscribed(145)) {
            getPresenter().start(145);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        ELogUtils.e("onHiddenChanged " + tag + isHidden + isVisible + "type=" + type);
        if (!hidden) {
            if (getPresenter().isUnsubscribed(145)) {
                getPresenter().start(145);
            }
        } else {
            getPresenter().stop(145);
        }
    }


    @Subscribe
    public void onRxBusEvent(String event) {
        // A FRAGMENT_HIDE bus message stops the feed without touching isHidden.
        if (event.equals("FRAGMENT_HIDE")) {
            getPresenter().stop(145);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ELogUtils.d("onResume " + tag + isHidden + isVisible + "type=" + type);
        // All three must hold: the feed is stopped, the page is visible and the fragment is not
        // hidden. For example, resuming while hidden leaves the feed stopped.
        if (getPresenter().isUnsubscribed(145) && isVisible && !isHidden) {
            getPresenter().start(145);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ELogUtils.d("onPause " + tag + isHidden + isVisible + "type=" + type);
        // Only a visible page stops here; an invisible page already had the feed stopped in
        // onInvisible.
        if (isVisible) {
            getPresenter().stop(145);
        }
    }


    private void requestDataNow() {
        RequestContext requestContext = new RequestContext(145);
        getPresenter().request(requestContext);
    }

    public void onData(MarketIndexBean marketIndexBean) {

        // A null result keeps both lists as they were.
        if (marketIndexBean == null) return;
        marketIndexBeanList = marketIndexBean.varietiesIndex;
        // The header strip shows industryIndex in arrival order; only the main list is sorted.
        marketIndexHeaderAdapter.setNewData(marketIndexBean.industryIndex);
        onSortData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Cycles 0, 1, 2, 3, 4 and back to 0, but for the isRoundTheWorld type state 1 returns to
        // 0. For example, two clicks from 0 give 1 and then 0.
        switch (stateType) {
            case 0:
                stateType = 1;
                break;
            case 1:
                if (getPresenter().isRoundTheWorld(type)) {
                    stateType = 0;
                } else {
                    stateType = 2;
                }
                break;
            case 2:
                stateType = 3;
                break;
            case 3:
                stateType = 4;
                break;
            case 4:
                stateType = 0;
                break;
        }
        viewChooseHead.setStateType(stateType);
        // Re-sorts because the comparator takes stateType, so the order follows the new state.
        onSortData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the clicked adapter's own data, so a tap in either the header strip or the main
        // list opens that adapter's entry at the tapped position and passes that whole list on as
        // the contract list.
        List<MarketIndexBean> data = adapter.getData();
        MarketIndexBean item = data.get(position);
        MarketInfoActivity.start(getContext(),
                String.valueOf(item.contractID),
                item.symbol,
                item.futureType,
                MarketTabList.getContractBeanList(data));
    }

    private void onSortData() {
        // Sorting a fresh copy keeps marketIndexBeanList in arrival order, so each sort starts
        // from the server order.
        List<MarketIndexBean> newList = new ArrayList<>();
        newList.clear();
        newList.addAll(marketIndexBeanList);
        if (sortType >= 0) {
            Collections.sort(newList, new MarketIndexComparator(stateType, sortType));
        }
        // The state is given to the adapter before setNewData, so the refreshed rows see the
        // current state.
        marketIndexAdapter.setIndex(stateType);
        marketIndexAdapter.setNewData(newList);
    }

    @Override
    public void onOptionSort(int sortType) {
        this.sortType = sortType;
        marketIndexAdapter.clearPre();
        onSortData();
    }
}
