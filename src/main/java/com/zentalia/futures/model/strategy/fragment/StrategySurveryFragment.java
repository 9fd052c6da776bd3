/*
 * Shows a strategy's overview as a list of detail rows. Tapping a row that has a contact entry
 * opens the market info screen for that contract and symbol. initView reads the strategy id from
 * the fragment arguments and sets up the list and its adapter, and requestData then asks the
 * presenter for that strategy's details. Results come back through onData, which replaces the
 * list, and through onActivityData, which forwards one bean to the hosting
 * StrategySpecificsActivity.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyDetailBean;
import com.zentalia.futures.data.bean.StrategyDetailContactBean;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.model.strategy.adapter.StrategySurveryAdapter;
import com.zentalia.futures.model.strategy.presenter.StrategySurveryPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

@RequiresPresenter(StrategySurveryPresenter.class)
public class StrategySurveryFragment extends StrategyChildFragment<StrategySurveryPresenter> {

    @BindView(R.id.surveryRecyclerView)
    RecyclerView surveryRecyclerView;

    /**
     * Filled from the "strategyID" argument in initView. It stays null when the fragment has no
     * arguments, and requestData sends it as it is.
     */
    private String strategyID;

    private StrategySurveryAdapter strategySurveryAdapter;

    @Override
    protected void initView(View view) {
        getIntentData();
    }

    @Override
    protected void onRefreshing() {
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one used when the fragment's arguments bundle is built, or
            // the id stays null.
            strategyID = bundle.getString("strategyID");
        }
        surveryRecyclerView.setFocusable(false);
        // Created with null data, so the list stays empty until onData supplies rows.
        strategySurveryAdapter = new StrategySurveryAdapter(null);
        strategySurveryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row is cast to StrategyDetailBean. Rows without a contact bean do nothing
                // when tapped.
                StrategyDetailContactBean strategyDetailContactBean = ((StrategyDetailBean) adapter.getData().get(position)).getStrategyDetailContactBean();
                if (strategyDetailContactBean != null) {
                    // The numeric contract id is turned into a string with String.valueOf before
                    // it is passed on.
                    MarketInfoActivity.start(getContext(), String.valueOf(strategyDetailContactBean.getContractID()), strategyDetailContactBean.getSymbol());
                }
            }
        });
        surveryRecyclerView.setNestedScrollingEnabled(false);
        surveryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        surveryRecyclerView.setAdapter(strategySurveryAdapter);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void requestData() {
        RequestContext requestContext = new RequestContext();
        requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_DETAILS_NEW);
        requestContext.setStrategyID(strategyID);
        getPresenter().request(requestContext);
    }

    public void onActivityData(StrategyDetailBean strategyDetailBean) {
        FragmentActivity fragmentActivity = getActivity();
        // The bean is forwarded only when the fragment sits in a StrategySpecificsActivity and the
        // bean is non-null; otherwise it is dropped.
        if (fragmentActivity != null && fragmentActivity instanceof StrategySpecificsActivity && strategyDetailBean != null) {
            ((StrategySpecificsActivity) fragmentActivity).onData(strategyDetailBean);
        }
    }

    public void onData(List<StrategyDetailBean> data) {
        // Data that arrives before initView has built the adapter is ignored. Otherwise the whole
        // list is replaced, not appended.
        if (strategySurveryAdapter != null) {
            strategySurveryAdapter.setNewData(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_specifics_survery;
    }

}
