/*
 * Shows the futures list for the type given in the arguments, with a horizontal bottom strip of
 * varieties. A tap on the strip jumps the main list to the first entry of that variety. onData
 * shows the empty tip or sorts the list, then requests the variety list, and the request repeats
 * until a non-empty variety list arrives in onVarietyData. Sorting uses a column from onOptionSort
 * and a display state cycled by child clicks, both fed to MarketComparator over a copy of the
 * list. The list feed's subscription is started and stopped with visibility, hidden state,
 * pause/resume and a bus event.
 */
package com.zentalia.futures.model.market.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.adapter.MarketListAdapter;
import com.zentalia.futures.model.market.adapter.MarketVarietyAdapter;
import com.zentalia.futures.model.market.presenter.MarketListPresenter;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.MarketComparator;
import com.zentalia.futures.util.MarketTabList;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RequiresPresenter(MarketListPresenter.class)
public class MarketListFragment extends BaseLazyFragment<MarketListPresenter>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
        , ChooseHeadView.OnOptionListener {


    @BindView(R.id.view_choose_head)
    ChooseHeadView viewChooseHead;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewBottom)
    RecyclerView recyclerViewBottom;
    private boolean isHidden;
    private String type;
    private String tag = "MarketListFragment|| ";
    /**
     * Replaced on every initView, and read by moveToPosition and the scroll listener for the
     * visible positions.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Target position of the last moveToPosition, read by the scroll listener.
     */
    private int index = 0;
    /**
     * Set when the target lay below the screen; the next scroll event clears it and finishes
     * aligning the item to the top.
     */
    private boolean isMove = false;
    public MarketListAdapter marketAdapter;
    private List<MarketBean> marketBeanList = new ArrayList<>();
    private MarketVarietyAdapter marketVarietyAdapter;
    /**
     * Sent with every list request; it starts empty and is never changed in this class.
     */
    private String varietyID = "";
    /**
     * -1 keeps arrival order until onOptionSort picks a column.
     */
    private int sortType = -1;
    /**
     * 0 to 4, cycled by child clicks and given to both the comparator and the adapter.
     */
    private int stateType = 0;
    /**
     * Stays true until onVarietyData gets a non-empty list, so each onData asks for varieties
     * again until then.
     */
    private boolean needRequestAgain = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("BUNDLE_KEY_TYPE");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_list;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                initData();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        ELogUtils.d("onVisible " + tag + isHidden + isVisible + "type=" + type);
        // Starts the list feed only when it is not already running, as onHiddenChanged and
        // onResume also check.
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_MARKET_FUTURES_LIST)) {
            getPresenter().start(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        ELogUtils.d("onHiddenChanged " + tag + isHidden + isVisible + "type=" + type);
        if (!hidden) {
            if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_MARKET_FUTURES_LIST)) {
                getPresenter().start(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
            }
        } else {
            getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
        }
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        if (event.equals("FRAGMENT_HIDE")) {
            getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        ELogUtils.d("onInvisible " + tag + isHidden + isVisible + "type=" + type);
        getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
    }

    @Override
    public void onResume() {
        super.onResume();
        ELogUtils.d("onResume " + tag + isHidden + isVisible + "type=" + type);
        // Restarts on resume only when the feed is stopped, the page is visible and the fragment
        // is not hidden.
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_MARKET_FUTURES_LIST) && isVisible && !isHidden) {
            getPresenter().start(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ELogUtils.d("onPause " + tag + isHidden + isVisible + "type=" + type);
        if (isVisible) {
            getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
        }
    }

    @Override
    protected void initView(View view) {
        if (getPresenter().isRoundTheWorld(type)) {
            viewChooseHead.setHide();
        } else {
            viewChooseHead.setOnOptionListener(this);
        }
        // The adapter wraps marketBeanList as it is at creation; later data reaches it through
        // setNewData in onSortData.
        if (marketAdapter == null) {
            marketAdapter = new MarketListAdapter(marketBeanList);
            marketAdapter.setOnItemClickListener(this);
            marketAdapter.setOnItemChildClickListener(this);
        }
        // A rebuilt view has new lists, so they are set up on every initView with the kept adapters.
        recyclerView.addOnScrollListener(new RecyclerViewListener());
        // Stored in the field so moveToPosition reads positions from the list now on screen.
        linearLayoutManager = new LinearLayoutManager(getContext());
        initRecyclerView(recyclerView, linearLayoutManager, marketAdapter, false);

        if (marketVarietyAdapter == null) {
            marketVarietyAdapter = new MarketVarietyAdapter();
            marketVarietyAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager linearLayoutManagerCategory = new LinearLayoutManager(getContext());
        linearLayoutManagerCategory.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBottom.setLayoutManager(linearLayoutManagerCategory);
        recyclerViewBottom.setAdapter(marketVarietyAdapter);
    }

    private void initData() {
        // The first lazy load and pull-to-refresh both come through here.
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_LIST);
        requestContext.setType(type);
        requestContext.setVarietyID(varietyID);
        getPresenter().request(requestContext);
    }

    @Override
    protected void onRefreshing() {
        initData();
    }

    @Override
    protected void onLoadMore() {
        //do nothing
    }

    @Override
    protected void requestData() {
        // Asks for the variety strip of this type; unlike initData, it sets no varietyID.
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_VARIETY);
        requestContext.setType(type);
        getPresenter().request(requestContext);
    }

    public void onData(List<MarketBean> marketBeans) {
        marketBeanList = marketBeans;
        // A null or empty list shows the empty tip and leaves the adapter's previous rows in
        // place; the variety request below still follows.
        if (ListUtils.isEmpty(marketBeanList)) {
            getTipsHelper().showEmpty();
        } else {
            onSortData();
        }
        if (needRequestAgain) {
            requestData();
        }
    }

    /**
     * A non-empty result ends the repeated requests from onData, while a null or empty one
     * requests again at once. In either case the strip receives the result.
     */
    public void onVarietyData(List<MarketBean> marketBeans) {
        if (marketBeans != null && marketBeans.size() > 0) {
            needRequestAgain = false;
        } else {
            requestData();
        }
        marketVarietyAdapter.setNewData(marketBeans);
    }

    private void onSortData() {
        // The copy is sorted so marketBeanList keeps arrival order.
        List<MarketBean> newList = new ArrayList<>();
        newList.clear();
        newList.addAll(marketBeanList);
        if (sortType >= 0) {
            Collections.sort(newList, new MarketComparator(stateType, sortType));
        }
        marketAdapter.setIndex(stateType);
        marketAdapter.setNewData(newList);
    }

    @Override
    public void onOptionSort(int sortType) {
        this.sortType = sortType;
        marketAdapter.clearPre();
        onSortData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Same cycle as the index list: 0, 1, 2, 3, 4 and back to 0, except that for the
        // isRoundTheWorld type state 1 returns to 0.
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
        onSortData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // data is always the main list, whichever adapter was clicked.
        List<MarketBean> data = marketAdapter.getData();
        // A bottom-strip tap scrolls to the first main-list entry whose varietyID equals the
        // tapped one; with no match nothing moves.
        if (adapter == marketVarietyAdapter) {
            for (int i = 0; i < data.size(); i++) {
                List<MarketBean> categoryData = marketVarietyAdapter.getData();
                if (data.get(i).varietyID == categoryData.get(position).varietyID) {
                    moveToPosition(i);
                    return;
                }
            }
        } else {
            // 环球指数
            if (getPresenter().isRoundTheWorld(type)) {
                // For this type, taps on main-list rows do nothing.
                return;
            }
            MarketBean item = data.get(position);
            MarketInfoActivity.start(getContext(),
                    String.valueOf(item.contractID),
                    item.symbol,
                    item.futureType,
                    MarketTabList.getContractBeanList(data));
            AppConstants.OPEN_MARKET_TYPE =1;
        }

    }

    public void moveToPosition(int n) {
        // Out-of-range positions are ignored; for example, n = 5 with 5 items returns here.
        if (n < 0 || n >= marketAdapter.getItemCount()) {
            return;
        }
        index = n;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        // Three cases by where n lies. At or above the first visible row, a plain scroll brings it
        // to the top. Inside the visible rows, the list scrolls by that child's top offset, so
        // first 10 and n 13 use child 3.
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // scrollToPosition only brings a lower row into view at the bottom edge, so the rest
            // of the offset is applied by the scroll listener once isMove is set.
            recyclerView.scrollToPosition(n);
            isMove = true;
        }
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs once after a flagged jump. n is the target's index among the attached children,
            // so index 20 with first visible 15 gives child 5, whose top offset is scrolled away.
            // If the target is not attached, nothing moves.
            if (isMove) {
                isMove = false;
                int n = index - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    recyclerView.scrollBy(0, recyclerView.getChildAt(n).getTop());
                }
            }
        }
    }
}
