/*
 * Shows one arbitrage list, chosen by the type passed in the arguments, and keeps its repeating
 * REQUEST_ARBITRAGE_LIST request running only while the page is actually on screen. Visibility,
 * hidden-state changes, resume, pause and bus events all stop or restart that same request through
 * the presenter, checking isUnsubscribed first so a second subscription is not started. initData
 * builds the request with the list type and skin flag, onData fills the adapter, and a tap opens a
 * detail screen with the whole list.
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
import com.zentalia.futures.data.bean.ArbitrageBean;
import com.zentalia.futures.model.market.activity.InterestArbitrageActivity;
import com.zentalia.futures.model.market.activity.SpotGoodsDetailActivity;
import com.zentalia.futures.model.market.adapter.ArbitrageListAdapter;
import com.zentalia.futures.model.market.presenter.ArbitrageListPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.MarketTabList;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

@RequiresPresenter(ArbitrageListPresenter.class)
public class ArbitrageListFragment extends BaseLazyFragment<ArbitrageListPresenter> implements BaseQuickAdapter.OnItemClickListener {
    public ArbitrageListAdapter arbitrageAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String type;
    private String tag = "ArbitrageListFragment|| ";
    /**
     * Starts true, so onResume does not start the request until onHiddenChanged(false) or the
     * ARBITRAGE bus event marks the page shown.
     */
    private boolean isHidden = true;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type picks which list the request loads and which detail screen a tap opens.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("BUNDLE_KEY_TYPE");
        }
    }

    @Override
    protected void onRefreshing() {
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_arbitrage_list;
    }

    @Override
    protected void initView(View view) {
        // The adapter is created only once, so the click listener and layout manager are set up
        // only on the first initView.
        if (arbitrageAdapter == null) {
            arbitrageAdapter = new ArbitrageListAdapter(type);
            arbitrageAdapter.setOnItemClickListener(this);
            linearLayoutManager = new LinearLayoutManager(getContext());
            initRecyclerView(recyclerView, linearLayoutManager, arbitrageAdapter, false);
        }
    }

    /**
     * Loading goes through initData from lazyLoad and pull-to-refresh instead of this hook.
     */
    @Override
    protected void requestData() {
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        ELogUtils.d("onInvisible " + tag + isHidden + isVisible + "type=" + type);
        getPresenter().stop(RequestCommand.REQUEST_ARBITRAGE_LIST);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        ELogUtils.d("onVisible " + tag + isHidden + isVisible + "type=" + type);
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_ARBITRAGE_LIST)) {
            getPresenter().start(RequestCommand.REQUEST_ARBITRAGE_LIST);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        ELogUtils.d("onHiddenChanged " + tag + isHidden + isVisible + "type=" + type);
        if (!hidden) {
            if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_ARBITRAGE_LIST)) {
                getPresenter().start(RequestCommand.REQUEST_ARBITRAGE_LIST);
            }
        } else {
            getPresenter().stop(RequestCommand.REQUEST_ARBITRAGE_LIST);
        }
    }

    /**
     * "FRAGMENT_HIDE" always stops the request; the ARBITRAGE event restarts it only while this
     * page is visible, and also marks it not hidden so a later onResume keeps it running.
     */
    @Subscribe
    public void onRxBusEvent(String string) {
        if (string.equals("FRAGMENT_HIDE")) {
            getPresenter().stop(RequestCommand.REQUEST_ARBITRAGE_LIST);
        } else if (string.equals(AppConstants.ARBITRAGE) && isVisible) {
            isHidden = false;
            if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_ARBITRAGE_LIST)) {
                getPresenter().start(RequestCommand.REQUEST_ARBITRAGE_LIST);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ELogUtils.d("onResume " + tag + isHidden + isVisible + "type=" + type);
        // All three checks are needed: the request resumes only when it is stopped, the page is
        // visible and the page is not hidden.
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_ARBITRAGE_LIST) && isVisible && !isHidden) {
            getPresenter().start(RequestCommand.REQUEST_ARBITRAGE_LIST);
        }
    }

    @Override
    protected void lazyLoad() {
        // Only the first page loads on its own here; other pages get their data through
        // onRefreshing.
        if (isPrepared && isVisible) {
            if (this.isFirstPage()) {
                initData();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        ELogUtils.d("onPause " + tag + isHidden + isVisible + "type=" + type);
        if (isVisible) {
            getPresenter().stop(RequestCommand.REQUEST_ARBITRAGE_LIST);
        }
    }

    /**
     * Skin "1" is sent for the light skin and "0" for the dark one.
     */
    private void initData() {
        ELogUtils.d("initData " + tag + isHidden + isVisible + "type=" + type);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_ARBITRAGE_LIST);
        context.setType(type);
        if (SkinUtils.isLightSkin()) {
            context.setSkin("1");
        } else {
            context.setSkin("0");
        }
        getPresenter().request(context);
    }

    @Override
    protected void onLoadMore() {
    }

    public void onData(List<ArbitrageBean> list) {
        // An empty or null result shows the empty tip and leaves the rows already shown unchanged.
        if (ListUtils.isEmpty(list)) {
            getTipsHelper().showEmpty();
        } else {
            arbitrageAdapter.setNewData(list);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ArbitrageBean> datas = adapter.getData();
        ArbitrageBean bean = datas.get(position);
        // Type "102" opens the spot-goods detail with OPEN_MARKET_TYPE 3; every other type opens
        // the interest-arbitrage screen with 2, and both get the full list so the detail screen
        // can switch contracts.
        if ("102".equals(type)) {
            AppConstants.OPEN_MARKET_TYPE = 3;
            SpotGoodsDetailActivity.start(getContext(), String.valueOf(bean.contractID), MarketTabList.getContractBeanList(datas));
        } else {
            AppConstants.OPEN_MARKET_TYPE = 2;
            InterestArbitrageActivity.start(getContext(), String.valueOf(bean.contractID), MarketTabList.getContractBeanList(datas));
        }
    }
}
