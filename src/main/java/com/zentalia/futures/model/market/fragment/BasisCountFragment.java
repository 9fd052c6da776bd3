/*
 * Shows a contract's basis statistics in a sectioned list. The type and contract ID are read from
 * the arguments; type 0 uses the IA basis request and any other type uses the spot-goods basis
 * request. The list loads once, when the view is created, and onData hands the results to
 * SpotGoodsCountAdapter, which adds the header row.
 */
package com.zentalia.futures.model.market.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.SpotGoodsCountBean;
import com.zentalia.futures.model.market.adapter.SpotGoodsCountAdapter;
import com.zentalia.futures.model.market.presenter.BasisCountPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;

import java.util.List;

/**
 * 现货详情列表基差界面和仓差基差界面
 */
@RequiresPresenter(BasisCountPresenter.class)
public class BasisCountFragment extends BaseRefreshFragment<BasisCountPresenter> {

    @BindView(R.id.goodsCountRecyclerView)
    RecyclerView goodsCountRecyclerView;

    @BindView(R.id.clBasis)
    ConstraintLayout clBasis;

    private String mContractId;
    private int mType;

    private SpotGoodsCountAdapter spotGoodsCountAdapter;

    /**
     * The type and contract ID go into the arguments, so they survive the fragment being
     * recreated.
     */
    public static BasisCountFragment getInstance(int pType, String pContractId) {
        BasisCountFragment countFragment = new BasisCountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contractId", pContractId);
        bundle.putInt("type", pType);
        countFragment.setArguments(bundle);
        return countFragment;
    }

    /**
     * Values set here are replaced in initView whenever arguments exist, such as for fragments
     * made by getInstance.
     */
    public void setArgument(int pType, String pContractId) {
        mContractId = pContractId;
        mType = pType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spot_goods_detail_count;
    }

    @Override
    protected void initView(View view) {
        // Loading and empty tips are shown over clBasis instead of the default area.
        setTipView(clBasis);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mContractId = getArguments().getString("contractId");
            mType = getArguments().getInt("type");
        }
        spotGoodsCountAdapter = new SpotGoodsCountAdapter(null);
        // The type must be set before the first bind, since it decides the mean column margin for
        // both rows and header.
        spotGoodsCountAdapter.setType(mType);
        initRecyclerView(goodsCountRecyclerView, new LinearLayoutManager(getContext()), spotGoodsCountAdapter, false);
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        goodsCountRecyclerView.setNestedScrollingEnabled(false);
        // Data is requested once here; onRefreshing and onLoadMore do nothing, so there is no
        // later reload.
        requestData();
    }

    @Override
    public void requestData() {
        // Type 0 keeps the IA basis request; any other value switches to the spot-goods basis
        // request.
        int method = RequestCommand.REQUEST_MARKET_IA_BASIS_LIST;
        if (mType == 0) {
            method = RequestCommand.REQUEST_MARKET_IA_BASIS_LIST;
        } else {
            method = RequestCommand.REQUEST_MARKET_SPOTGOODS_BASIS_LIST;
        }
        RequestContext context = new RequestContext(method);
        context.setContractID(mContractId);
        getPresenter().request(context);
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefreshing() {
    }

    /**
     * Results that arrive before the adapter exists are dropped; a null list clears the rows,
     * header included.
     */
    public void onData(List<SpotGoodsCountBean> datas) {
        if (spotGoodsCountAdapter != null) {
            spotGoodsCountAdapter.switchDataAndSet(datas);
        }
    }
}
